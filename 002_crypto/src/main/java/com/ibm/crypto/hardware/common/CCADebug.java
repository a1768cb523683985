package com.ibm.crypto.hardware.common;

import java.io.PrintStream;

/**
 * Common utillty program to display data while debugging
 * Has no relation to other CCA classes
 */
public class CCADebug implements CopyrightIBMCorp
{
    /**
     * Output stays off until enable() is called. Every write, indent and outdent checks this flag
     * first, so nothing prints while it is false.
     */
    private static boolean       cvOn             = false;
    private static int           cvIndentLevel    = 0;
    private static String        cvIndentString   = null;
    // Max bytes to output when using a hex dump of byte arrays
    private static int           cvMaxBytesOutput = Integer.MAX_VALUE;
    private static PrintStream   cvOut            = System.out;


    // options of write(String) method
    public final static int      UNDERLINE        = 1;

    // initialize debug
    static
    {
        // reset() fills cvIndentString before any write can run, so the first line gets a real
        // indent rather than a null one.
        reset();
    }


    // Builds the string of spaces used to indent data
    private static void buildIndent()
    {
        // The string is rebuilt from scratch so it always matches the level, at four spaces per
        // level. Level 2 gives eight spaces.
        cvIndentString = "";
        for (int i = 0; i < cvIndentLevel; i++)
        {
            cvIndentString += "    ";
        }
    }


    // Converts an integer to an hexidecimal string
    private static String intToHex( int value, int size )
    {
        // Only the low size nibbles are kept, most significant first, and higher bits are dropped.
        // Value 0x1234A with size 4 gives "234A", and a byte of -1 with size 2 gives "FF".
        String result = "";
        int    nibble = 0;
        for (int i = 0; i < size; i++)
        {
            nibble = value & 0xF;
            result = Integer.toHexString(nibble) + result;
            value = value >> 4;
        }

        return result.toUpperCase();
    }


    /**
     * Disable output
     */
    public static void disable()
    {
        enable(false);
    }


    /**
     * Enable output
     */
    public static void enable()
    {
        enable(true);
    }


    /**
     * Enable output
     * @param onOff true to enable, otherwise false to disable
     */
    public static void enable( boolean onOff )
    {
        cvOn = onOff;
        // Turning output on or off also drops the indentation back to level 0.
        reset();
    }


    /**
     * Set the maximum number of bytes to output if dumping a byte[].
     * This defaults to Integer.MAX_VALUE
     * @param maxBytes Maximum number of bytes to display hex dump of.
     */
    public static void setMaxBytesOutput( int maxBytes )
    {
        // A value of 0 or less prints no bytes, only an empty line followed by the total-size
        // trailer.
        cvMaxBytesOutput = maxBytes;
    }


    /**
     * Returns the PrintStream used for output
     * Defaults to System.out
     * @return the output stream
     */
    public static PrintStream getPrintStream()
    {
        return cvOut;
    }


    /**
     * Indent data output
     */
    public static void indent()
    {
        // While output is off the level is not changed, so indent calls made then are not
        // remembered later.
        if (cvOn)
        {
            cvIndentLevel += 1;
            buildIndent();
        }
    }


    /**
     * Outdent (undo eaiser) data output
     */
    public static void outdent()
    {
        if (cvOn)
        {
            cvIndentLevel -= 1;
            // The level is clamped at 0, so extra outdent calls never make it negative.
            if (cvIndentLevel <= 0)
            {
                cvIndentLevel = 0;
            }
            buildIndent();
        }
    }


    /**
     * Reset the debugger
     */
    public static void reset()
    {
        cvIndentLevel = 0;
        buildIndent();
    }


