package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * <br><b><font size="-1">ICSF CCA Verb CSNBCVG : </font></b><i><font size="-1">
 * Control Vector Generate</i>
 */
public class CSNBCVG extends CCAVerbWithRules  
{

	/*
	 * Rule-array keywords.
	 */
	public static final String ANY       = "ANY"; //$NON-NLS-1$

	/**
	 * Rule-array keywords. Each Java name matches its string, except that a hyphen in the string
	 * becomes an underscore in the name.
	 */
	public static final String DALL      = "DALL"; //$NON-NLS-1$

	public static final String DKYL0     = "DKYL0"; //$NON-NLS-1$

	public static final String DKYL1     = "DKYL1"; //$NON-NLS-1$

	public static final String DKYL2     = "DKYL2"; //$NON-NLS-1$

	public static final String DKYL3     = "DKYL3"; //$NON-NLS-1$

	public static final String DKYL4     = "DKYL4"; //$NON-NLS-1$

	public static final String DKYL5     = "DKYL5"; //$NON-NLS-1$

	public static final String DKYL6     = "DKYL6"; //$NON-NLS-1$

	public static final String DKYL7     = "DKYL7"; //$NON-NLS-1$

	public static final String DMAC      = "DMAC"; //$NON-NLS-1$

	public static final String DMKEY     = "DMKEY"; //$NON-NLS-1$

	public static final String DMPIN     = "DMPIN"; //$NON-NLS-1$

	public static final String DMV       = "DMV"; //$NON-NLS-1$

	public static final String DOUBLE    = "DOUBLE"; //$NON-NLS-1$

	public static final String DPVR      = "DPVR"; //$NON-NLS-1$

	public static final String EPINGEN   = "EPINGEN"; //$NON-NLS-1$

	public static final String EPINGENA  = "EPINGENA"; //$NON-NLS-1$

	public static final String EPINVER   = "EPINVER"; //$NON-NLS-1$

	public static final String EXEX      = "EXEX"; //$NON-NLS-1$

	public static final String EXPORT    = "EXPORT"; //$NON-NLS-1$

	public static final String IMPORT    = "IMPORT"; //$NON-NLS-1$

	public static final String IMIM      = "IMIM"; //$NON-NLS-1$

	public static final String IMEX      = "IMEX"; //$NON-NLS-1$

	public static final String KEYPART   = "KEYPART"; //$NON-NLS-1$

	public static final String KEYLN8    = "KEYLN8"; //$NON-NLS-1$

	public static final String KEYLN16   = "KEYLN16"; //$NON-NLS-1$

	/**
	 * The string sent keeps the hyphen. Only the Java name uses an underscore.
	 */
	public static final String LMTD_KEK  = "LMTD-KEK"; //$NON-NLS-1$

	public static final String MIXED     = "MIXED"; //$NON-NLS-1$

	public static final String CPINGEN   = "CPINGEN"; //$NON-NLS-1$

	public static final String CPINGENA  = "CPINGENA"; //$NON-NLS-1$

	public static final String CPINENC   = "CPINENC"; //$NON-NLS-1$

	public static final String NOT_KEK   = "NOT-KEK"; //$NON-NLS-1$

	public static final String NO_XPORT  = "NO-XPORT"; //$NON-NLS-1$

	public static final String XPORT_OK  = "XPORT-OK"; //$NON-NLS-1$

	public static final String NO_SPEC   = "NO-SPEC"; //$NON-NLS-1$

	public static final String NOOFFSET  = "NOOFFSET"; //$NON-NLS-1$

	public static final String OPEX      = "OPEX"; //$NON-NLS-1$

	public static final String OPIM      = "OPIM"; //$NON-NLS-1$

	public static final String PIN       = "PIN"; //$NON-NLS-1$

	public static final String REFORMAT  = "REFORMAT"; //$NON-NLS-1$

	public static final String SINGLE    = "SINGLE"; //$NON-NLS-1$

	public static final String SMPIN     = "SMPIN"; //$NON-NLS-1$

