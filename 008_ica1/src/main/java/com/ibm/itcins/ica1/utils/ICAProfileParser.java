package com.ibm.itcins.ica1.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <strong>ICAProfileParser</strong> class provides methods:
 * <UL>
 * <LI>to scan a profile-like structure, represented as an array of Strings
 * <LI>to scan an ASCII file in "profile" format
 * <LI>to read string values from this profile structure
 * <LI>to write string values into this profile structure
 * <LI>to read an ASCII file
 * <LI>to write an ASCII file
 * <LI>to parse and extract data for specified section/key/value from a profile structure
 * <LI>to parse and extract data from an MIF file
 * </UL>
 * <P>As an <em>ASCII file in "profile" format</em>, we will understand:<BR>
 * - a standard INI file (i.e. an ASCII file of lines of the form key=value, 
 * with possibly special comment lines)<BR>
 * - a file that can be represented into such INI format like: keys and values 
 * separated by whitespaces on same line, or XML-style sections.
 */
public class ICAProfileParser
{

    /** Constant used in scanning */
    final static int MULTIPLIER = 0x8000;

    /** Flag that specifies if method future calls are case sensitive or not */
    protected boolean caseSensitive = false;
    /** Character encoding to be used from now on for ASCII files operations */
    protected String encoding = null;
    /** Character to use as delimiter between key and value. Default is '='. */
    protected char delimiter = '=';
    /** Flag that specifies if forward slashes are equivalent to backslashes in comparing paths */
    protected boolean equivSlashes = true;
    /** Flag that specifies if XML-style sections (with forward slash for ending sections) should be used */
    protected boolean xmlStyleSections = false;
    /** Reference for the beginning-of-line comment character */
    protected String comment = null;
    /** Flag that specifies if we use commenting instead of removing (deleteing)
     * when "deleting" a line. */
    protected boolean commentInsteadOfDelete = false;
    /** Flag that specifies if  we use uncommenting (removing comment) instead of
     * simply inserting when "inserting" a line. There are defined three values:
     * 0 - no uncommenting, 1 - uncommenting a commented line with appropriate
     * tag, if there is one (preferring one with the same value),
     * 2 - uncommenting only if there is a commented line with appropriate tag
     * and the same value; otherwise the new line is inserted. */
    protected int uncommentInsteadOfInsert = 0;


    //get/set methods
    /** Gets the name of the current (class) case sensitivity flag, 
     * used on searching of key-sections/keys/values
     * @return a <code>boolean</code> value representing this case sensitivity flag
     */
    public boolean isCaseSensitive()
    {
        return caseSensitive;
    }

    /** Sets the name of the current (class) case sensitivity flag, 
     * used on searching of key-sections/keys/values
     */
    public void setCaseSensitive(boolean cs)
    {
        caseSensitive = cs;
    }

    /** Gets the current (class) encoding (character set) name,
     * used when reading (writing) "profiles" from (to) ASCII files.
     * @return a String representing the name of this ASCII encoding
     */
    public String getEncoding()
    {
        return encoding;
    }

    /** Sets the current (class) encoding (character set) name,
     * used when reading (writing) "profiles" from (to) ASCII files.
     * @param enc encoding (character set) name, as string. If null, 
     * use whatever from system.
     */
    public void setEncoding(String enc)
    {
        encoding = enc;
    }

    /** Gets the the name of the current (class) delimiter 
     * between key and value.
     * @return a <code>char</code> value representing _this_ delimiter
     */
    public char getDelimiter()
    {
        return delimiter;
    }

    /** Sets the name of the current (class) delimiter 
     * between key and value.
     * Accepted values: <code>[ ]=,;\t</code><br>
     * Long comment: Value could be ' '(space) | '\t'(tab) | ','(comma) | ';'(semicolon) | '='(equal)
     */
    public void setDelimiter(char delim)
    {
        // Any other character leaves the delimiter unchanged.
        switch(delim)
        {
            case ' ':
            case '=':
            case ',':
            case ';':
            case '\t':
                delimiter = delim;
                break;
        }
    }

    /** Gets the the current (class) flag about treating has 
     * equivalent slashes and backslashes, in comparing section-key-value names
     * @return <code>boolean</code> flag about treating slashes/backslashes as equivalent
     */
    public boolean isEquivSlashes()
    {
        return equivSlashes;
    }

    /** Sets the current (class) flag about treating has 
     * equivalent slashes and backslashes, in comparing section-key-value names
     */
    public void setEquivSlashes(boolean eqvSlashes)
    {
        equivSlashes = eqvSlashes;
    }

    /** Gets the the current (class) flag about use of XML-style sections
     * @return <code>boolean</code> flag about use of XML-style sections
     */
    public boolean usesXmlStyleSections()
    {
        return xmlStyleSections;
    }

    /** Sets the current (class) flag about use of XML-style sections
     */
    public void setXmlStyleSections(boolean xmlStyleSect)
    {
        xmlStyleSections = xmlStyleSect;
    }

    /** Gets the the current (class) commenting characters
     * @return <code>String</code> with current commenting characters (can be null)
     */
    public String getCommentChars()
    {
        return comment;
    }

    /** Sets the current (class) commenting characters
     */
    public void setCommentChars(String com)
    {
        comment = com;
    }

    /** Gets the the current (class) flag about commenting (instead of deleting) the
     * "deleted" lines
     * @return <code>boolean</code> flag about use of commenting (instead of deleting) 
     */
    public boolean getCommentInsteadOfDelete()
    {
        return commentInsteadOfDelete;
    }

    /** Sets the current (class) flag about commenting (instead of deleting) the
     * "deleted" lines
     */
    public void setCommentInsteadOfDelete(boolean useComment)
    {
        commentInsteadOfDelete = useComment;
    }

    /** Gets the the current (class) flag about uncommenting (instead of inserting) the
     * "inserted" lines
     * @return <code>int</code> flag value that specifies use of uncommenting (instead 
     * of simply inserting)
     */
    public int getUncommentInsteadOfInsert()
    {
        return uncommentInsteadOfInsert;
    }

    /** Sets the current (class) flag about uncommenting (instead of inserting) the
     * "inserted" lines
     * @param useUncomment (0..2)
     */
    public void setUncommentInsteadOfInsert(int useUncomment)
    {
        // Clamped to 0..2, so 5 becomes 2 and -1 becomes 0.
        if(useUncomment < 0) useUncomment = 0;
        if(useUncomment > 2) useUncomment = 2;
        uncommentInsteadOfInsert = useUncomment;
    }

    //constructors
    /** Default class constructor. Case sensitivity is turned off on Windows
     * systems and on elsewhere.
     * */
    public ICAProfileParser()
    {
        String osName = System.getProperty("os.name");
        // Matching is case-insensitive only when os.name starts with "WINDOWS" in any case; a
        // missing os.name gives case-sensitive matching. Other constructors leave the field
        // default, false, unless cs is given.
        caseSensitive = osName == null || !osName.toUpperCase().startsWith("WINDOWS");
        encoding = null;
        delimiter = '=';
    }

