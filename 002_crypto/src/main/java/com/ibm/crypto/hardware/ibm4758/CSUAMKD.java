package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Requests an administrative session key during a master key distribution scheme.
 */
 
public class CSUAMKD extends CCAVerbWithRules

{                           
   
     
   /**
    * Share splitting scheme.
    */
   public static final short SSS = 128;     
   
   /**
    * The offset for the master key share id in a master key share.
    */
   public static final short MASTER_KEY_SHARE_ID_OFFSET = (short) 36;
   
   /**
    * The offset for the master key share version in a master key share.
    */
   public static final short MASTER_KEY_SHARE_VERSION_OFFSET = (short) 37;
   
   /**
    * The offset for the master key share length in a master key share.
    */
   public static final short MASTER_KEY_SHARE_LENGTH_OFFSET = (short) 38;
   
   /**
    * The offset for the index value within the actual master key value.
    */
   public static final short MASTER_KEY_SHARE_INDEX_VALUE_OFFSET = (short) 40;
   
   /**
    * The offset for the master key share within the master key split.
    */
   public static final short MASTER_KEY_SHARE_OFFSET = (short) 41;
   
   /**
    * The offset for the master key clone information id in the 
    * master key clone information array.
    */
   public static final short CLONE_INFO_SIG_ID_OFFSET = (short) 65;
   
   /**
    * The offset for the master key clone information version in the 
    * master key clone information array.
    */
   public static final short CLONE_INFO_SIG_VERSION_OFFSET = (short) 66;
   
   /**
    * The offset for the master key clone information length in the 
    * master key clone information array.
    */
   public static final short CLONE_INFO_SIG_LENGTH_OFFSET = (short) 67;
   
   /**
    * The offset for the master key clone information hash algorithm id in the 
    * master key clone information array.
    */
   public static final short CLONE_INFO_SIG_HASH_ALGO_ID_OFFSET = (short) 69;
   
   /**
    * The offset for the master key clone information format id in the 
    * master key clone information array.
    */
   public static final short CLONE_INFO_SIG_FORMAT_ID_OFFSET = (short) 70;
   
   /**
    * The offset for the master key clone information key id in the 
    * master key clone information array.
    */
   public static final short CLONE_INFO_SIG_KEY_ID_OFFSET = (short) 71;
   
   /**
    * The offset for the master key clone information signature field in the 
    * master key clone information array.
    */
   public static final short CLONE_INFO_SIGNATURE_FIELD_OFFSET = (short) 135;
   
   /**
    * The length of the header in the master key clone information.
    */
   public static final short CLONE_INFO_HEADER_LENGTH = (short) 36;
   
   /**
    * The length of a master key share in the master key clone information.
    */
   public static final short CLONE_INFO_MASTER_KEY_SHARE_LENGTH = (short) 29;
   
   /**
    * The length of the signature header in the master key clone information.
    */
   public static final short CLONE_INFO_SIGNATURE_HEADER_LENGTH = (short) 70;
   
   
   // CSUAMKD rules list
   
   /**
    * Obtain the master key clone information
    */
   public static final String  MASTER_KEY_OBTAIN = "OBTAIN";

   /**
    * Initiate installation of the master key split 
    * of the CCA coprocessor from which it was cloned
    */
   public static final String  MASTER_KEY_INSTALL = "INSTALL";

      
   
   /**
    * Null names and arrays are replaced with empty values at call time, and the replacements stay
    * in these fields.
    */
   private String         ivPrivateKeyName         = null;
   private String         ivCertifyingKeyName      = null;
   private byte[]         ivCertificate            = null;
   private byte[]         ivCloneInfoEncryptingKey = null;
   private byte[]         ivCloneInfo              = null;
   private int            ivShareIndex             = -1;
   /**
    * Rebuilt on every call from the current arrays. The value the verb leaves in it is read back
    * afterwards to trim the key array.
    */
   private CCAInteger     ivCloneInfoEncryptingKeyLength =
                                                      null;
   private CCAInteger     ivCloneInfoLength        = null;
   
   
   /**
    * Call the CSUAMKD verb represented by this object. Before calling the
    * verb, prepare and marshall all input parameters to the native form
    * expected by native CCA code.  Then, call the native verb exit. After
    * the native verb has returned, unmarshall and interpret all output
    * parameters.
    *    
    * @exception com.ibm.crypto.hardware.common.CCAException happens if a verb-specific exception occurs.
    */
    
   protected void callVerb() throws CCAException

