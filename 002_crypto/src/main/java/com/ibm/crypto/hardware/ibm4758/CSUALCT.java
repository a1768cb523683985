package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCALogonAuthenticationData;
import com.ibm.crypto.hardware.common.CCALogonAuthenticationDataGroup;
import com.ibm.crypto.hardware.common.CCALogonAuthenticationDataPassPhrase;
import com.ibm.crypto.hardware.common.CCALogonAuthenticationDataPublicKey;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

import java.util.Hashtable;

/**
 * Allows the caller to access administrative functions.
 */

public class CSUALCT extends CCAVerbWithRules

{

   // CSUALCT rules list
   
   /**
    * Support for password or passphrase authentication
    */
   public static final String  LOGON           = "LOGON";
   
   /**
    * Log off the current user and terminate the administrative session
    */
   public static final String  LOGOFF          = "LOGOFF";
   
   /**
    * User authentication data is a passphrase
    */
   public static final String  PPHRASE         = "PPHRASE";
   
   /**
    * Bypass user verification of passphrase
    */
   public static final String  FORCE           = "FORCE";
   
   /**
    * Send a session key to another CCA coprocessor 
    */
   public static final String  SET_SESS        = "SET-SESS";
   
   /**
    * Retrieve the administrator logon context
    */
   public static final String  GET_CNTX        = "GET-CNTX";
   
   /**
    * Place the administrator logon context in this coprocessor
    */
   public static final String  PUT_CNTX        = "PUT-CNTX";
   
   /**
    * User authentication method is public key
    */
   public static final String  PUBKEY    = "PUBKEY";
   
   /**
    * Authenticate the user to a group of users
    */
   public static final String  GROUP       = "GROUP";
   
   /**
    * RSA digital signature
    */
   public static final String  RSASIG      = "RSASIG";
   
   
   /**
    * Set by setLogonAuthenticationData or setPassPhrase. A LOGON call calls toByteArray on it, so
    * it must be set before any LOGON.
    */
   private CCALogonAuthenticationData
                            ivLogonAuthenticationData =
                                             null;
   private byte[]           ivPublicKeyEncryptedTransportKey =
                                             null;
   private byte[]           ivPublicKeyEncryptedSessionKey =
                                             null;
   private byte[]           ivTransportKeyEncryptedSessionKey =
                                             null;
   private Hashtable        ivFailingUserIDs = null;
   private String           ivUserID = null;
   private String           ivPassPhrase = null;
   private byte[]           ivLogonContext = null;
   
   /**
    * Construct a CSUALCT verb.  The maximum rule count is set to 3.
    */
   public CSUALCT()
   
   {

      // A LOGON can add up to two rules itself (PPHRASE or PUBKEY, plus GROUP), so LOGON and those
      // added rules can fill all three slots.
      setMaxRules(3);

   }
      
   
   /**
    * Call the CSUALCT verb represented by this object. Before calling the
    * verb, prepare and marshall all input parameters to the native form
    * expected by native CCA code.  Then, call the native verb exit. After
    * the native verb has returned, unmarshall and interpret all output
    * parameters.
    *    
    * @exception com.ibm.crypto.hardware.common.CCAException if a verb-specific error
    *            occurs.
    */
   protected void callVerb() throws CCAException