    /** Class constructor, with arguments xmlStyleSect, delim, cs, enc.
     * */
    public ICAProfileParser(boolean xmlStyleSect, char delim, boolean cs,
            String enc)
    {
        xmlStyleSections = xmlStyleSect;
        caseSensitive = cs;
        encoding = enc;
        // An unsupported delimiter is ignored, leaving '='.
        setDelimiter(delim);
    }

    /** Class constructor, with arguments xmlStyleSect, delim, enc.
     * */
    public ICAProfileParser(boolean xmlStyleSect, char delim, String enc)
    {
        xmlStyleSections = xmlStyleSect;
        setDelimiter(delim);
        encoding = enc;
    }

    /** Class constructor, with arguments xmlStyleSect, delim, cs.
     * */
    public ICAProfileParser(boolean xmlStyleSect, char delim, boolean cs)
    {
        xmlStyleSections = xmlStyleSect;
        setDelimiter(delim);
        caseSensitive = cs;
    }

    /** Class constructor, with arguments cs, enc.
     * */
    public ICAProfileParser(boolean cs, String enc)
    {
        caseSensitive = cs;
        encoding = enc;
        delimiter = '=';
    }

    /** Class constructor, with arguments enc, cs.
     * */
    public ICAProfileParser(String enc, boolean cs)
    {
        caseSensitive = cs;
        encoding = enc;
        delimiter = '=';
    }

    /** Class constructor, with arguments xmlStyleSect, delim.
     * */
    public ICAProfileParser(boolean xmlStyleSect, char delim)
    {
        xmlStyleSections = xmlStyleSect;
        setDelimiter(delim);
    }

    /** Class constructor, with argument cs.
     * */
    public ICAProfileParser(boolean cs)
    {
        caseSensitive = cs;
        encoding = null;
        delimiter = '=';
    }

    /** Class constructor, with argument enc.
     * 
     * */
    public ICAProfileParser(String enc)
    {
        encoding = enc;
    }

    //methods
    /**
     * Compare 2 given strings, taking into account parameters case sensitive and 
     * equivalence of slashes and backslashes (given as params).
     * @param str1 first (left) string, as <code>String</code>, to be compared.
     * @param str2 second (right) string, as <code>String</code>, to be compared.
     * @param caseSensitive flag that specifies if comparison will be case sensitive.
     *  @param equivSlashes flag that specifies if forward slashes are equivalent to
     *  backslashes on comparing.
     * @return <code>true</code> if both strings are equal, <code>false</code> otherwise
     */
    public static boolean eqvStrings(String str1, String str2,
            boolean caseSensitive, boolean equivSlashes)
    {
        // Two nulls are equal; a null never equals a non-null string.
        if(str1 == null && str2 == null) return true;
        if(str1 != null && str2 == null || str1 == null && str2 != null)
            return false;
        if(equivSlashes)
        {
            // Backslashes are folded to forward slashes, so "a\b" equals "a/b".
            str1 = str1.replace('\\', '/');
            str2 = str2.replace('\\', '/');
        }
        if(caseSensitive)
        {
            return (str1.equals(str2));
        } else//case insensitive
        {
            return (str1.equalsIgnoreCase(str2));
        }
    }

    /**
     * Compare 2 given strings, taking into account current class values for case sensitive
     * and equivalence of slashes and backslashes.
     * @param str1 first (left) string to be compared, as <code>String</code>.
     * @param str2 second (right) string to be compared, as <code>String</code>.
     * @return <code>true</code> if both strings are equal, <code>false</code> otherwise
     */
    private boolean eqvStrings(String str1, String str2)
    {
        return eqvStrings(str1, str2, caseSensitive, equivSlashes);
    }

    /**
     * Compares 2 given String arrays, element by element, using the current
     * class comparison settings.
     * @param strArray1 first String array to be compared.
     * @param strArray2 second String array to be compared.
     * @return <code>true</code> if both array are equal, <code>false</code> otherwise
     */
    private boolean eqvStringArrays(String[] strArray1, String[] strArray2)
    {
        int l1 = strArray1 == null ? 0 : strArray1.length;
        int l2 = strArray2 == null ? 0 : strArray2.length;
        // Null and empty arrays count as equal.
        if(l1 == 0 && l2 == 0) return true;
        if(l1 != l2) return false;
        for(int i = 0; i < l1; i++)
        {
            if(!eqvStrings(strArray1[i], strArray2[i])) return false;
        }
        return true;
    }

    /**
     * Compares a given String array with a given string.
     * This is done in following manner: the second string is tokenized and its 
     * tokens are compared with elements of first string array.
     * @param strArray1 first String array to be compared.
     * @param str2 second string to be compared.
     * @return <code>true</code> if both items are equal, <code>false</code> 
     * otherwise
     */
    private boolean eqvStrings(String[] strArray1, String str2)
    {
        int l1 = strArray1 == null ? 0 : strArray1.length;
        int l2 = str2 == null ? 0 : 1;
        if(l1 == 0 && l2 == 0) return true;
        if(l1 > 0 && l2 == 0 || l1 == 0 && l2 > 0) return false;
        // A one-token section is compared with the whole header text, so "ATTRIBUTE" does not
        // match "<ATTRIBUTE 1>". Multi-token sections are compared token by token, so "ATTRIBUTE
        // 1" also matches "<ATTRIBUTE   1>".
        if(l1 == 1) return eqvStrings(strArray1[0], str2);
        StringTokenizer sttok = new StringTokenizer(str2);
        // The header must have exactly as many whitespace-separated tokens as the section name.
        if(sttok.countTokens() != l1) return false;
        String[] strArray2 = new String[l1];
        for(int i = 0; i < l1; i++)
        {
            strArray2[i] = sttok.nextToken();
        }
        return eqvStringArrays(strArray1, strArray2);
    }

