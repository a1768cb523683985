/*
 * Detects which cryptographic hardware features are available and publishes them as static flags
 * and a level string. The constructor passes an 8-byte buffer to the native HIKM manager, which
 * fills it with the level text. It then runs three queries through invokeCSFIQF to set the
 * enhanced-wrapping, OFB/CFB/GCM and ECC flags. Next it derives the four HCR level flags from the
 * level text with isLevelAtLeast. All state is static, so constructing an instance sets the values
 * the static getters return; before that they return false or an empty string. Every trace and
 * console text is read from the decodedStrings table, which Fetch builds once at class load.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;

/**
 * Final, with static fields only, so every instance shares one set of results and the latest
 * construction overwrites the previous one.
 */
final class CryptoCapabilities {

   // Decodes the two encrypted tables of trace and console strings
   private static String[] Fetch()
   {
      // The table has a fixed size of 131, and callers index it directly; an index of 131 or more
      // would throw.
      String r[] = new String[131];
      // q is the next free slot; entries from both passes are stored one after another, so the
      // second table's entries follow the first table's.
      int q = 0;
      String s = "";
      int l = "".length();
      // The first entry's length is set here instead of being read from the data; each later
      // entry's length is read from the character just before it.
      int i = 20;
      // The cursor starts at -1 because the loop increments it before reading; the first read
      // therefore covers characters 0 to 19.
      int n = -1;
      // Each pass uses its own key value, which is combined with the per-position mask.
      int key = 3;
      boolean second = false;
      while (true)
      {
         n++;
         // Each entry is read from the current position. For example, with the initial length of
         // 20 the first read covers 0..19. The cursor then advances to 20, the length character at
         // 20 is read, and the next entry starts at 21.
         char[] c = s.substring(n, n + i).toCharArray();
         int k = 0;
         do
         {
            int mask;
            // The mask cycles through seven values by position within the entry, so position 7
            // reuses the mask of position 0.
            switch (k % 7)
            {
               case 0:
                  mask = 213;
                  break;
               case 1:
                  mask = 109;
                  break;
               case 2:
                  mask = 142;
                  break;
               case 3:
                  mask = 176;
                  break;
               case 4:
                  mask = 125;
                  break;
               case 5:
                  mask = 14;
                  break;
               default:
                  mask = 174;
                  break;
            }
            // XOR with key^mask is its own inverse, so applying the same step twice returns the
            // original character.
            c[k] = (char) (c[k] ^ (key ^ mask));
            k++;
         } while (k < c.length);
         // Interning lets identical entries share one String instance.
         r[q++] = new String(c).intern();
         // When the advanced cursor is still inside the data, the character there is the next
         // entry's length; otherwise the current table is done.
         if ((n += i) < l)
         {
            // the next character holds the length of the following entry
            i = s.charAt(n);
            continue;
         }
         // The loop ends only after the second table is finished; after the first table it resets
         // the state and starts the second pass.
         if (second)
            break;
         s = "";
         l = "".length();
         // The second pass resets the cursor, sets its own first-entry length of 27 and its own
         // key, and marks itself as the second pass so the next exhaustion stops the loop.
         i = 27;
         n = -1;
         key = 44;
         second = true;
      }
      return r;
   }

   /**
    * Must be declared before debug and className, because static initializers run in textual order
    * and both of those index this table.
    */
   private static final String[] decodedStrings = Fetch();

   /** Debug tracer; null when tracing is disabled */
   private static Debug debug = Debug.getInstance(decodedStrings[41]);

   /**
    * Passed as the class name to every trace call.
    */
   private static String className = decodedStrings[110];
   
   private static boolean IsPCICAPresent = false;
   private static boolean IsPCIXCCPresent = false;
   private static boolean IsPCICCPresent = false;
   private static boolean IsCryptoAssistPresent = false;
   private static boolean IsDESCryptoAssistPresent = false;
   private static boolean Is3DESCryptoAssistPresent = false;
   private static boolean IsICSFPresent = false;
   private static boolean IsSHACryptoAssistPresent = false;
   private static boolean Is4096RNGLSupported = false;
   /**
    * Filled from the 8 bytes returned by SetupCardInformation; isLevelAtLeast reads its characters
    * 3 to 6.
    */
   private static String ICSFlevel = "";
   private static boolean IsSHA256CryptoAssistPresent = false;
   private static boolean IsSHA512CryptoAssistPresent = false;
   private static boolean IsAES128CryptoAssistPresent = false;
   private static boolean IsAES192CryptoAssistPresent = false;
   private static boolean IsAES256CryptoAssistPresent = false;

