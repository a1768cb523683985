package com.ibm.crypto.hardware.common;

import java.util.StringTokenizer;

/**
 * CCAKeyLabel is a wrapper for the ASCII key label field.
 */
public class CCAKeyLabel extends CCAObject
{
    /**
     * Nodes may hold only ASCII letters, digits and $ @ # *. The dot is the node separator and is
     * not in this set.
     */
    private String ValidNodeChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789$@#*";
    private String ivKeyLabel;
    /**
     * A label has at most 7 dot-separated nodes of up to 8 characters each. After trimming it is
     * at most 64 characters.
     */
    public static final int     MAX_NODE_LENGTH = 8;
    public static final int     MAX_NODES       = 7;
    public static final int     KEY_LABEL_LENGTH = 64;


    /*
     * Constructor
     */
    public CCAKeyLabel()
    {
        super();
        ivKeyLabel = "";
    }


    /*
     * Constructor.
     *
     * @param keyLabel label to parse for this class
     */
    public CCAKeyLabel( byte[] keyLabel )
    {
        super();
        this.setKeyLabel(CCAUtil.bytes2String(keyLabel));
    }


    /*
     * Constructor.
     *
     * @param keyLabel Initialize the key label to this String.
     */
    public CCAKeyLabel( String keyLabel )
    {
        super();
        this.setKeyLabel(keyLabel);
    }


    /*
     * Dump contents to debug
     */
    public void dump()
    {
        // The whole dump is indented one level under the caller's output.
        CCADebug.indent();
        CCADebug.write("CCAKeyLabel", CCADebug.UNDERLINE);
        CCADebug.write("KeyLabel = " + ivKeyLabel);
        CCADebug.write("KeyLabel (hex) :");
        CCADebug.write(this.toByteArray());
        CCADebug.outdent();
    }


    /*
     * Get key label
     * 
     * @return The key label
     */
    public final String getKeyLabel()
    {
        return ivKeyLabel;
    }


    /*
     * Get key label length.
     *
     * @return key label length.
     */
    public int getLength()
    {
        return ivKeyLabel.length();
    }


    /*
     * Determine if key label contains all valid characters
     *
     * @return true if key label is valid, otherwise false
     */
    public boolean isValid()
    {
        return isValid(ivKeyLabel);
    }


    /**
     * Determines if specified key label contains all valid characters
     *
     * @param keyLabel Key label to validate
     * @return true if key label is valid, otherwise false
     */
    public boolean isValid( String keyLabel )
    {
        // StringTokenizer skips empty tokens. So "A..B" counts as two nodes, leading or trailing
        // dots pass, and an empty label is valid.
        StringTokenizer st = new StringTokenizer(keyLabel, ".");
        if ( st.countTokens() > MAX_NODES )
        {
           return false;
        }

        while( st.hasMoreTokens() )
        {
           String s = st.nextToken();

           // Check node length
           if( s.length() > MAX_NODE_LENGTH )
              return false;

           // Check for illegal characters
           for( int i=0; i<s.length(); i++ )
           {
              if( ValidNodeChars.indexOf( s.charAt(i) ) < 0 )
              {
                 return false;
              }
           }
        }
        return true;
    }


    /*
     * Set the key label
     *
     * @param value Set key label to this value.
     * @return true if key label set, otherwise false
     */
    public boolean setKeyLabel( String value )
    {
        boolean result = false;

        // Trim surrounding whitespace
        if (value != null && value.length() > 0)
        {
            value = value.trim();
        }

        // The length is checked after trimming. A null value is not accepted and fails here with
        // NullPointerException.
        if (value.length() > KEY_LABEL_LENGTH)
        {
            throw new RuntimeException("Invalid key label length.");
        }

        // Invalid labels throw rather than return false. A call that returns always returns true,
        // and ivKeyLabel only ever holds a label that passed these checks.
        result = this.isValid(value);
        if (!result)
        {
           throw new RuntimeException("Key label does not follow rules.");
        }

        ivKeyLabel = value;
        return result;
    }


    /*
     * Convert key label to byte array.
     *
     * @return Byte[] of key label
     */
    public byte[] toByteArray()
    {
        // The label is always sent as a fixed 64-byte field, padded with CCAUtil.space().
        return CCAUtil.string2BytesPad(ivKeyLabel, KEY_LABEL_LENGTH, CCAUtil.space());
    }


    /*
     * Convert object to String
     *
     * @return The key label as a String
     */
    public final String toString()
    {
        return ivKeyLabel;
    }
}