    /**
     * Get position of given key-section/key, starting from given line number,
     * in the given profile representation, as poz (char position in line) and 
     * number of line (in previous poz)
     * @param source array containing the profile lines representation
     * @param section key-section string
     * @param key full key, as string
     * @param startingAt line number (zero based)
     * @return int position of given key-section/key, starting from the 
     * beginning of source, as position (accordingly multiplied), if found; 
     * -1 if not found
     */
    private int getProfileLinePoz(String[] source, String section,
            String key, int startingAt)
    {
        if(source == null || source.length == 0) return -1;
        // A blank section is rejected rather than treated as the root; only null means root-level
        // keys.
        if(section != null && section.trim().length() == 0) return -1;
        if(key == null || key.trim().length() == 0) return -1;

        if(section != null) section = section.trim();
        key = key.trim();

        StringTokenizer keyTokenizer = new StringTokenizer(key);
        int nrKeys = keyTokenizer.countTokens();
        String[] keyTokens = new String[nrKeys];
        int j = 0;
        while(keyTokenizer.hasMoreTokens())
        {
            keyTokens[j] = keyTokenizer.nextToken();
            j++;
        }//the given key-tokens
        // Reused for every line; only the space/tab delimiter path fills it.
        String[] crtKeyTokens = new String[nrKeys];

        int nrSect = 0;
        String[] sectTokens = null;
        if(section != null)
        {
            keyTokenizer = new StringTokenizer(section);
            nrSect = keyTokenizer.countTokens();
            sectTokens = new String[nrSect];
            for(int j1 = 0; j1 < nrSect; j1++)
            {
                sectTokens[j1] = keyTokenizer.nextToken();
            }
        }//the given section-tokens

        int nr = source.length;
        String crtSect = null;//current full section
        int sectLevel = 0;//current number of nested opened sections
        // Root-level searches start inside the "good" section.
        boolean goodSect = (section == null);
        for(int i = 0; i < nr; i++)
        {
            String line = source[i];
            if(line == null) continue;
            int lngth = line.length();
            if(lngth == 0) continue;
            //strip trailing LF and CR
            if(line.charAt(lngth - 1) == '\n')
            {
                lngth -= 1;
                if(lngth == 0) continue;
                line = line.substring(0, lngth);
            }
            if(line.charAt(lngth - 1) == '\r')
            {
                lngth -= 1;
                if(lngth == 0) continue;
                line = line.substring(0, lngth);
            }
            line = line.trim();
            lngth = line.length();
            if(lngth == 0) continue;
            //check if section
            if(line.charAt(0) == (xmlStyleSections ? '<' : '['))
            {//may be section
                int poz = line.indexOf((xmlStyleSections ? '>' : ']'));
                // A header line without its closing bracket is skipped, counting as neither a
                // section nor a key line.
                if(poz < 0) continue;
                // With INI sections, a root-level key (null section) is only looked for before the
                // first header. In XML mode the root is entered again whenever the nesting level
                // drops back to zero.
                if(section == null && !xmlStyleSections) return -1;
                String tmpString = line.substring(1, poz).trim();
                if(xmlStyleSections)
                {
                    if(tmpString.startsWith("/"))
                    {
                        if(sectLevel > 0) sectLevel--;
                        if(sectLevel == 0) crtSect = null;
                    } else
                    {
                        // Only the outermost open element names the section. Keys inside nested
                        // elements belong to their top-level element, and a nested closing tag
                        // leaves the section unchanged.
                        if(sectLevel == 0) crtSect = tmpString;
                        sectLevel++;
                    }
                } else
                {//not (xmlStyleSections)
                    sectLevel = 1;
                    crtSect = tmpString;
                }//else of if (xmlStyleSections)
                //check now if is a good section
                if(eqvStrings(sectTokens, crtSect))
                {
                    goodSect = true;
                } else
                {
                    goodSect = false;
                }
                continue;
            }//end if may be section
            if(!goodSect) continue;
            // This is checked only after section headers are handled, so lines skipped by
            // startingAt still update the current section. Moving it earlier would lose section
            // state when a search resumes mid-file.
            if(i < startingAt) continue;
            //we are here, which means possible good [section]/key
            //check if crt. key is equal with the given one
            int pozVal = -1;
            if(delimiter == ' ' || delimiter == '\t')
            {
                keyTokenizer = new StringTokenizer(line);
                for(int j1 = 0; j1 < nrKeys; j1++)
                {
                    if(!keyTokenizer.hasMoreTokens()) break;
                    String crtKeyToken = keyTokenizer.nextToken();
                    if(!eqvStrings(keyTokens[j1], crtKeyToken)) break;
                    crtKeyTokens[j1] = crtKeyToken;
                    // pozVal becomes non-negative only when every key token matched the leading
                    // tokens of the line, in order.
                    if(j1 == nrKeys - 1) pozVal = 0;
                }
                if(pozVal >= 0)//good so far
                {
                    for(int j1 = 0; j1 < nrKeys; j1++)
                    {
                        // Walks forward through the trimmed line to find where the last key token
                        // ends. For line "a b  80" and key "a b" the offset is 3, and the value
                        // read from there is "80".
                        pozVal = line.indexOf(crtKeyTokens[j1], pozVal);
                        if(pozVal < 0) break;
                        pozVal += crtKeyTokens[j1].length();
                    }
                }//end if (pozVal >= 0) //good so far
            } else//not (delimiter == ' '..)
            {
                int poz = line.indexOf(delimiter);
                if(poz < 0) continue;
                String crtKey = line.substring(0, poz).trim();
                if(nrKeys == 1)
                {
                    // A single-token key is compared with the whole text before the first
                    // delimiter, so its internal spacing must match exactly. Multi-token keys are
                    // compared token by token.
                    if(eqvStrings(key, crtKey)) pozVal = poz + 1;
                } else
                {//nrKeys > 1
                    keyTokenizer = new StringTokenizer(crtKey);
                    if(keyTokenizer.countTokens() == nrKeys)
                    {
                        for(int j1 = 0; j1 < nrKeys; j1++)
                        {
                            String crtKeyToken = keyTokenizer.nextToken();
                            if(!eqvStrings(keyTokens[j1], crtKeyToken)) break;
                            if(j1 == nrKeys - 1) pozVal = poz + 1;
                        }
                    }
                }//end else                 > 1
            }//end else                (delimiter == ' '..)
            // Packs the line index and the value offset into one int: line 3, offset 7 gives 3 *
            // 0x8000 + 7 = 98311. Callers split it by division and remainder, so the offset must
            // stay below 0x8000. It counts from the start of the line after CR/LF stripping and
            // trimming.
            if(pozVal >= 0) return i * MULTIPLIER + pozVal;
        }
        return -1;
    }

    /**
     * Get line number of given key-section/key, 
     * in the given profile representation.
     * @param source array containing the profile lines representation
     * @param section key-section string
     * @param key full key, as string
     * @return line, as index in source, where found; -1 if not found
     */
    public int getProfileLine(String[] source, String section, String key)
    {
        int rez = getProfileLinePoz(source, section, key, 0);
        // -1 when not found; otherwise the line index taken from the packed position.
        return rez < 0 ? -1 : rez / MULTIPLIER;
    }

    /**
     * Get <code>String</code> value for given key-section/key, in the given
     * profile representation.
     * @param source array containing the profile lines representation
     * @param section key-section string
     * @param key full key, as string
     * @param defval default value if the key-section/key is not found
     * @return String representing the value associated 
     * to given entry keys, or defval if it is not found
     */
    public String getProfileString(String[] source, String section,
            String key, String defval)
    {
        int rez = getProfileLinePoz(source, section, key, 0);
        if(rez < 0) return defval;
        int lineNr = rez / MULTIPLIER;
        // The remainder is the value offset: 98311 gives line 3 and offset 98311 - 3 * 32768 = 7.
        int pozVal = rez - lineNr * MULTIPLIER;
        String line = source[lineNr];
        int lngth = line.length();
        int lngthOrig = lngth;
        //strip trailing LF and CR
        if(lngth > 0 && line.charAt(lngth - 1) == '\n')
        {
            lngth -= 1;
        }
        if(lngth > 0 && line.charAt(lngth - 1) == '\r')
        {
            lngth -= 1;
        }
        if(lngth != lngthOrig)
        {
            line = line.substring(0, lngth);
        }
        // The offset was measured on the trimmed line, so this must apply the same CR/LF stripping
        // and trimming before taking the substring.
        line = line.trim();
        // Any quotes around the value are kept; callers use unquote when they need the bare text.
        String val = line.substring(pozVal).trim();
        return val;
    }//end method getProfileString