   {
   
      // Both names are sent as 64-byte space-padded fields, so null becomes an empty string first.
      if (ivPrivateKeyName == null)
      {
         ivPrivateKeyName = "";
      } // end if
      if (ivCertifyingKeyName == null)
      {
         ivCertifyingKeyName = "";
      } // end if
      // A null array becomes an empty one so that a length of 0 can be sent.
      if (ivCertificate == null)
      {
         ivCertificate = new byte[0];
      } // end if
      if (ivCloneInfoEncryptingKey == null)
      {
         ivCloneInfoEncryptingKey = new byte[0];
      } // end if
      // Taken after the null check, so an unset key is sent with length 0. The whole array length
      // is sent, so the caller's array sets how much room the verb has.
      ivCloneInfoEncryptingKeyLength = new CCAInteger(ivCloneInfoEncryptingKey.length);
      if (ivCloneInfo == null)
      {
         ivCloneInfo = new byte[0];
      } // end if
      // As with the key, the length of the caller's array is sent. An unset clone info goes out as
      // 0 bytes.
      ivCloneInfoLength = new CCAInteger(ivCloneInfo.length);
      
      // After this call, the key and clone info arrays are cut to the lengths the verb left in
      // their length holders.
      getRoot().CSUAMKD(
         
         // first 3 required parameters
         
         ivReturnCode,                 // ret code
         ivReasonCode,                 // rsn code
         getExitDataLength(), getExitData(),    // exit data

         // next 2 required parameeters: rules array
         
         getRuleArrayCount(),          // rule array count
         getRuleArray(),               // rule array
         
         // next 2 required parameters
         
         new CCAInteger(ivShareIndex),   // share index
         CCAUtil.string2BytesPad(ivPrivateKeyName, 64, CCAUtil.space()),
                                       // private key name
         CCAUtil.string2BytesPad(ivCertifyingKeyName, 64, CCAUtil.space()),
                                       // certifying key name
         new CCAInteger(ivCertificate.length),
                                       // certificate length
         ivCertificate,                // certificate
         ivCloneInfoEncryptingKeyLength,
                                       // clone inf encrypting key length
         ivCloneInfoEncryptingKey,     // clone inf encrypting key
         ivCloneInfoLength,            // clone inf length 
         ivCloneInfo);                 // clone inf
         
      
      // After the call

      ivCloneInfoEncryptingKey = CCAUtil.reSizeBytes(ivCloneInfoEncryptingKey, ivCloneInfoEncryptingKeyLength.getValue());
      // The trimmed array replaces the caller's one, so getCloneInfo returns only the bytes the
      // verb reported.
      ivCloneInfo = CCAUtil.reSizeBytes(ivCloneInfo, ivCloneInfoLength.getValue());
   
   }


   /**
    * Write the contents of this verb to the system log. 
    * @see com.ibm.crypto.hardware.ibm4758.CSUAMKD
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
    * Accessor for the clone information.
    * 
    * @return The clone information.
    * @see com.ibm.crypto.hardware.ibm4758.CSUAMKD#setCloneInfo
    */
   
   public byte[] getCloneInfo()

   {
      
      // Null until set or until a call runs. After a call, it holds the buffer cut to the returned
      // length.
      return ivCloneInfo;
   
   }


   /**
    * This returns the encrypted secret key for the clone information.
    * 
    * @return The encrypted secret key for the clone information.
    * @see com.ibm.crypto.hardware.ibm4758.CSUAMKD#setCloneInfoEncryptingKey
    */
   
   public byte[] getCloneInfoEncryptingKey()
   
   {
      // Null until set or until a call runs. After a call, it holds the buffer cut to the returned
      // length.
      return ivCloneInfoEncryptingKey;
   
   }

   
   /**
    * Sets the clone information.  This is encrypted.
    * 
    * @param cloneInfo
    *        The clone information.
    * @see com.ibm.crypto.hardware.ibm4758.CSUAMKD#getCloneInfo
    */
   
   public void setCloneInfo(byte[] cloneInfo)

   {
      
      // Kept without copying. Its full length is sent as the clone info length on the next call.
      ivCloneInfo = cloneInfo;
   
   }

   
   /**
    * Sets the encrypted secret key for the clone information.
    * 
    * @param cloneInfoEncryptingKey
    *        The encrypted secret key for the clone information.
    * @see com.ibm.crypto.hardware.ibm4758.CSUAMKD#getCloneInfoEncryptingKey
    */
   
   public void setCloneInfoEncryptingKey(byte[] cloneInfoEncryptingKey)

   {
      
      // Kept without copying. Its full length is sent as the encrypting key length on the next
      // call.
      ivCloneInfoEncryptingKey = cloneInfoEncryptingKey;
   
   }


   /**
    * Store the name of the certifying key pair.
    * 
    * @param certifyingKeyName
    *        The name of the certifying key pair.
    */
   public void setCertifyingKeyName(String certifyingKeyName)

   {
      
      // A null name is sent as an empty string padded to 64 bytes.
      ivCertifyingKeyName = certifyingKeyName;
   
   }


   /**
    * Store the name of the private key pair.
    * 
    * @param privateKeyName
    *        The name of the private key pair.
    */
   public void setPrivateKeyName(String privateKeyName)

   {
   
      // A null name is sent as an empty string padded to 64 bytes.
      ivPrivateKeyName = privateKeyName; 
      
   }


   /**
    * Store the index of the master key share.
    * 
    * @param shareIndex
    *        The index of the master key share.
    */
   public void setShareIndex(int shareIndex)

   {
   
      ivShareIndex = shareIndex;
      
   }


   /**
    * Store the certificate.
    * 
    * @param certificate
    *        The certificate.
    */
   public void setCertificate(byte[] certificate)

   {
   
      // Kept without copying. A null certificate is sent with length 0.
      ivCertificate = certificate;
      
   }


}