    /**
     * Write a byte[] to output
     * @param data Byte data to write
     */
    public static void write( byte[] data )
    {
        int  i;

        if (cvOn)
        {
            // data must not be null. An empty array prints a marker instead of a hex dump.
            if (data.length == 0)
            {
                cvOut.print(cvIndentString);
                cvOut.println("<empty>");
            }
            else
            {
                for (i = 0; ((i < data.length) && (i < cvMaxBytesOutput)); i++)
                {
                    // Each row holds 16 bytes and starts with the indent and a 4-digit hex offset.
                    // Bytes are shown in groups of four, for example "0010 : 00112233 44556677
                    // 8899AABB CCDDEEFF".
                    if ((i % 16) == 0)
                    {
                        if (i > 0)
                        {
                            cvOut.println();
                        }
                        cvOut.print(cvIndentString);
                        cvOut.print(intToHex(i, 4));
                        cvOut.print(" :");
                    }

                    if ((i % 4) == 0)
                    {
                        cvOut.print(" ");
                    }

                    // Bytes are signed, but only the low two nibbles are printed, so -1 shows as
                    // "FF".
                    cvOut.print(intToHex(data[i], 2));
                }
                cvOut.println();
                // i stays below data.length only when cvMaxBytesOutput stopped the loop. In that
                // case a trailer gives the full length as 8 hex digits.
                if (i < data.length)
                {
                    cvOut.print(cvIndentString);
                    cvOut.print(".... ");
                    cvOut.print(" : ");
                    cvOut.print("(total size = " + intToHex(data.length, 8));
                    cvOut.println();
                }
            }
        }
    }


    /**
     * Write an int to output
     * @param value
     */
    public static void write( int value )
    {
        if (cvOn)
        {
            cvOut.print(cvIndentString);
            cvOut.println(value);
        }
    }


    /**
     * Write an object to output
     * @param value
     */
    public static void write( Object value )
    {
        if (cvOn)
        {
            cvOut.print(cvIndentString);
            cvOut.println(value);
        }
    }


    /**
     * Write a string to output
     * @param value
     */
    public static void write( String value )
    {
        write(value, 0);
    }


    /**
     * Write a String to output
     * @param value String to write
     * @param options One of debug.UNDERLINE
     */
    public static void write( String value, int options )
    {
        if (cvOn)
        {
            cvOut.print(cvIndentString);
            cvOut.println(value);
            // The underline has the same length as the value. Any other option, such as the 0
            // passed by write(String), prints only the value.
            if (options == UNDERLINE)
            {
                cvOut.print(cvIndentString);
                for (int i = 0; i < value.length(); i++)
                {
                    cvOut.print("-");
                }
                cvOut.println("");
            }
        }
    }


    /**
     * Write a parameter name and byte[] value to output
     * @param parameterName Name of parameter written out as is
     * @param parameterValue value of the parameter as written out as a hex dump
     */
    public static void writeParameter( String parameterName, byte[] parameterValue )
    {
        if (cvOn)
        {
            cvOut.print(cvIndentString);
            cvOut.println(parameterName + ":");
            // The value is printed two levels under its name. The two outdents that follow restore
            // the caller's level.
            indent();
            indent();
            write(parameterValue);
            outdent();
            outdent();
        }

    }


    /**
     * Write a paramter name and value to output
     * @param parameterName Name of parameter written out as is
     * @param parameterValue value of the parameter
     */
    public static void writeParameter( String parameterName, int parameterValue )
    {
        if (cvOn)
        {
            cvOut.print(cvIndentString);
            cvOut.println(parameterName + ":");
            indent();
            indent();
            write(parameterValue);
            outdent();
            outdent();
        }
    }


    /**
     * Write a parameter name and String value to output
     * @param parameterName Name of parameter written out as is
     * @param parameterValue value of the parameter
     */
    public static void writeParameter( String parameterName, String parameterValue )
    {
        if (cvOn)
        {
            cvOut.print(cvIndentString);
            cvOut.println(parameterName + ":");
            indent();
            indent();
            write(parameterValue);
            outdent();
            outdent();
        }
    }


    /**
     * Write a parameter name and String array value to output
     * @param parameterName Name of parameter written out as is
     * @param parameterValue value of the parameter
     */
    public static void writeParameter( String parameterName, String[] parameterValue )
    {
        if (cvOn)
        {
            cvOut.print(cvIndentString);
            cvOut.println(parameterName + ":");
            indent();
            indent();
            // Each string goes on its own line, and an empty array shows "<empty>".
            if (parameterValue.length > 0)
            {
                for (int i = 0; i < parameterValue.length; i++)
                {
                    write(parameterValue[i]);
                }
            }
            else
            {
                write("<empty>");
            }
            outdent();
            outdent();
        }
    }
}