    /**
     * Add profile-representation of given element.
     * Used by methods setProfileString.
     * Returns a profile-representation updated with the element described by 
     * given key-section/key/value.
     * @param source array containing the profile lines representation
     * @param section key-section string
     * @param key full key, as string
     * @param val value of given key
     * @param latestGood position of latest good section, which will be the base 
     * one to add the element to
     * @param iline position of key-section good line, if exists and is one before the one to add element
     * @param goodSect boolean flag, about if we are currently in a good section
     * @return String profile-representation with given value included for given key
     */
    private String[] addElement(String[] source, String section,
            String key, String val, int latestGood, int iline, boolean goodSect)
    {
        // Deleting a key that is not present changes nothing and returns the same array.
        if(val == null) return source;
        String[] additionalLines = null;
        //we are here when val != null
        //convention is now: the element should be added here - iline
        if(!goodSect)//add at the end of the latest good section, if there is one
        {
            // Outside a matching section, the element goes where the last matching section ended.
            // If there is none, it goes at iline under a new section header.
            if(latestGood >= 0)
            {
                iline = latestGood;
                goodSect = true;
            }
        }
        //strip new lines at end
        while(iline > 0 
                && (
                source[iline-1] == null 
                || source[iline-1].trim().length() == 0
                )
                )
        {
            // Steps back over blank lines so the new entry follows the last content line and the
            // blank separators stay after it. Inserting before index 3 in "[A]", "k=1", "", "[B]"
            // moves the position to 2.
            iline--;
        }
        //now add the line [section] and the line key=val
        additionalLines = new String[4];
        // At most four lines are added: blank separator, section header, key line and XML closing
        // tag.
        int nrAdditional = 0;
        if(section != null && !goodSect)
        {
            // A blank separator is added only when something precedes the new section.
            if(iline > 0) additionalLines[nrAdditional++] = "";
            if(xmlStyleSections)
            {
                additionalLines[nrAdditional++] = "<" + section + ">";
            } else
            {
                additionalLines[nrAdditional++] = "[" + section + "]";
            }
        }
        //value to be inserted
        additionalLines[nrAdditional++]
                = key + delimiter
                        + (val.trim().equals(val) ? val : "\"" + val + "\"");
        //close the section for XML, if we have created it now
        if(nrAdditional > 1 && xmlStyleSections)
        {
            // nrAdditional above 1 means a header was just added, so only a newly created XML
            // section gets a closing tag. The tag uses the section's first word: "ATTRIBUTE 1"
            // closes with "</ATTRIBUTE>".
            StringTokenizer sttok = new StringTokenizer(section);
            String sectFirstWord = sttok.nextToken();
            additionalLines[nrAdditional++] = "</" + sectFirstWord + ">";
        }
        //create new source structure
        String[] rez = new String[source.length + nrAdditional];
        // Always builds a new array and leaves source unchanged.
        if(iline > 0) System.arraycopy(source, 0, rez, 0, iline);
        System.arraycopy(additionalLines, 0, rez, iline, nrAdditional);
        if(iline < source.length) System.arraycopy(source, iline, rez,
                iline + nrAdditional, source.length - iline);
        return rez;
    }//end method addElement

    /**
     * Remove element from profile-representation.
     * Used by methods setProfileString.
     * Returns a profile-representation updated with the element remove (deleted) 
     * from the given line.
     * @param source array containing the profile lines representation
     * @param iline index of the line to remove (or comment out)
     * @return String profile-representation with given key-section/key/value removed (deleted)
     */
    private String[] removeElement(String[] source, int iline)
    {
        // An index out of range returns source unchanged.
        if(iline < 0 || iline >= source.length) return source;
        // Commenting out keeps the line count and prefixes the comment string, so a later
        // uncomment-on-insert can restore the line.
        if(commentInsteadOfDelete && comment != null 
                && comment.trim().length() > 0)
        {
            // Cloning keeps the caller's array intact and gives the result a new reference.
            source = (String[]) source.clone();
            source[iline] = comment + source[iline];
            return source;
        }
        String[] rez = new String[source.length - 1];
        if(iline > 0) System.arraycopy(source, 0, rez, 0, iline);
        if(iline < source.length - 1) System.arraycopy(source, iline + 1, rez, iline, source.length - iline - 1);
        return rez;
    }