   { 

      // declare and initialize verb exit parameters

      byte[] data = new byte[0];
      // Rules that match none of the branches below, such as LOGOFF, keep these empty buffers and
      // zero lengths.
      CCAInteger dataLength = new CCAInteger(0);
      byte[] failingUserIDData = new byte[0];
      CCAInteger failingUserIDsLength = new CCAInteger(0);
   
      boolean isPassPhrase = false;
      boolean isPublicKey = false;
      boolean isGroup = false;


      // The user ID is always sent as an 8-byte space-padded field, so a missing ID is turned into
      // an empty string first.
      if (ivUserID == null)
      {
         ivUserID = "";
      } // end if

      // Logon
      if (queryRule(LOGON))
      {
         // The pass phrase length is computed but not passed on.
         if (ivPassPhrase != null)
         {
            byte[] pplBytes = CCAUtil.string2Bytes(ivPassPhrase);
            CCAInteger ppl = new CCAInteger(pplBytes.length);
         }
      
         // instanceof is false for null, so these flags stay false when no data is set; the call
         // to toByteArray below then fails.
         isPassPhrase = ivLogonAuthenticationData instanceof CCALogonAuthenticationDataPassPhrase;
         isPublicKey = ivLogonAuthenticationData instanceof CCALogonAuthenticationDataPublicKey;
         if (ivLogonAuthenticationData instanceof CCALogonAuthenticationDataGroup)
         {
            isGroup = true;
            CCALogonAuthenticationData[] userList =
               ((CCALogonAuthenticationDataGroup)ivLogonAuthenticationData).getUserLogonAuthenticationData();
         
            // For a group, only the first member decides between passphrase and public key. An
            // empty member list throws ArrayIndexOutOfBoundsException here.
            if (userList[0] instanceof CCALogonAuthenticationDataPassPhrase)
            {
               isPassPhrase = true;
            }
            else if (userList[0] instanceof CCALogonAuthenticationDataPublicKey)
            {
               isPublicKey = true;
            } 
         } // end if

         // Handle marshalling of corresponding data
      
         data = ivLogonAuthenticationData.toByteArray();
         // dataLength keeps the real input size, and only the buffer grows to at least 1024 bytes.
         // The PUBKEY output is read back from this same array. Input longer than 1024 bytes is
         // passed unchanged.
         dataLength = new CCAInteger(data.length);

         if (data.length < 1024)
         {
            data = CCAUtil.reSizeBytes(data, 1024);
         }
      
         // Rules are added only when absent, so a rule the caller already gave is not sent twice.
         if ((isPassPhrase) && (!queryRule(PPHRASE))) {
            addRule(PPHRASE); }
        
         if ((isPublicKey) && (!queryRule(PUBKEY))) {
            addRule(PUBKEY); }
        
         if (isGroup == true)
         {
            if (!queryRule(GROUP))
            {
               addRule(GROUP);
            }

            // Convert the group user IDs to a byte array.
            byte[] userIDs = 
              ((CCALogonAuthenticationDataGroup)ivLogonAuthenticationData).userIDsToByteArray();
         
   
            // Each 8-byte user ID gets a 12-byte output slot: the ID, a 2-byte return code and a
            // 2-byte reason code. For 3 IDs, 24 input bytes give a 36-byte buffer. Integer
            // division drops any trailing partial ID.
            failingUserIDsLength.setValue(userIDs.length);
            failingUserIDData = CCAUtil.reSizeBytes(userIDs, userIDs.length/8 * 12);
         } // end if

      }                     
      
      // Set session
      else if (queryRule(SET_SESS))
      {
         // setTransportKeyEncryptedSessionKey must be called first; a null key throws
         // NullPointerException here.
         data = ivTransportKeyEncryptedSessionKey;
         dataLength = new CCAInteger(ivTransportKeyEncryptedSessionKey.length);
      }
   
      // Retrieve logon context
      else if (queryRule(GET_CNTX))
      {
         // The verb fills this 256-byte buffer. The length sent is its capacity, and the length
         // left after the call is read back.
         data = new byte[256];
         dataLength = new CCAInteger(data.length);
      }
   
      // Place logon context
      else if (queryRule(PUT_CNTX))
      {
         // setLogonContext must be called first, for example with the bytes from an earlier
         // GET-CNTX call; null throws NullPointerException.
         data = ivLogonContext;
         dataLength = new CCAInteger(data.length);
      } // end if
      
      getRoot().CSUALCT(
           
         // first 3 required parameters
         
         ivReturnCode,                    // ret code
         ivReasonCode,                    // rsn code
         getExitDataLength(),  getExitData(),    // exit data
         
         // next 2 required parameters: rules array
         
         getRuleArrayCount(),  
         getRuleArray(),                  // rule array
              
         // next 2 required parameters: user ID
         
         CCAUtil.string2BytesPad(ivUserID, 8, CCAUtil.space()),
                                          // user ID
         failingUserIDsLength,            // failing user IDs length
                  
         // last 2 required parameters depend on rules array
                
         failingUserIDData,               // failing user ID data
         dataLength,                      // user authentication data length
         data);                           // user authentication data

      
      // Set output variables
      if (queryRule(GET_CNTX))
      {
         // The returned context is cut to the length the verb left in dataLength.
         ivLogonContext = CCAUtil.reSizeBytes(data, dataLength.getValue());
      }
      
      else if (queryRule(LOGON))
      {
         // The output data holds the length-prefixed session key,
         // followed by the length-prefixed transport key.

         if ((isPublicKey) && (ivReturnCode.getValue() == 0))
         {
            // The layout is a 2-byte big-endian session key length and that key, then the same for
            // the transport key. With a 128-byte session key, the transport length sits at offsets
            // 130-131 and its key starts at 132.
            int publicKeyEncryptedSessionKeyLength = 
               CCAUtil.bytes2IntBigEndian(data, 0, 2); 
               
            ivPublicKeyEncryptedSessionKey =
               new byte[publicKeyEncryptedSessionKeyLength];
            System.arraycopy(data, 2, ivPublicKeyEncryptedSessionKey, 0,
               publicKeyEncryptedSessionKeyLength);

            int publicKeyEncryptedTransportKeyLength = 
               CCAUtil.bytes2IntBigEndian(data, 2 + publicKeyEncryptedSessionKeyLength, 2);             
            ivPublicKeyEncryptedTransportKey = 
               new byte[publicKeyEncryptedTransportKeyLength];
            System.arraycopy(data, 
               2 + publicKeyEncryptedSessionKeyLength + 2, 
               ivPublicKeyEncryptedTransportKey, 0,
               publicKeyEncryptedTransportKeyLength);            
         }

         else
         {
            // Cleared on every other LOGON outcome so that keys from an earlier call on this
            // object are not returned.
            ivPublicKeyEncryptedSessionKey = null;
            ivPublicKeyEncryptedTransportKey = null;
         } // end if


         // Only a group logon ending with reason code 2071 fills the table; any other LOGON leaves
         // it null.
         if ((isGroup) && (ivReasonCode.getValue() == 2071))
         {
            // Each failing user takes 12 bytes of the returned length, so 24 bytes give 2 entries.
            // Keys are trimmed of padding spaces. A repeated ID keeps its last entry.
            int failingUserCount = failingUserIDsLength.getValue() / 12;
            ivFailingUserIDs = new Hashtable();
            for (int i = 0; i < failingUserCount; i++)
            {
               String userID = CCAUtil.bytes2String(failingUserIDData, i * 12, 8);
               int rc = CCAUtil.bytes2IntBigEndian(failingUserIDData, i * 12 + 8, 2);
               int rs = CCAUtil.bytes2IntBigEndian(failingUserIDData, i * 12 + 10, 2);
               ivFailingUserIDs.put(userID.trim(), new CCAException(rc, rs));
            } // end for
         }

         else
         {
            ivFailingUserIDs = null;
         } // end if
               
      } // end if

   }