	public static final String SMKEY     = "SMKEY"; //$NON-NLS-1$

	public static final String TRANSLAT  = "TRANSLAT"; //$NON-NLS-1$

	public static final String UKPT      = "UKPT"; //$NON-NLS-1$

	public static final String XLATE     = "XLATE"; //$NON-NLS-1$

	/**
	 * Same string as KEYTYPE_DATA. This one goes in the rule array; the other is passed to
	 * setKeyType.
	 */
	public static final String DATA      = "DATA"; //$NON-NLS-1$

	public static final String DDATA      = "DDATA"; //$NON-NLS-1$

	public static final String DEXP      = "DEXP"; //$NON-NLS-1$

	public static final String DIMP      = "DIMP"; //$NON-NLS-1$

	/**
	 * Same string as CSNBDKG.CLR8_ENC.
	 */
	public static final String CLR8_ENC = "CLR8-ENC"; //$NON-NLS-1$

	public static final String VISA_PVV = "VISA-PVV";//$NON-NLS-1$

	public static final String INBK_PIN = "INBK-PIN";//$NON-NLS-1$

	public static final String GBP_PIN = "GBP-PIN"; //$NON-NLS-1$

	public static final String IBM_PIN = "IBM-PIN"; //$NON-NLS-1$

	public static final String IBM_PINO = "IBM-PINO"; //$NON-NLS-1$

	public static final String GBP_PINO = "GBP-PINO"; //$NON-NLS-1$



	/**
      * Key type keyword for a CIPHER key.  
      */
   public static final String KEYTYPE_CIPHER		= "CIPHER" ; //$NON-NLS-1$

	/**
      * Key type keyword for a CVARENC key.  
      */
   public static final String KEYTYPE_CVARENC		= "CVARENC"; //$NON-NLS-1$

	/**
      * Key type keyword for a CVARDEC key.  
      */
   public static final String KEYTYPE_CVARDEC		= "CVARDEC"; //$NON-NLS-1$

	/**
      * Key type keyword for a CVARPINE key.  
      */
   public static final String KEYTYPE_CVARPINE		= "CVARPINE"; //$NON-NLS-1$

	/**
      * Key type keyword for a CVARXCVL key.  
      */
   public static final String KEYTYPE_CVARXCVL		= "CVARXCVL"; //$NON-NLS-1$

	/**
      * Key type keyword for a CVARXCVR key.  
      */
   public static final String KEYTYPE_CVARXCVR		= "CVARXCVR"; //$NON-NLS-1$

	/**
      * Key type keyword for a DATA key.  
      */
   public static final String KEYTYPE_DATA			= "DATA"; //$NON-NLS-1$

	/**
      * Key type keyword for a DATAC key.  
      */
   public static final String KEYTYPE_DATAC			= "DATAC"; //$NON-NLS-1$

	/**
      * Key type keyword for a DATAM key.  
      */
   public static final String KEYTYPE_DATAM			= "DATAM"; //$NON-NLS-1$

	/**
      * Key type keyword for a DATAMV key.  
      */
   public static final String KEYTYPE_DATAMV		= "DATAMV"; //$NON-NLS-1$

	/**
      * Key type keyword for a DECIPHER key.  
      */
   public static final String KEYTYPE_DECIPHER		= "DECIPHER"; //$NON-NLS-1$

	/**
      * Key type keyword for a DKYGENKY key.  
      */
   public static final String KEYTYPE_DKYGENKY		= "DKYGENKY"; //$NON-NLS-1$

	/**
      * Key type keyword for an EXPORTER key. 
      */
   public static final String KEYTYPE_EXPORTER		= "EXPORTER"; //$NON-NLS-1$

	/**
      * Key type keyword for an IKEYXLAT key.  
      */
   public static final String KEYTYPE_IKEYXLAT		= "IKEYXLAT"; //$NON-NLS-1$

	/**
      * Key type keyword for an IPINENC key.  
      */
   public static final String KEYTYPE_IPINENC		= "IPINENC"; //$NON-NLS-1$

