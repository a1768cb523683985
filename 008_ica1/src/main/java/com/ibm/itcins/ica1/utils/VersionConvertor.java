package com.ibm.itcins.ica1.utils;

import java.util.StringTokenizer;

/**
 * Lays a four-part V.R.M.F version out as the lines of a format, padding each part to the width of
 * its format token. getVersion reads such lines back into four ints.
 */
public class VersionConvertor
{
    /**
     * instanceFormat will hold the format string.
     */
    public String[] instanceFormat;

    /**
     * VersionConvertor constructor which sets the version convertor format.
     * @param format is a String array with the new format of the version.
     */
    public VersionConvertor(String[] format)
    {
        //Check the format lines and if valid initiate the instances format string.
        //If the format is invalid just dropp it and set the default comparison format
        if(checkFormatString(format))
            instanceFormat = (String[])format.clone();
        else 
            instanceFormat = new String[]{"V.R", "M", "F"};
    }

    /**
     * VersionConvertor constructor which sets a default version string format.
     */
    public VersionConvertor()
    {
        //Set the default comparison format
        instanceFormat = new String[]{"V.R", "M", "F"};
    }

    /**
     * This method will check if the format string is valid.
     * A valid format string is an array of Strings. Each entry in the array will hold a line. Each line can contain chars, 
     * with the value 'V' or 'R' or 'M' or 'F' only, divided by ".". Lines with different chars thus values in the same token are not valid.
     * @param format represents the array which holds the format string.
     */
    private boolean checkFormatString(String[] format)
    {
        //Check is the array is null, it thus does not contain any lines, is invalid.
        if((format == null) || (format.length == 0))
            return false;

        //Parse the strings inside the array and find if they are valid
        for ( int ii = 0; ii < format.length; ii++ )
        {
            //A null line or a line with the length of 0 is not a valid line.
            if((format[ii] == null) || (format[ii].length() == 0))
                return false;

            //A line is a set of tokens separated by the "." token. Each token must consist
            //of a single repeated format character.
            StringTokenizer versCompTok = new StringTokenizer(format[ii], ".");
            
            //Parse the Tokens from the line
            while (versCompTok.hasMoreTokens())
            {
                String 	versComp = versCompTok.nextToken();
                // StringTokenizer never returns an empty token, so charAt(0) cannot fail. A line
                // made only of dots, such as ".", yields no tokens and passes as valid.
                char firstChar = versComp.charAt(0);

                //Once we have taken the first char in the token check if is a possible format one else is invalid
                if ((firstChar != 'V') && (firstChar != 'R') && (firstChar != 'M') && (firstChar != 'F')) {
                    return false;
                }

                //Once the first char has been checked, check if all others are equal to the first one.
                for ( int jj = 1; jj < versComp.length(); jj++ )
                    //If a char is different from the first one, then the token does not contain only "V,R or M or F".
                    if (versComp.charAt(jj) != firstChar)
                        return false;
            }

        }

        return true;
    }

    /**
     * This method will return the format string for the specific instance.
     * @return format String[] containing the current format of the string.
     */
    public String[] getFormatString()
    {
        // Returns the held array itself, not a copy, so changes made by the caller alter this
        // instance's format.
        return instanceFormat;
    }

    /**
     * This method will take a version string in a specific format and create it in a new string specified by it's format string.
     * @param vrmfArray is a array containing the elements of the version string separated buy "."s.
     * @return formated vrmf array in which each line will represent the format of the version keys.
     */
    public String[] formatVRMF(String[] vrmfArray)
    {
        if(vrmfArray == null)
            return null;
        // Input must hold exactly four non-null entries that Integer.parseInt accepts; anything
        // else returns null rather than a partial result.
        if(vrmfArray.length != 4)
            return null;
        for(int ii = 0; ii < 4; ii++)
        {
            if (vrmfArray[ii] == null)
                return null;
            try
            {
                Integer.parseInt(vrmfArray[ii]);
            }
            catch(java.lang.NumberFormatException nbfEx)
            {
                return null;
            }
        
        }
        
        
        String[] formatedVRMF = new String[instanceFormat.length];
        
        //Build each line of the result from the corresponding format line
        for(int ii = 0; ii < instanceFormat.length; ii++)
        {
            String versComp;
            //Define the variable strings used inside
            String element;
            String tempFormated;
            int zeros;
            int poz;
            
            //Define a buffer in wich will write the etementary line
            versComp = instanceFormat[ii];
            formatedVRMF[ii] = "";
            StringTokenizer versCompTok = new StringTokenizer(versComp, ".");
            while (versCompTok.hasMoreTokens())
            {
                // Each part is padded with leading zeros to the length of its token. With format
                // {"VV.RR","MMM"}, input {"1","2","3","4"} gives {"01.02","003"}, and the F part
                // is left out. A value longer than its token is kept whole, so "123" under "MM"
                // stays "123".
                element = versCompTok.nextToken();
                //Get the version component
                switch (element.charAt(0))
                {
                    case 'V': poz = 0; break;
                    case 'R': poz = 1; break;
                    case 'M': poz = 2; break;
                    case 'F': poz = 3; break;
                    // Checked formats only hold V, R, M or F. Other letters set directly into the
                    // public field fall back to the fourth part.
                    default: poz = 3;
                }
                //Get the difference in size bettwen the recursive tokens
                zeros = (element.length() - vrmfArray[poz].length());
                //Set the define the buffer in wich to put the result
                tempFormated = "";
                //Put as many zeros to conpleate the VRMF value at the specified location
                if(zeros > 0)
                    for(int jj = 0; jj < zeros; jj++)
                        tempFormated = tempFormated + "0";
                //Add the VRMF value
                tempFormated = tempFormated + vrmfArray[poz];
                // The first token of a line is stored alone; later ones are joined with ".".
                if(formatedVRMF[ii].length() == 0)
                    formatedVRMF[ii] = tempFormated;
                else
                    formatedVRMF[ii] = formatedVRMF[ii] + "." + tempFormated;
            }
    
        }
        
        return formatedVRMF;
    }


    /**
     * This method will convert the formated version string to a vrmf array.
     * @param formatedVrmf String[] with the version line chunks.
     * @return the version in a int array of 4 elements int[4] = {4, 0, 0, 0}
     */
    public static int[] getVersion(String[] formatedVrmf)
    {
        if(formatedVrmf == null)
            return null;
        //Formatez vrf-ul in 4 componente.
        int[] rez = new int[4];
        String versStr = "";
        String tmpStr = "";
        // All tokens of all lines are joined into one dotted string; trim drops spaces around each
        // token.
        for(int i = 0; i<formatedVrmf.length; i++)
        {
            StringTokenizer st = new StringTokenizer(formatedVrmf[i],".",false);
            while(st.hasMoreTokens())
            {
                tmpStr = st.nextToken().trim();
                if(versStr.length()==0)
                    versStr = tmpStr;
                else
                    versStr = versStr + "." + tmpStr;
            }
        }
        versStr += "....";
        StringTokenizer st = new StringTokenizer(versStr,".",false);
        // Tokens are taken strictly in order as V, R, M, F, whatever format produced them, so a
        // format listing parts in another order reads back mixed. Missing or non-numeric parts
        // stay 0 and tokens past the fourth are ignored: {"01.02","003"} gives {1,2,3,0}.
        for(int i=0; i<4; i++)
        {
            rez[i] = 0;
            try
            {
                rez[i] = Integer.parseInt(st.nextToken().trim());
            }
            catch (Exception exc)
            {}
        }
        return rez;
    }
}