    /**
     * Set <code>String</code> value (or delete it) for given key-section/key, 
     * in the given profile representation.
     * <p>In this method, the given value <code>val</code> must be already 
     * enclosed in double quotes (&quot;), if it contains spaces (and not is 
     * padded with spaces, which imply quoting too).
     * @param source array containing the profile lines representation
     * @param section key-section string
     * @param key full key, as string
     * @param val String representing the value associated to given entry keys
     * @return String profile-representation with updated key-section/key/value
     */
    public String[] setProfileString(String[] source, String section,
            String key, String val)
    {
        // A missing file (null from readAsciiFile) is treated as empty, so the element goes into a
        // new profile.
        if(source == null) source = new String[0];
        if(section != null && section.trim().length() == 0) return source;
        if(key == null || key.trim().length() == 0) return source;

        if(section != null) section = section.trim();
        key = key.trim();
        //uncomment an existing commented-out line instead of inserting a new one, if requested
        int lineNr = -1;
        // Runs only when setting a value, the mode is 1 or 2, and a non-blank comment string is
        // set. An existing uncommented key always takes precedence.
        if(val != null && uncommentInsteadOfInsert > 0 
                && comment != null && comment.trim().length() > 0)
        {
            lineNr = getProfileLine(source, section, key);
            if(lineNr < 0)//not already existing
            {//we search for commented line where we can uncomment
                int sourceLength = source.length;
                String unquotedVal = unquote(val);
                //two versions of comment for the given key
                String[] commKey = {comment + key, comment + " " + key};
                int ii = 0;
                while(ii < 2)
                {//try both comment versions
                    int locLine = -1;
                    while(true)
                    {
                        //find commented line with good value
                        int locLinePoz = getProfileLinePoz(
                                source, section, commKey[ii], locLine + 1);
                        if(locLinePoz < 0)
                        {
                            break;
                        }
                        locLine = locLinePoz / MULTIPLIER;
                        int locPoz = locLinePoz - locLine * MULTIPLIER;
                        //lines with the same value are marked by adding sourceLength
                        if(unquote(
                                source[locLine].trim().substring(locPoz).trim()
                                    ).equals(unquotedVal))
                        {
                            // Adding sourceLength ranks every same-value match above any match
                            // with another value, and lineNr keeps the largest. With 10 lines, a
                            // same-value match on line 3 scores 13 and beats another value on line
                            // 7. The added offset also moves the next search start past the end,
                            // so the first same-value match ends the scan for that comment form.
                            locLine += sourceLength;
                        }
                        if(locLine > lineNr)
                        {
                            //found!
                            lineNr = locLine;
                        }
                    }//end while true
                    ii++;
                }//end while ii < 2
                //check if we found a good commented-out item
                if((uncommentInsteadOfInsert == 2 && lineNr >= sourceLength)
                    ||
                    (uncommentInsteadOfInsert == 1 && lineNr >= 0))
                {//we must uncomment it
                    if(lineNr >= sourceLength)
                    {
                        lineNr -= sourceLength;
                    }
                    // Cloning makes the result a new array, so the change gets written. The loop
                    // below then finds the uncommented line and updates its value if it differs.
                    source = (String[]) source.clone();
                    // Only the first occurrence of the comment string is removed, so indentation
                    // is kept.
                    int poz = source[lineNr].indexOf(comment);
                    source[lineNr] = source[lineNr].substring(0, poz)
                            + source[lineNr].substring(poz + comment.length());
                }
            }
        }//end if uncommentInsteadOfInsert > 0
        StringTokenizer keyTokenizer = new StringTokenizer(key);
        int nrKeys = keyTokenizer.countTokens();
        String[] keyTokens = new String[nrKeys];
        int j = 0;
        while(keyTokenizer.hasMoreTokens())
        {
            keyTokens[j] = keyTokenizer.nextToken();
            j++;
        }//the given key-tokens
        String[] crtKeyTokens = new String[nrKeys];

        int nrSect = 0;
        String[] sectTokens = null;
        if(section != null)
        {
            keyTokenizer = new StringTokenizer(section);
            nrSect = keyTokenizer.countTokens();
            sectTokens = new String[nrSect];
            for(int j1 = 0; j1 < nrSect; j1++)
            {
                sectTokens[j1] = keyTokenizer.nextToken();
            }
        }//the given section-tokens

        int nr = source.length;
        int latestGood = -1;
        String crtSect = null;//current full section
        int sectLevel = 0;//current number of nested opened sections
        boolean goodSect = (section == null);
        for(int i = 0; i < nr; i++)
        {
            String lineOrig = source[i];
            if(lineOrig == null) continue;
            int lngth = lineOrig.length();
            if(lngth == 0) continue;
            String line = lineOrig;
            //strip trailing LF and CR
            if(lineOrig.charAt(lngth - 1) == '\n')
            {
                lngth -= 1;
                if(lngth == 0) continue;
                line = line.substring(0, lngth);
            }
            if(line.charAt(lngth - 1) == '\r')
            {
                lngth -= 1;
                if(lngth == 0) continue;
                line = line.substring(0, lngth);
            }
            int lngthLineOrig = lngth;
            line = line.trim();
            lngth = line.length();
            if(lngth == 0) continue;
            //check if section
            if(line.charAt(0) == (xmlStyleSections ? '<' : '['))
            {//may be section
                int poz = line.indexOf((xmlStyleSections ? '>' : ']'));
                if(poz < 0) continue;
                // In INI style, root keys are inserted before the first section header so they
                // stay outside every section.
                if(section == null && !xmlStyleSections)
                {//root key wanted and first section reached => insert it before this section
                    return addElement(source, section, key, val,
                            latestGood, i, goodSect);
                }
                String tmpString = line.substring(1, poz).trim();
                if(xmlStyleSections)
                {
                    if(tmpString.startsWith("/"))
                    {
                        if(sectLevel > 0) sectLevel--;
                        if(sectLevel == 0) crtSect = null;
                    } else
                    {
                        if(sectLevel == 0) crtSect = tmpString;
                        sectLevel++;
                    }
                } else
                {//not (xmlStyleSections)
                    sectLevel = 1;
                    crtSect = tmpString;
                }//else of if (xmlStyleSections)
                //check now if is a good section
                if(goodSect) latestGood = i;
                if(eqvStrings(sectTokens, crtSect))
                {
                    goodSect = true;
                } else
                {
                    goodSect = false;
                }
                continue;
            }//end if may be section
            if(!goodSect) continue;
            //we are here, which means possible good [section]/key
            //check if crt. key is equal with the given one
            int pozVal = -1;
            if(delimiter == ' ' || delimiter == '\t')
            {
                keyTokenizer = new StringTokenizer(line);
                for(int j1 = 0; j1 < nrKeys; j1++)
                {
                    if(!keyTokenizer.hasMoreTokens()) break;
                    String crtKeyToken = keyTokenizer.nextToken();
                    if(!eqvStrings(keyTokens[j1], crtKeyToken)) break;
                    crtKeyTokens[j1] = crtKeyToken;
                    if(j1 == nrKeys - 1) pozVal = 0;
                }
                if(pozVal >= 0)//good so far
                {
                    for(int j1 = 0; j1 < nrKeys; j1++)
                    {
                        pozVal = line.indexOf(crtKeyTokens[j1], pozVal);
                        if(pozVal < 0) break;
                        pozVal += crtKeyTokens[j1].length();
                    }
                }//end if (pozVal >= 0) //good so far
            } else//not (delimiter == ' '..)
            {
                int poz = line.indexOf(delimiter);
                if(poz < 0) continue;
                String crtKey = line.substring(0, poz).trim();
                if(nrKeys == 1)
                {
                    if(eqvStrings(key, crtKey)) pozVal = poz + 1;
                } else
                {//nrKeys > 1
                    keyTokenizer = new StringTokenizer(crtKey);
                    if(keyTokenizer.countTokens() == nrKeys)
                    {
                        for(int j1 = 0; j1 < nrKeys; j1++)
                        {
                            String crtKeyToken = keyTokenizer.nextToken();
                            if(!eqvStrings(keyTokens[j1], crtKeyToken)) break;
                            if(j1 == nrKeys - 1) pozVal = poz + 1;
                        }
                    }
                }//end else                             > 1
            }//end else                            (delimiter == ' '..)
            if(pozVal >= 0)//we must remove or change value
            {
                if(val == null)
                {//remove item from file
                    // Removing or commenting out a line always yields a new array.
                    return removeElement(source, i);
                } else//change value for existing key-section/key
                {//avoid unnecessary rewriting if new/old values are equals
                    String valOld = line.substring(pozVal).trim();
                    // Padded values are quoted so the surrounding spaces survive the trim on
                    // reading; " x" becomes "\" x\"".
                    if(!val.trim().equals(val))//must enclose in quotes
                    {
                        val = "\"" + val + "\"";
                    }
                    // Returns the same array reference when the value is unchanged. The file-level
                    // setProfileString compares references to decide whether to write, so every
                    // real change must return a new array.
                    if(valOld.equals(val)) return source;
                    //get separators between key-section, key and value from orig line
                    String lineFirstPart = line.substring(0, pozVal);
                    // Maps the offset in the trimmed line back onto the original line, so
                    // indentation and spacing around the delimiter are kept.
                    int poz = lineOrig.indexOf(lineFirstPart);
                    poz = poz + lineFirstPart.length();
                    if(valOld.length() > 0)
                    {
                        poz = lineOrig.indexOf(valOld, poz);
                    }
                    // Replaces everything from the old value to the end of the CR/LF-stripped
                    // line, which drops trailing blanks but keeps any line terminator.
                    int lngValOld = lngthLineOrig - poz;
                    // With a space or tab delimiter and no old value, a delimiter is added: line
                    // "port" with val "80" becomes "port 80".
                    lineOrig = lineOrig.substring(0, poz)
                            + (delimiter != ' ' && delimiter != '\t' //add the delimiter before val, if delim is space or tab and there was no old value
                                    || valOld.length() != 0
                                    || val.length() <= 0
                                        ? "" : String.valueOf(delimiter) )
                            + val + lineOrig.substring(poz + lngValOld);
                    //.....so we have now the new line: lineOrig with
                    //updated value
                    source = (String[]) source.clone();
                    source[i] = lineOrig;
                    return source;
                }
            }
        }//end for i
        // No matching line was found: the element is appended at the end, or placed in the last
        // matching section through latestGood.
        return addElement(source, section, key, val, latestGood, nr, goodSect);
    }//end method setProfileString