   private static boolean IsHCR7790OrLaterPresent = false;
   private static boolean IsHCR7780OrLaterPresent = false;
   private static boolean IsHCR7770OrLaterPresent = false;
   private static boolean IsHCR7751OrLaterPresent = false;
   
   private static boolean Is64Bit = false;
   private static boolean IsEnhancedWrappingPresent = false;
   
   private static boolean IsOfbCfbGcmSupported = false;
   
   private static boolean IsInternalECCKeysSupported = false;
   private static boolean IsECCDiffieHellmanSupported = false;

   /** Native interface used to query the crypto hardware */
   private static HIKM hardwareKeyManager = new HIKM();
   /**
    * Created only when tracing is on; it is used only inside debug branches, including the ones in
    * invokeCSFIQF.
    */
   private static HexDumpEncoder encoder	=	null;
   
   /** Queries the crypto hardware and records its capabilities */
   public CryptoCapabilities () {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[42]);
         // The encoder must exist before the init methods run, because invokeCSFIQF hex-dumps its
         // buffers when tracing.
         encoder = new HexDumpEncoder();
      }
      // Eight bytes receive the level text from the native call; the text is converted to
      // ICSFlevel below.
      byte[] info = new byte[8];
      hardwareKeyManager.SetupCardInformation(this,info);
      // The three queries are independent; each one catches its own query failure and clears its
      // flags, so one failing query does not stop the others.
      initEnhancedWrapping();
      initOfbCfbGcmSupport();
      initEccSupport(); 
      try {
    	  // The named encoding is used so the bytes become the same text on any platform; if the
    	  // encoding is missing, the fallback below uses the platform default.
    	  ICSFlevel = new String(info,decodedStrings[57]);
      } catch (UnsupportedEncodingException e) {
    	  if (debug != null) {
    		  debug.text(Debug.TYPE_PUBLIC | 0x8000L, className, decodedStrings[42], decodedStrings[64]);
    	  }
    	  ICSFlevel = new String(info);
      }
      // These lines must run after ICSFlevel is set, because isLevelAtLeast compares against it.
      IsHCR7751OrLaterPresent = isLevelAtLeast(decodedStrings[71]);
      IsHCR7770OrLaterPresent = isLevelAtLeast(decodedStrings[11]);
      IsHCR7780OrLaterPresent = isLevelAtLeast(decodedStrings[89]);
      IsHCR7790OrLaterPresent = isLevelAtLeast(decodedStrings[1]);
      if (debug != null) {
    	  // Builds one trace line that pairs each label with its getter's value; each getter also
    	  // emits its own exit trace.
    	  debug.text(Debug.TYPE_FINE, className, decodedStrings[42], new String(decodedStrings[119]+getIsICSFPresent()+decodedStrings[52]+getICSFlevel()+decodedStrings[32]+getIsCryptoAssistPresent()+decodedStrings[28]+getIsDESCryptoAssistPresent()+decodedStrings[125]+getIs3DESCryptoAssistPresent()+decodedStrings[4]+getIsSHACryptoAssistPresent()+decodedStrings[10]+getIs4096RNGLSupported()+decodedStrings[35]+getIsPCICAPresent()+decodedStrings[70]+getIsPCICCPresent()+decodedStrings[36]+getIsPCIXCCPresent()+decodedStrings[124]+getIsSHA256CryptoAssistPresent()+decodedStrings[34]+getIsSHA512CryptoAssistPresent()+decodedStrings[54]+getIsAES128CryptoAssistPresent()+decodedStrings[7]+getIsAES192CryptoAssistPresent()+decodedStrings[117]+getIsAES256CryptoAssistPresent()+decodedStrings[123]+getIsHCR7790OrLaterPresent()+decodedStrings[17]+getIsHCR7780OrLaterPresent()+decodedStrings[69]+getIsHCR7770OrLaterPresent()+decodedStrings[13]+getIsHCR7751OrLaterPresent()+decodedStrings[73]+getIs64Bit()+decodedStrings[108]+getIsEnhancedWrappingPresent()+decodedStrings[102]+getIsOfbCfbGcmSupported()+decodedStrings[19]+getIsInternalECCKeysSupported()+decodedStrings[48]+getIsECCDiffieHellmanSupported()));
      }
      // The property defaults to a given value when it is not set; only two accepted values
      // (case-insensitive) turn on the console report below.
      String env = System.getProperty(decodedStrings[29], decodedStrings[37]);  
      if (env.compareToIgnoreCase(decodedStrings[101]) == 0 ||
    	         env.compareToIgnoreCase(decodedStrings[14]) == 0) {
        // The console report goes to standard output regardless of tracing, one label and value
        // per line.
        System.out.println(decodedStrings[77]);
        System.out.println(decodedStrings[0] + getIsICSFPresent());
        System.out.println(decodedStrings[63] + getICSFlevel());
        System.out.println(decodedStrings[62] + getIsCryptoAssistPresent());
        System.out.println(decodedStrings[24] + getIsDESCryptoAssistPresent());
        System.out.println(decodedStrings[26] + getIs3DESCryptoAssistPresent());
        System.out.println(decodedStrings[3] + getIsSHACryptoAssistPresent());
        System.out.println(decodedStrings[15] + getIs4096RNGLSupported());
        System.out.println(decodedStrings[49] + getIsPCICAPresent());
        System.out.println(decodedStrings[111] + getIsPCICCPresent());
        System.out.println(decodedStrings[40] + getIsPCIXCCPresent());
        System.out.println(decodedStrings[100] + getIsSHA256CryptoAssistPresent());
        System.out.println(decodedStrings[95] + getIsSHA512CryptoAssistPresent());
        System.out.println(decodedStrings[23]+ getIsAES128CryptoAssistPresent());
        System.out.println(decodedStrings[76]+ getIsAES192CryptoAssistPresent());
        System.out.println(decodedStrings[97]+ getIsAES256CryptoAssistPresent());
        System.out.println(decodedStrings[93]+ getIsHCR7790OrLaterPresent());
        System.out.println(decodedStrings[30]+ getIsHCR7780OrLaterPresent());
        System.out.println(decodedStrings[65]+ getIsHCR7770OrLaterPresent());
        System.out.println(decodedStrings[33]+ getIsHCR7751OrLaterPresent());
        System.out.println(decodedStrings[78]+ getIs64Bit());
        System.out.println(decodedStrings[59]+ getIsEnhancedWrappingPresent());
        System.out.println(decodedStrings[80]+ getIsOfbCfbGcmSupported());
        System.out.println(decodedStrings[2]+ getIsInternalECCKeysSupported());
        System.out.println(decodedStrings[44]+ getIsECCDiffieHellmanSupported());
      }
      if (debug != null) {
          debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[42]);
       }
   }   
   
   /**
    * Each getter follows the same pattern: it records an exit trace carrying the value when
    * tracing is on, then returns the static field last set by the constructor.
    */
   public static boolean getIsPCICAPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[66],IsPCICAPresent);
	   }
	   return IsPCICAPresent;
   }
   
   public static boolean getIsPCIXCCPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[120],IsPCIXCCPresent);
	   }
	   return IsPCIXCCPresent;
   }
   
   public static boolean getIsPCICCPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[90],IsPCICCPresent);
	   }
	   return IsPCICCPresent;
   }
   
   public static boolean getIsCryptoAssistPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[113],IsCryptoAssistPresent);
	   }
	   return IsCryptoAssistPresent;
   }
   
   public static boolean getIsICSFPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[50],IsICSFPresent);
	   }
	   return IsICSFPresent;
   }
   
   public static boolean getIsDESCryptoAssistPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[88],IsDESCryptoAssistPresent);
	   }
	   return IsDESCryptoAssistPresent;
   }
   
   public static boolean getIs3DESCryptoAssistPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[82],Is3DESCryptoAssistPresent);
	   }
	   return Is3DESCryptoAssistPresent;
   }
   
   public static boolean getIsSHACryptoAssistPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[39],IsSHACryptoAssistPresent);
	   }
	   return IsSHACryptoAssistPresent;
   }
   
   public static boolean getIs4096RNGLSupported() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[127],Is4096RNGLSupported);
	   }
	   return Is4096RNGLSupported;
   }
   
   /**
    * Returns an empty string if no instance has been constructed yet.
    */
   public static String getICSFlevel() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[126],ICSFlevel);
	   }
	   return ICSFlevel;
   }
   
   public static boolean getIsSHA256CryptoAssistPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[98],IsSHA256CryptoAssistPresent);
	   }
	   return IsSHA256CryptoAssistPresent;
   }
   
   public static boolean getIsSHA512CryptoAssistPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[91],IsSHA512CryptoAssistPresent);
	   }
	   return IsSHA512CryptoAssistPresent;
   }
   
   public static boolean getIsAES128CryptoAssistPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[122],IsAES128CryptoAssistPresent);
	   }
	   return IsAES128CryptoAssistPresent;
   }
   
   public static boolean getIsAES192CryptoAssistPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[31],IsAES192CryptoAssistPresent);
	   }
	   return IsAES192CryptoAssistPresent;
   }
   
   public static boolean getIsAES256CryptoAssistPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[45],IsAES256CryptoAssistPresent);
	   }
	   return IsAES256CryptoAssistPresent;
   }
   
   public static boolean getIsHCR7751OrLaterPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[87],IsHCR7751OrLaterPresent);
	   }
	   return IsHCR7751OrLaterPresent;
   }
   
   public static boolean getIsHCR7770OrLaterPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[56],IsHCR7770OrLaterPresent);
	   }
	   return IsHCR7770OrLaterPresent;
   }
   
   public static boolean getIsHCR7780OrLaterPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[43],IsHCR7780OrLaterPresent);
	   }
	   return IsHCR7780OrLaterPresent;
   }
   
   public static boolean getIsHCR7790OrLaterPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[81],IsHCR7790OrLaterPresent);
	   }
	   return IsHCR7790OrLaterPresent;
   }
   
   //Determine if ICSF level is at least equal to specified level hwlevel
   private static boolean isLevelAtLeast(String hwlevel) {
	   // Compares the four characters at positions 3 to 6 of the level text with the required
	   // level, reading both as hexadecimal.
	   if (debug != null) {
		   debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[129], hwlevel);
	   }
	   boolean ret=false;
	   String lev = getICSFlevel();
	   // Needs at least 7 characters; a shorter level string makes substring throw, which is not
	   // caught here.
	   lev = lev.substring(3,7);
	   int levval = 0, reqlev = 0;
	   if (null != debug) {
		   debug.text(Debug.TYPE_PUBLIC, className,decodedStrings[129],decodedStrings[118] + lev);
		   debug.text(Debug.TYPE_PUBLIC, className,decodedStrings[129],decodedStrings[27] + hwlevel);
	   }
	   try {
		   // Both values are read in base 16. For example, if lev is "77A0" (30624) and hwlevel is
		   // "7790" (30608), then 30624 >= 30608 and the method returns true.
		   levval = Integer.parseInt(lev, 16);
		   reqlev = Integer.parseInt(hwlevel, 16);
		   if (null != debug) {
			   debug.text(Debug.TYPE_PUBLIC, className,decodedStrings[129],decodedStrings[106] + levval);
			   debug.text(Debug.TYPE_PUBLIC, className,decodedStrings[129],decodedStrings[9] + reqlev);
		   }
	   } catch (NumberFormatException nfe) {
		   if (null != debug) {
			   debug.text(Debug.TYPE_PUBLIC, className,decodedStrings[129], decodedStrings[8]);
			   debug.exit(40960L, className, decodedStrings[129], ret);
		   }
	      // Any non-hex character in either value returns false, so an unreadable level disables
	      // the feature instead of failing construction.
	      return ret;
	   }
	   //Check hwlevel request against current level.. if current is numerically at least as big then ok... so return true
	   if (levval >= reqlev)
	   {
		   ret = true;
	   }
	   if(debug != null) {
		   debug.exit(40960L, className, decodedStrings[129], ret);
	   }
	   return ret;
   }
   
   public static boolean getIs64Bit() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[67],Is64Bit);
	   }
	   return Is64Bit;
   }
   
	public static boolean getIsOfbCfbGcmSupported() {
		if (debug != null) {
			debug.exit(40960L, className, decodedStrings[47],IsOfbCfbGcmSupported);
		}
		return IsOfbCfbGcmSupported;
	}
   
   
   public static boolean getIsEnhancedWrappingPresent() {
	   if (debug != null) {
		   debug.exit(40960L, className, decodedStrings[20],IsEnhancedWrappingPresent);
	   }
	   return IsEnhancedWrappingPresent;
   }
   
   /**
    * Package-private, unlike the public getters, and traces both entry and exit.
    */
   static boolean getIsInternalECCKeysSupported() {
	   if (debug != null) {
		   debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className, decodedStrings[22]);
		   debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className, decodedStrings[22],IsInternalECCKeysSupported);
	   }
	   return IsInternalECCKeysSupported;
   }
   
   static boolean getIsECCDiffieHellmanSupported() {
	   if (debug != null) {
		   debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className, decodedStrings[109]);
		   debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className, decodedStrings[109],IsECCDiffieHellmanSupported);
	   }
	   return IsECCDiffieHellmanSupported;
   }
   
   private static void initEnhancedWrapping() {
	   if (debug != null) {
	         debug.entry(Debug.TYPE_PUBLIC, className,decodedStrings[75]);
	   }
	   
	   // Sixteen bytes receive two 8-character fields; the trace below reads the first as the OFB
	   // setting and the second as the CFB setting.
	   byte[] csfiqfbuff = new byte[16];
	   for ( int i = 0; i < csfiqfbuff.length; i++ ) {
	      csfiqfbuff[i] = 0;
	   }
	   
	   try {
		   // Only a query failure is caught here; an encoding RuntimeException from invokeCSFIQF
		   // propagates out of the constructor.
		   invokeCSFIQF(decodedStrings[107], csfiqfbuff, 1);
	   } catch (JCECCARuntimeException e) {
	      IsEnhancedWrappingPresent = false;
	      if (debug != null) {
	           debug.text(Debug.TYPE_PUBLIC, className,decodedStrings[75], decodedStrings[25]);
	           debug.exit(40960L, className, decodedStrings[75]);
	      }
	      return;
	   }
	   
	   // Support is inferred only from the query succeeding; the returned bytes are used just for
	   // the trace below.
	   IsEnhancedWrappingPresent = true;
	   if (debug != null) {
		   String ofb_supp = null;
		   String cfb_supp = null;
		   try {
			   ofb_supp = new String(csfiqfbuff, 0, 8, decodedStrings[57]);
			   cfb_supp = new String(csfiqfbuff, 8, 8, decodedStrings[57]);
		   } catch (UnsupportedEncodingException e) {
			   if (null != debug) {
	   			   debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[75], decodedStrings[12]);
	   		   }

		   }
		   // Each 8-character field is compared with two known values, and a matching description
		   // (or a default one) is appended for the trace.
		   if (ofb_supp.equalsIgnoreCase(decodedStrings[86])) {
		      ofb_supp += decodedStrings[121];
		   }
		   else if (ofb_supp.equalsIgnoreCase(decodedStrings[16])) {
		      ofb_supp += decodedStrings[105];
		   }
		   else {
		      ofb_supp += decodedStrings[58];
		   }
		   if (cfb_supp.equalsIgnoreCase(decodedStrings[86])) {
		      cfb_supp += decodedStrings[121];
		   }
		   else if (cfb_supp.equalsIgnoreCase(decodedStrings[16])) {
		      cfb_supp += decodedStrings[105];
		   }
		   else {
		      cfb_supp += decodedStrings[58];
		   }
		   StringBuilder buffer = new StringBuilder();
		   buffer.append(decodedStrings[96]);
	        buffer.append(ofb_supp);
	        buffer.append("\n");
	        buffer.append(decodedStrings[85]);
	        buffer.append( cfb_supp);
	        buffer.append("\n");
		   debug.text(Debug.TYPE_PUBLIC, className,decodedStrings[75],buffer.toString());
	   }
	   
	   if (debug != null) {
         debug.exit(40960L, className, decodedStrings[75]);
      }
   }
   /*
    * Function that issues a csfiqf to determine whether OFB, CFB and GCM modes are supported
    */
   private static void initOfbCfbGcmSupport() {
	   // Issues the query into a 96-byte buffer, read as twelve 8-character fields.
	   String function = new String(decodedStrings[72]);
	   byte[] data = new byte[96];
	   // level=4 selects the fourth field, so the read starts at (4-1)*8 = 24 and covers bytes 24
	   // to 31.
	   int subfunction = 1, chars=8, level=4;
	   try {
		   if (debug != null)
	           debug.entry(40960L, className,decodedStrings[128]);
		   invokeCSFIQF(function, data, subfunction);
		   // trim removes padding so that, for example, " 9      " parses as 9.
		   String level_s = new String(data,(level-1)*chars,chars,decodedStrings[57]).trim();
		   level = new Integer(level_s).intValue();
		   // A numeric level of 8 or more enables OFB, CFB and GCM; a lower level leaves the flag
		   // as it was.
		   if ( level >= 8 ) {
			   if (null != debug) {
		   			   debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[128], decodedStrings[112] + level);
			   }
			   IsOfbCfbGcmSupported = true;
		   }
	   } catch(JCECCARuntimeException e) {
		  // A failed query or a missing encoding explicitly clears the flag.
		  IsOfbCfbGcmSupported = false; 
		  if(debug != null)
				  debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[128], decodedStrings[128], decodedStrings[51]);	
	   } catch( UnsupportedEncodingException e ) {
			  IsOfbCfbGcmSupported = false; 
			  if(null != debug)
  			     debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[128], decodedStrings[130]);
	   } finally {
		   if (debug != null) {
	         // The finally block writes the exit trace on every path, including exceptions.
	         debug.exit(40960L, className, decodedStrings[128]);
		   }
	   }
	   
   }
   
   /*
    * Function that issues a csfiqf to possibly determine if we have ECC support from the crypto card
    */
   private static void initEccSupport() {
	   
	   if (debug != null)
           debug.entry(40960L, className,decodedStrings[68]);
	   
	   String function = new String(decodedStrings[84]);
	   byte[] data = new byte[96];
	   // level=8 selects the eighth field: offset (8-1)*8 = 56, bytes 56 to 63 of the 96-byte
	   // buffer.
	   int subfunction = 1, chars=8, level=8;
	   
	   try {
		   
		   invokeCSFIQF(function, data, subfunction);
		   String level_s = new String(data,(level-1)*chars,chars,decodedStrings[57]).trim();
		   // The trimmed field is parsed as a decimal integer; a non-numeric value is caught below
		   // and clears both flags.
		   level = new Integer(level_s).intValue();
		   
		   //Level 2 supports internal ECC keys, level 3 adds ECC Diffie-Hellman
		   if ( level == 2 ) {
			   if (null != debug) {
		   			   debug.text(40960L, className, decodedStrings[68], decodedStrings[53] + level);
			   }
			   IsInternalECCKeysSupported = true;
		   } else if ( level == 3 ) {
			   if (null != debug) {
		   			   debug.text(40960L, className, decodedStrings[68], decodedStrings[53] + level);

			   }
			   // Level 3 enables both flags. Any level other than 2 or 3 leaves both flags as they
			   // were.
			   IsInternalECCKeysSupported = true;
			   IsECCDiffieHellmanSupported = true;
		   }
	   
	   } catch(JCECCARuntimeException e) {
		  // Each failure path clears both flags, so ECC Diffie-Hellman is never reported without
		  // internal ECC keys.
		  IsInternalECCKeysSupported = false; 
		  IsECCDiffieHellmanSupported = false;
		  if(debug != null)
		      debug.text(40960L,className,decodedStrings[68], decodedStrings[79]);
	   } catch( UnsupportedEncodingException e ) {
			  IsInternalECCKeysSupported = false;
			  IsECCDiffieHellmanSupported = false;
			  if(debug != null)
			      debug.text(40960L,className,decodedStrings[68],decodedStrings[104]);
	   } catch ( NumberFormatException e ) {
		  IsInternalECCKeysSupported = false;
		  IsECCDiffieHellmanSupported = false;
		  if(debug != null)
		      debug.text(40960L,className,decodedStrings[68], decodedStrings[61]);
	   } finally {
	      if (debug != null)
	            debug.exit(40960L, className,decodedStrings[68]);
	   }
	   
	   
   }
   
   /** 
    * Issues a CSFIQF query and fills data with the returned information.
    *
    * @param function the query function name
    * @param data buffer that receives the returned data
    * @param subfunction the rule array count passed with the query
    * @throws JCECCARuntimeException if the return or reason code is not zero
    */
   private static void invokeCSFIQF(
                       String function,
                       byte[] data,
                       int subfunction)
   {
      if (debug != null) {
         Object parms[] = {function, data, new Integer(subfunction)};
         debug.entry(40960L, className, decodedStrings[74], parms);
         debug.text(40960L, className, decodedStrings[74],decodedStrings[99] + function + "\n" +decodedStrings[18] + encoder.encodeBuffer(data) + "\n"+decodedStrings[46] + subfunction);
      }

      // verb and key go in as zero and come back holding the return code and the reason code, read
      // right after the native call.
      hikmNativeInteger verb = new hikmNativeInteger (0);
      hikmNativeInteger key = new hikmNativeInteger (0);
      hikmNativeInteger cardID = new hikmNativeInteger (0);
      byte keyLblBuffer[] = new byte[0];
      // The subfunction value is carried in the slot-id holder.
      hikmNativeInteger slotId = new hikmNativeInteger (subfunction);
      byte rcv[] = new byte[0];
      // Tells the native call how many bytes the data buffer can hold; the value after the call is
      // traced.
      hikmNativeInteger length = new hikmNativeInteger (data.length);
      hikmNativeInteger rcLength = new hikmNativeInteger (0);
      byte data_tmp[] = new byte[0];
      byte function_tmp[] = new byte[0];

      try
      {
         // The function name is sent as bytes in the fixed encoding; if that encoding is missing,
         // a plain RuntimeException is thrown instead of a JCECCARuntimeException.
         function_tmp = function.getBytes (decodedStrings[57]);
      }
      catch (UnsupportedEncodingException e)
      {
         if (null != debug)
         {
            debug.exception(40960L, className, decodedStrings[74],e);
            debug.exit(40960L, className, decodedStrings[74]);
         }
         throw new RuntimeException (decodedStrings[83], e);
      }
      
      if (null != debug)
      {
    	  String kbuff = encoder.encodeBuffer(keyLblBuffer);
    	  String fstr = encoder.encodeBuffer(function_tmp);
    	  String dstr = encoder.encodeBuffer(data);
    	  String ztr = encoder.encodeBuffer(data_tmp);
         StringBuilder buffer = new StringBuilder();
         buffer.append(decodedStrings[55]);
         buffer.append(verb.getValue());
         buffer.append(decodedStrings[6]);
         buffer.append(key.getValue());
         buffer.append(decodedStrings[115]);
         buffer.append(slotId.getValue());
         buffer.append(decodedStrings[103]);
         buffer.append(fstr);
         buffer.append(decodedStrings[21]);
         buffer.append( length.getValue());
         buffer.append(decodedStrings[5]);
         buffer.append(rcLength.getValue());
         buffer.append("\n");
         debug.text(40960L, className, decodedStrings[74], buffer.toString());
      }
      
      // The native call fills data in place; callers read their fields from that same array
      // afterwards.
      hardwareKeyManager.CSFIQF( verb, key, cardID, keyLblBuffer,
            slotId, function_tmp, length, data, rcLength, data_tmp);
      
      int retcode = verb.getValue();
      int rsncode = key.getValue();
      
      if (null != debug)
      {
    	  String kbuff = encoder.encodeBuffer(keyLblBuffer);
    	  String fstr = encoder.encodeBuffer(function_tmp);
    	  String dstr = encoder.encodeBuffer(data);
    	  String ztr = encoder.encodeBuffer(data_tmp);
         StringBuilder buffer = new StringBuilder();
         buffer.append(decodedStrings[38]);
         buffer.append(retcode);
         buffer.append( decodedStrings[6]);
         buffer.append(rsncode);
         buffer.append(decodedStrings[21]);
         buffer.append( length.getValue());
         buffer.append(decodedStrings[94]);
         buffer.append( dstr);
         buffer.append("\n");
         debug.text(40960L, className, decodedStrings[74], buffer.toString());
      }
      
      // Only a zero return code together with a zero reason code counts as success; any other pair
      // becomes an exception that carries both codes.
      if ( retcode == 0 && rsncode == 0 ) {
         if (debug != null) {
            debug.exit(40960L, className, decodedStrings[74]);
         }
         return;
      }
      
      JCECCARuntimeException e = new JCECCARuntimeException(1, decodedStrings[74],
                                           decodedStrings[60] + retcode
                                           + decodedStrings[114] + rsncode, retcode, rsncode);
      if (debug != null) {
    	  debug.text(40960L, className, decodedStrings[74], decodedStrings[92] + retcode + decodedStrings[116] + rsncode);
         debug.exit(40960L, className, decodedStrings[74]);
      }
      // Callers catch this exception type to turn a failed query into a false capability flag.
      throw e;
   }



}