	/**
      * Key type keyword for an ENCIPHER key.  
      */
   public static final String KEYTYPE_ENCIPHER		= "ENCIPHER"; //$NON-NLS-1$

	/**
      * Key type keyword for an IMPORTER key.  
      */
   public static final String KEYTYPE_IMPORTER		= "IMPORTER"; //$NON-NLS-1$

	/**
      * Key type keyword for a KEYGENKY key.  
      */
   public static final String KEYTYPE_KEYGENKY		= "KEYGENKY"; //$NON-NLS-1$

	/**
      * Key type keyword for a MAC key.  
      */
   public static final String KEYTYPE_MAC			= "MAC"; //$NON-NLS-1$

	/**
      * Key type keyword for a MACVER key.  
      */
   public static final String KEYTYPE_MACVER		= "MACVER"; //$NON-NLS-1$

   /**
    * Key type keyword for an OKEYXLAT key.
    */
   public static final String KEYTYPE_OKEYXLAT	= "OKEYXLAT"; //$NON-NLS-1$

	/**
      * Key type keyword for a PINGEN key.  
      */
   public static final String KEYTYPE_PINGEN		= "PINGEN"; //$NON-NLS-1$

	/**
      * Key type keyword for a PINVER key.  
      */
   public static final String KEYTYPE_PINVER		= "PINVER"; //$NON-NLS-1$

   /**
    * Key type keyword for an OPINENC key.
    */
   public static final String KEYTYPE_OPINENC	= "OPINENC"; //$NON-NLS-1$

	/**
      * Key type keyword for a SECMSG key.
      */
   public static final String KEYTYPE_SECMSG		= "SECMSG"; //$NON-NLS-1$



   /**
    * The key type keyword, padded to 8 bytes when the verb is called.
    */
   private String keyType = null;
   /**
    * The output control vector.
    */
   private byte[] controlVector = null;


   /**
    * Creates a new <b><code>CSNBCVG</code></b> instance.
    */
    public CSNBCVG()
       {
       }

   /**
    * Invokes the ICSF C API <code>CSNBCVG</code>.
    * @exception com.ibm.crypto.hardware.common.CCAException Thrown if a known or unknown
    *				exception occurred when interacting with ICSF or the underlying
    *				platform.
    */
   protected void callVerb() throws CCAException
      {
      // An unset key type becomes an empty string and is sent as eight spaces after padding.
      if (keyType == null)
         { keyType = ""; }

      // A fresh 8-byte buffer is passed on each call. Its contents are not kept once callVerb
      // returns.
      byte[] keyLengthInfo = new byte[8];
      // Reallocated on each call, so an array returned earlier by getControlVector is not
      // overwritten by a later call.
      controlVector = new byte[16];
      // The key type is padded with spaces to 8 bytes: "MAC" goes as "MAC" plus five spaces. Every
      // key type constant here is at most 8 characters.
      getRoot().CSNBCVG(ivReturnCode,
                        ivReasonCode,
                        getExitDataLength(),
                        getExitData(),
                        CCAUtil.string2BytesPad(keyType,8,CCAUtil.space()),
                        getRuleArrayCount(),
                        getRuleArray(),
                        keyLengthInfo,
                        controlVector);
      }

    /**
     * Dumps the CCAVerb.
     */
        public void dump()
        {
            // Writes only the class name at level 1. The indent and outdent enclose no lines, and
            // the base class dump follows.
            CCADebug.write("Class "+getVerbName(),1); //$NON-NLS-1$
            CCADebug.indent();
            CCADebug.outdent();
            super.dump();
        }

   /**
    * Sets the key type.
    * @param keyTypes java.lang.String The defined keyword representing the type
    *				key needed.
    */
    public void setKeyType(String keyTypes)
       {
       // Stored as given. No check is made against the key type constants.
       keyType = keyTypes;
       }

   /**
    * Returns the control vector bytes.
    */
    public byte[] getControlVector()
       {
       // Null until callVerb has run, afterwards a 16-byte array. Returned without copying.
       return controlVector;
       }

}