    /**
     * Read and return the contents of the given ASCII file as an array of <code>String</code>s, 
     * where one array element represents a line in the file (including trailing and leading spaces).
     * If any problems, the raw underlying exception is propagated (<code>IOException</code>).
     * @param fileName file to read into array of strings, as a relative (to system current dir) or full path.
     * @param ignoreFileNotFound boolean flag, if <code>true</code> will not throw (<code>IOException</code>) 
     * when file not found, but will return <code>null</code>
     * @param enc encoding (character set) name, as string. If null, use whatever from system.
     * @return array of String with file contents (each element of array represents a line in the ASCII file, as read by 
     * bufferedReader.readLine())) or null if file not found and ignoreFileNotFound is <code>true</code>
     * @throws IOException if error reading the file (including the file not found)
     */
    public static String[] readAsciiFile(String fileName,
            boolean ignoreFileNotFound, String enc) throws IOException
    {
        // A null name returns null without touching the file system.
        if(fileName == null) return null;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        String line = null;
        // Initial capacity 80, growing by 10.
        Vector<String> vectLines = new Vector<String>(80, 10);
        try
        {
            fis = new FileInputStream(fileName);
            // A blank encoding name falls back to the platform default.
            if(enc == null || enc.trim().length() == 0)
            {
                isr = new InputStreamReader(fis);
            } else
            {
                isr = new InputStreamReader(fis, enc);
            }
            reader = new BufferedReader(isr);
        } catch(IOException ex)
        {
            // Close failures are swallowed so the original exception is the one that propagates.
            try
            {
                if(reader != null) reader.close();
            } catch(IOException e)
            {
            }
            try
            {
                if(isr != null) isr.close();
            } catch(IOException e)
            {
            }
            try
            {
                if(fis != null) fis.close();
            } catch(IOException e)
            {
            }
            // Only a missing file maps to null; other open errors still throw.
            if(ignoreFileNotFound && ex instanceof FileNotFoundException)
            {
                return null;
            }
            throw ex;
        }//end catch IOException

        try
        {
            while((line = reader.readLine()) != null)
            {
                int lngth = line.length();
                //strip trailing LF and CR
                if(lngth > 0 && line.charAt(lngth - 1) == '\n')
                {
                    lngth -= 1;
                    if(lngth == 0)
                    {
                        line = "";
                    } else
                    {
                        line = line.substring(0, lngth);
                    }
                }//end if line.charAt(lngth-1) == '\n'
                if(lngth > 0 && line.charAt(lngth - 1) == '\r')
                {
                    lngth -= 1;
                    if(lngth == 0)
                    {
                        line = "";
                    } else
                    {
                        line = line.substring(0, lngth);
                    }
                }//end if line.charAt(lngth-1) == '\r'
                //add the line
                vectLines.addElement(line);
            }//end while
        } catch(IOException ex)
        {
            try
            {
                if(reader != null) reader.close();
            } catch(IOException e)
            {
            }
            try
            {
                if(isr != null) isr.close();
            } catch(IOException e)
            {
            }
            try
            {
                if(fis != null) fis.close();
            } catch(IOException e)
            {
            }
            throw ex;
        }//end catch IOException
        try
        {
            if(reader != null) reader.close();
        } catch(IOException e)
        {
        }
        try
        {
            if(isr != null) isr.close();
        } catch(IOException e)
        {
        }
        try
        {
            if(fis != null) fis.close();
        } catch(IOException e)
        {
        }
        String[] rez = new String[vectLines.size()];
        vectLines.copyInto(rez);
        return rez;
    }//end method readAsciiFile

    /**
     * Read and return the contents of the given ASCII file as an array of 
     * <code>String</code>s, where one array element represents a line in 
     * the file (including trailing and leading spaces).
     * @param fileName file to read into array of strings, as a relative (to 
     * system current dir) or full path.
     * @param ignoreFileNotFound boolean flag, if <code>true</code> will not 
     * throw <code>IOException</code> when file not found, but will return <code>null</code>
     * @return array of String with file contents (each element of array 
     * represents a line in the ASCII file, as read by bufferedReader.readLine()) 
     * or <code>null</code> if file not found and ignoreFileNotFound is <code>true</code>
     * @throws IOException if error reading the file (including the file not found)
     */
    public String[] readAsciiFile(String fileName, boolean ignoreFileNotFound) throws IOException
    {
        return readAsciiFile(fileName, ignoreFileNotFound, encoding);
    }

    /**
     * Read and return the contents of the given ASCII file as an array of 
     * <code>String</code>s, where one array element represents a line in 
     * the file (including trailing and leading spaces).
     * @param fileName file to read into array of strings, as a relative (to 
     * system current dir) or full path.
     * @param enc encoding (character set) name, as string. If null, use whatever from system.
     * @return array of String with file contents (each element of array 
     * represents a line in the ASCII file, as read by bufferedReader.readLine())
     * @throws IOException if error reading the file (including the file not found)
     */
    public static String[] readAsciiFile(String fileName, String enc) throws IOException
    {
        return readAsciiFile(fileName, false, enc);
    }

    /**
     * Read and return the contents of the given ASCII file as an array of 
     * <code>String</code>s, where one array element represents a line in 
     * the file (including trailing and leading spaces).
     * @param fileName file to read into array of strings, as a relative (to 
     * system current dir) or full path.
     * @return array of String with file contents (each element of array 
     * represents a line in the ASCII file, as read by bufferedReader.readLine())
     * @throws IOException if error reading the file (including the file not found)
     */
    public String[] readAsciiFile(String fileName) throws IOException
    {
        return readAsciiFile(fileName, false, encoding);
    }