   /**
    * Write the contents of this verb to the system log. 
    * @see com.ibm.crypto.hardware.ibm4758.CSUALCT
    */
   public void dump()

   { 

      // Only the class name is written, between an indent and outdent pair, before the inherited
      // fields.
      CCADebug.write("Class " + getVerbName(), 1);
      
      CCADebug.indent();

      CCADebug.outdent();
      
      super.dump();
   
   }


   /**
    * Returns a Hashtable of the failing user IDs mapped to the error
    * code that is returned for that ID.
    * 
    * @return The hash table of all the user IDs in a group that failed.
    */
   public Hashtable getFailingUserIDs()

   {
      
      // Null until a group LOGON returns reason code 2071, and set back to null by any other
      // LOGON.
      return ivFailingUserIDs;

   }


   /**
    * Returns the logon context parameter.
    * 
    * @return The logon context.
    * @see com.ibm.crypto.hardware.ibm4758.CSUALCT#setLogonContext
    */
   public byte[] getLogonContext()

   {
      
      // Holds the context set by the caller or, after GET-CNTX, the context returned by the verb.
      return ivLogonContext;

   }


   /**
    * Returns the public-key-encrypted session key.
    * 
    * @return The session key.
    */
   public byte[] getPublicKeyEncryptedSessionKey()

   {

      // Non-null only after a PUBKEY LOGON with return code 0.
      return ivPublicKeyEncryptedSessionKey;

   }


   /**
    * Returns the transport key for the logon session. 
    * 
    * @return The transport key for the logon session.
    */
   public byte[] getPublicKeyEncryptedTransportKey()

   {

      // Non-null only after a PUBKEY LOGON with return code 0. It is read from the same output
      // buffer, after the session key.
      return ivPublicKeyEncryptedTransportKey;

   }


   /**
    * Sets the logon authentication data. 
    * 
    * @param logonAuthenticationData
    *               The logon authentication data.
    */
   public void setLogonAuthenticationData(
      CCALogonAuthenticationData logonAuthenticationData)

   {

      // Also replaces the user ID with the one in the data, so a later setUserID call takes
      // precedence. A null argument throws NullPointerException.
      ivLogonAuthenticationData = logonAuthenticationData;
      ivUserID = logonAuthenticationData.getUserID();

   }
   
   /**
    * Sets the logon context parameter.
    * 
    * @param  lc
    *               The logon context.
    * @see com.ibm.crypto.hardware.ibm4758.CSUALCT#getLogonContext
    */
   public void setLogonContext(byte[] lc)

   {
      
      ivLogonContext = lc;

   }



   /**
    * Sets the user passphrase to be used for logon.
    * 
    * @param  passPhrase
    *            The passphrase.
    */
   public void setPassPhrase(String passPhrase)

   {
      
      // Replaces any earlier authentication data, including group or public key data, but leaves
      // the user ID as it is.
      CCALogonAuthenticationDataPassPhrase pp =
         new CCALogonAuthenticationDataPassPhrase();
      pp.setPassPhrase(passPhrase);
      
      ivPassPhrase = passPhrase;
      ivLogonAuthenticationData = pp;

   }



   /**
    * Sets the session key in the form required by the hardware.
    * This key is passed into the coprocessor using the SET-SESS rule,
    * and is encrypted by the transport key.
    * 
    * @param  transportKeyEncryptedSessionKey
    *           The session key, encrypted by the transport key.
    */
   public void setTransportKeyEncryptedSessionKey(byte[] transportKeyEncryptedSessionKey)

   {

      // The array is kept as given, not copied, and its full length is sent with SET-SESS.
      this.ivTransportKeyEncryptedSessionKey = transportKeyEncryptedSessionKey;

   }


   /**
    * User ID for logon or logoff.
    */
   public void setUserID(String uid)

   {

      // setLogonAuthenticationData also overwrites this. A null ID is replaced by an empty string
      // at call time.
      ivUserID = uid;

   }

}
