package com.ibm.crypto.hardware.common;

import java.util.ListResourceBundle;

/**
 * CCAException looks up the appropriate error message given an i4758 return
 * and reason code.
 */
public class CCAException extends java.lang.Exception implements CopyrightIBMCorp
{
    private String             ivMessage    = null; // text associated with this exception
    private int                ivReasonCode = -1;
    private int                ivReturnCode = -1;


    /*
     * Constructor
     *
     * @param returnCode SAPI return code
     * @param reasonCode sapi reason code
     */
    public CCAException( int returnCode, int reasonCode )
    {
        super();

        // The lookup runs only when both codes are positive. Otherwise ivMessage stays null and
        // getMessage() builds the generic text.
        if (returnCode > 0 && reasonCode > 0)
        {
            // Message associated with return/reason code.

            // See if we can get our message from the real sapi message table
            try
            {
                // The first source is keyed by reason code alone. Any failure there, including an
                // Error, leaves the message null so the fallback below still runs.
                ivMessage = CCAMessageFinder.findMessage(reasonCode);
            }
            catch (Throwable t)
            {
                // Could not get associated message
                ivMessage = null;
            }

            if( ivMessage == null )
            {
                // The fallback key joins both codes, e.g. returnCode 8 and reasonCode 72 give
                // "8/72". A found message is then prefixed with both codes.
                String key = returnCode + "/" + reasonCode;
                ListResourceBundle sapimessages = new CCAMessages();

                try
                {
                    ivMessage = sapimessages.getString(key);
                    ivMessage = "CCA return=" + returnCode + " reason=" +
                            reasonCode + " - Message = " + ivMessage;
                }
                catch (Exception x) //- MissingResourceException
                {
                    // Could not get associated message
                }
            }
        }
        ivReturnCode = returnCode;
        ivReasonCode = reasonCode;
    }


    /*
     * Constructor
     *
     * @param message Message associated with this exception
     */
    public CCAException( String message )
    {
        super();

        ivMessage = message;
        // Exceptions built from a message alone report return code 20 and reason code 0.
        ivReturnCode = 20;
        ivReasonCode = 0;
    }


    /**
     * Dump exception contents to debug
     */
    public void dump()
    {
        CCADebug.write("CCAException", CCADebug.UNDERLINE);
        if (getMessage() != null)
        {
            CCADebug.write(getMessage());
        }
        CCADebug.write("Return code: " + ivReturnCode);
        CCADebug.write("Reason code: " + ivReasonCode);
        if (ivReturnCode > 16)
        {
            CCADebug.write("Message: " + "?");
        }
    }


    /**
     * toString() override to provide extra debugging information
     */
    public String toString()
    {
        return "CCAException:  "
            + "Return code: " + ivReturnCode
            + " Reason code: " + ivReasonCode;
    }


    /*
     * Get message text associated with this exception
     *
     * @return Message text associated with this exception
     */
    public final String getMessage()
    {
        // The text is built from the codes present at the first call and then cached. Later calls
        // to setReturnCode or setReasonCode do not change it.
        if (ivMessage == null)
        {
            ivMessage = "CCA return=" + ivReturnCode + " reason=" + ivReasonCode;
        }
        return ivMessage;
    }

    
    /*
     * Get reason code associated with this exception
     *
     * @return reason code returned from API
     */
    public final int getReasonCode()
    {
        return ivReasonCode;
    }


    /*
     * Get return code associated with this exception
     *
     * @return return code from API
     */
    public final int getReturnCode()
    {
        return ivReturnCode;
    }


    /*
     * Set reason code associated with this exception
     *
     * @param reasonCode reasonCode to be set
     */
    public final void setReasonCode( int reasonCode )
    {
        ivReasonCode = reasonCode;
    }


    /*
     * Set return code associated with this exception
     *
     * @param returnCode returnCode to be set
     */
    public final void setReturnCode( int returnCode )
    {
        ivReturnCode = returnCode;
    }
}