    /**
     * Create an ASCII file, using given name for path and file, from given content.
     * Can also create (if doesn't exists already) the missing dir tree for file 
     * to be created.
     * If any problems, the raw underlying exception is propagated (<code>IOException</code>).
     * @param fileName file to write from array of strings, as a relative (to system current 
     * dir) or full path.
     * @param content array of String to write to ASCII file as lines.
     * @param stripLastNL boolean flag that set up stripping of last new line (<code>true</code>) 
     * or not (<code>false</code>)
     * @param enc encoding (character set) name, as string. If null, use whatever from system.
     * @return the number of written lines (or -1 if no file written)
     * @throws IOException if error creating (opening) the file
     */
    public static int writeAsciiFile(String fileName, 
            String enc, String[] content, boolean stripLastNL) throws IOException
    {
        // -1 means nothing was written. An empty content array still creates an empty file and
        // returns 0.
        if(fileName == null || content == null) return -1;
        int nr = content.length;
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter writer = null;
        String line = null;
        try
        {
            File file = new File(fileName);
            String parent = file.getParent();
            if(parent != null)
            {
                File parDir = new File(parent);
                if(!parDir.isDirectory())
                {//we must create all parent directories
                    // Missing parent directories are created before the file is opened.
                    parDir.mkdirs();
                }
            }
            fos = new FileOutputStream(file);
            if(enc == null || enc.trim().length() == 0)
            {
                osw = new OutputStreamWriter(fos);
            } else
            {
                osw = new OutputStreamWriter(fos, enc);
            }
            writer = new BufferedWriter(osw);
            for(int i = 0; i < nr; i++)
            {
                line = content[i];
                // Null elements are written as empty lines.
                if(line == null) line = "";
                int lngth = line.length();
                //strip trailing LF and CR
                if(lngth > 0 && line.charAt(lngth - 1) == '\n')
                {
                    lngth -= 1;
                }
                if(lngth > 0 && line.charAt(lngth - 1) == '\r')
                {
                    lngth -= 1;
                }
                // Trailing LF/CR are dropped so newLine() writes the only terminator, the platform
                // line separator.
                writer.write(line, 0, lngth);
                //write the NL, if needed.....
                if(i < nr - 1 || !stripLastNL)
                {
                    // With stripLastNL, the last line gets no terminator.
                    writer.newLine();
                }
            }//end for i
            writer.flush();
            writer.close();
            osw.close();
            fos.close();
            return nr;
        } catch(IOException ex)
        {
            try
            {
                if(writer != null) writer.close();
            } catch(IOException e)
            {
            }
            try
            {
                if(osw != null) osw.close();
            } catch(IOException e)
            {
            }
            try
            {
                if(fos != null) fos.close();
            } catch(IOException e)
            {
            }
            throw ex;
        }//end catch IOException
    }//end method writeAsciiFile

    /**
     * Create an ASCII file, using given name for path and file, from given content.
     * @param fileName file to write from array of strings, as a relative (to system current dir) or full path.
     * @param enc encoding (character set) name, as string. If null, use whatever from system.
     * @param content array of String to write to ASCII file as lines.
     * @return the number of written lines (or -1 if no file written)
     * @throws IOException if error creating (opening) the file
     */
    public static int writeAsciiFile(String fileName, String enc, String[] content) throws IOException
    {
        return writeAsciiFile(fileName, enc, content, false);
    }

    /**
     * Create an ASCII file, using given name for path and file, from given 
     * content. Can also create (if doesn't exists already) the missing dir 
     * tree for new file.
     * @param fileName file to write from array of strings, as a relative (to 
     * system current dir) or full path.
     * @param content array of String to write to ASCII file as lines.
     * @param stripLastNL boolean flag that set up stripping of last new line
     * (<code>true</code>) or not (<code>false</code>)
     * @return the number of written lines (or -1 if no file written)
     * @throws IOException if error creating (opening) the file
     */
    public int writeAsciiFile(String fileName, String[] content, boolean stripLastNL) throws IOException
    {
        return writeAsciiFile(fileName, encoding, content, stripLastNL);
    }

    /**
     * Create an ASCII file, using given name for path and file, from given content.
     * @param fileName file to write from array of strings, as a relative (to system current dir) or full path.
     * @param content array of String to write to ASCII file as lines.
     * @return the number of written lines (or -1 if no file written)
     * @throws IOException if error creating (opening) the file
     */
    public int writeAsciiFile(String fileName, String[] content) throws IOException
    {
        return writeAsciiFile(fileName, encoding, content, false);
    }

    //output methods
    /**
     * Get <code>String</code> value for given key-section/key, in the given
     * ASCII file.
     * @param filename ASCII file name (can be full path, or only file name)
     * @param section key-section string
     * @param key full key, as string
     * @param defval default value if the key-section/key is not found, or 
     * file not found and ignoreFileNotFound is <code>true</code>
     * @param ignoreFileNotFound boolean flag, if <code>true</code> will not 
     * throw <code>IOException</code> when file not found, but will return defval
     * @param enc encoding (character set) name, as string. If null, use whatever from system.
     * @return String representing the value associated to given entry keys, 
     * or defval if it is not found
     * @throws IOException if error reading file
     */
    public String getProfileString(String filename, String section, String key, String defval, boolean ignoreFileNotFound, String enc) throws IOException
    {
        return getProfileString(readAsciiFile(filename, ignoreFileNotFound, enc), section, key, defval);
    }

    /**
     * Get <code>String</code> value for given key-section/key, in the given
     * ASCII file.
     * @param filename ASCII file name (can be full path, or only file name)
     * @param section key-section string
     * @param key full key, as string
     * @param defval default value if the key-section/key is not found, or 
     * file not found and ignoreFileNotFound is <code>true</code>
     * @param ignoreFileNotFound boolean flag, if <code>true</code> will not 
     * throw <code>IOException</code> when file not found, but will return defval
     * @return String representing the value associated to given entry keys, 
     * or defval if it is not found
     * @throws IOException if error reading file
     */
    public String getProfileString(String filename, 
            String section, String key, String defval, boolean ignoreFileNotFound) throws IOException
    {
        return getProfileString(readAsciiFile(filename, ignoreFileNotFound, encoding), section, key, defval);
    }

    /**
     * Get <code>String</code> value for given key-section/key, in the given
     * ASCII file.
     * @param filename ASCII file name (can be full path, or only file name), as String.
     * @param section key-section string
     * @param key full key, as string
     * @param defval default value if the key-section/key is not found
     * @param enc encoding (character set) name, as string. If null, use whatever from system.
     * @return String representing the value associated to given entry keys, 
     * or defval if it is not found
     * @throws IOException if error reading file
     */
    public String getProfileString(String filename, String section, String key, String defval, String enc) throws IOException
    {
        return getProfileString(readAsciiFile(filename, false, enc), section, key, defval);
    }

    /**
     * Get <code>String</code> value for given key-section/key, in the given
     * ASCII file.
     * @param filename ASCII file name (can be full path, or only file name)
     * @param section key-section string
     * @param key full key, as string
     * @param defval default value if the key-section/key is not found
     * @return String representing the value associated to given entry keys, 
     * or defval if it is not found
     * @throws IOException if error reading file
     */
    public String getProfileString(String filename, String section, String key, String defval) throws IOException
    {
        return getProfileString(readAsciiFile(filename, false, encoding), section, key, defval);
    }

    /**
     * Set <code>String</code> value (or delete it) for given key-section/key, in the given
     * ASCII file.
     * <p>In this method, the given value <code>val</code> must be already enclosed in 
     * double quotes (&quot;), if it contains spaces (and not is padded with spaces, 
     * which imply quoting too).
     * @param filename ASCII file name (can be full path, or only file name)
     * @param section key-section string
     * @param key full key, as string
     * @param val String representing the value associated to given entry keys
     * @param createIfFileNotExists flag that specifies if we will create (in the below file)
     * the key-section/key/val, given by the parameters
     * @param enc encoding (character set) name, as string. If null, use whatever from system.
     * @return the number of written lines, or -1 if no update occured
     * @throws IOException if error updating the file
     */
    public int setProfileString(String filename, String section, String key, String val, boolean createIfFileNotExists, String enc) throws IOException
    {
        // createIfFileNotExists also serves as ignoreFileNotFound: a missing file reads as null,
        // which setProfileString treats as empty.
        String[] source = readAsciiFile(filename, createIfFileNotExists, enc);
        String[] content = setProfileString(source, section, key, val);
        // Reference comparison: an unchanged array is not written back.
        if(content != source && (source != null || content.length > 0))//something changed, persist it now
        {
            return writeAsciiFile(filename, enc, content);
        }
        return -1;
    }

    /**
     * Set <code>String</code> value (or delete it) for given key-section/key, in the given
     * ASCII file.
     * <p>In this method, the given value <code>val</code> must be already enclosed in 
     * double quotes (&quot;), if it contains spaces (and not is padded with spaces, 
     * which imply quoting too).
     * @param filename ASCII file name (can be full path, or only file name)
     * @param section key-section string
     * @param key full key, as string
     * @param val representing the value associated to given entry keys
     * @param createIfFileNotExists flag that specifies if we will create (in the below file)
     * the key-section/key/val, given by the parameters
     * @return the number of written lines, or -1 if no update occured
     * @throws IOException if error updating the file
     */
    public int setProfileString(String filename, 
            String section, String key, String val, boolean createIfFileNotExists) throws IOException
    {
        return setProfileString(filename, section, key, val, createIfFileNotExists, encoding);
    }

    /**
     * Set <code>String</code> value (or delete it) for given key-section/key, in the given
     * ASCII file.
     * <p>In this method, the given value <code>val</code> must be already enclosed in 
     * double quotes (&quot;), if it contains spaces (and not is padded with spaces, 
     * which imply quoting too).
     * @param filename ASCII file name (can be full path, or only file name)
     * @param section key-section string
     * @param key full key, as string
     * @param val String representing the value associated to given entry keys
     * @param enc encoding (character set) name, as string. If null, use whatever from system.
     * @return the number of written lines, or -1 if no update occured
     * @throws IOException if error updating the file
     */
    public int setProfileString(String filename, 
            String section, String key, String val, String enc) throws IOException
    {
        return setProfileString(filename, section, key, val, false, enc);
    }

    /**
     * Set <code>String</code> value (or delete it) for given key-section/key, in the given
     * ASCII file.
     * <p>In this method, the given value <code>val</code> must be already enclosed in 
     * double quotes (&quot;), if it contains spaces (and not is padded with spaces, 
     * which imply quoting too).
     * @param filename ASCII file name (can be full path, or only file name)
     * @param section key-section string
     * @param key full key, as string
     * @param val representing the value associated to given entry keys
     * @return the number of written lines, or -1 if no update occured
     * @throws IOException if error updating the file
     */
    public int setProfileString(String filename, 
            String section, String key, String val) throws IOException
    {
        return setProfileString(filename, section, key, val, false, encoding);
    }

    /**
     * Parse a given MIF file, passed as source array, and returns a 
     * <code>String</code> with its result. 
     * @param source Array of <code>String</code>s containing the MIF file
     * @return <code>String</code>, with following values:<ul>
     * <li>SUCCESS, if the value of the first attribute is SUCCESS.</li>
     * <li>the unquoted value of the second attribute, otherwise.</li>
     * <li>null, if source is null or any of the two values is missing.</li>
     * </ul>
     */
    public static String parseMif(String[] source)
    {
        if(source == null) return null;
        // Works on a copy so the caller's lines are not rewritten.
        String[] src = (String[]) source.clone();
        //here we will add numbering for attributes (they have all the same name, but don't mind)
        int nr = src.length;
        int m = 0;
        for(int i = 0; i < nr; i++)
        {
            String line = src[i].trim().toLowerCase();
            if(line.startsWith("start attribute"))
            {
                // Numbered tags make each attribute its own section, "ATTRIBUTE 1", "ATTRIBUTE 2",
                // for the XML-style lookup. The lowercased test matches the markers in any case.
                src[i] = "<ATTRIBUTE " + (++m) + ">";
            } else
            {
                if(line.startsWith("end attribute"))
                {
                    src[i] = "</ATTRIBUTE>";
                }
            }
        }
        // This constructor leaves caseSensitive false, so "VALUE" matches the key in any case.
        ICAProfileParser parser = new ICAProfileParser(true, '=');
        String rez1 = parser.getProfileString(src, "ATTRIBUTE 1", "VALUE", null);
        String rez2 = parser.getProfileString(src, "ATTRIBUTE 2", "VALUE", null);
        // Both values must be present, even when the first is SUCCESS.
        if(rez1 == null || rez2 == null) return null;
        //return the unquoted value
        if(unquote(rez1).equalsIgnoreCase("SUCCESS"))
        {
            return "SUCCESS";
        } else
        {
            return unquote(rez2);
        }
    }//end method parseMif

    /**
     * Parse a given MIF file and returns a <code>String</code> with its result. 
     * @param fileName filename of ASCII file to parse
     * @return <code>String</code> with following values:
     * <ul><li>SUCCESS, if the value of the first attribute is SUCCESS.</li>
     * <li>the unquoted value of the second attribute, otherwise.</li>
     * <li>null, if the file is not found or any of the two values is missing.</li>
     * </ul>
     */
    public String parseMif(String fileName) throws IOException
    {
        return parseMif(readAsciiFile(fileName, true));
    }

    /** Encloses the given string into quotes (&quot;), if is the case.
     * @param val string to enclose in quotes, if needed.
     * @return quoted value.
     */
    public static String quote(String val)
    {
        if(val == null) return null;
        boolean isQuoted = false;//first, check if has already quotes
        // Either quote style counts, and at least two characters are needed, so a lone quote
        // character still gets wrapped.
        if(val.length() >= 2
                &&
                (
                val.startsWith("\"") && val.endsWith("\"")
                ||
                val.startsWith("'") && val.endsWith("'")
                )
                )
        {
            isQuoted = true;
        }
        if(!isQuoted) val = "\"" + val + "\"";
        return val;
    }

    /** Remove quotes from <code>val</code>, if val is quoted.
     */
    public static String unquote(String val)
    {
        if(val == null) return null;
        // Mismatched quotes such as "\"a'" leave the value unchanged.
        if(val.length() < 2
                ||
                !(
                val.startsWith("\"") && val.endsWith("\"")
                ||
                val.startsWith("'") && val.endsWith("'")
                )
                )
        {
            return val;
        }
        return val.substring(1, val.length() - 1);
    }

}//end class ICAProfileParser
