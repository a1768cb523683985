/*
 * Computes message digests for the JCA MessageDigest API by handing the message to native calls on
 * HIKM in chunks of up to 2048 bytes. engineUpdate gathers input into buffer and, whenever the
 * buffer fills, sends it through processBlocks as a non-final chunk; engineDigest sends whatever
 * is left, possibly nothing, as the final chunk together with an output array and then resets the
 * object. The constructor turns the algorithm name into mode, and processBlocks uses mode to pick
 * one of five hashing routines, each of which chooses a rule array from whether this is the first
 * chunk and whether it is the final one. Between calls the running result lives in iv plus either
 * hashState or wideState, and firstBlock records whether any non-final chunk has been sent; init
 * or engineReset must set these up before the first chunk. Each routine uses the call named for
 * its hash when CryptoCapabilities reports the matching assist, and CSNBOWHJ otherwise.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.MessageDigestSpi;
import java.util.Arrays;

/**
 * Implements Cloneable so that the inherited MessageDigestSpi.clone, reached through super.clone
 * in clone below, copies the object instead of throwing CloneNotSupportedException; clone then
 * replaces every array field with its own copy.
 */
class CryptoAssistDigest extends MessageDigestSpi implements Cloneable
{
   /**
    * Number of bytes in a finished digest, fixed by the constructor; it sizes hashState and every
    * result array, and hashSha1, hashSha256 and hashSha512 also pass it as the chaining vector
    * length.
    */
   private  int      digestLength   = 0;            // length of digest
   private  String       algorithm      = null;        // name of algorithm
   // selects the hashing routine used by processBlocks
   private int			mode = 0;

   /**
    * Capacity of buffer; every non-final chunk sent to processBlocks is exactly this many bytes,
    * and the final chunk is shorter, from 0 to 2047 bytes, because engineUpdate flushes a buffer
    * as soon as it is full.
    */
   private static final int BLOCK_SIZE  = 2048;
   /**
    * Size of wideState in mode 224, also passed by hashSha224 as its chaining vector length.
    */
   private static int sha256Length = 32;
   /**
    * Size of wideState in mode 3, also passed by hashSha384 as its chaining vector length.
    */
   private static int sha512Length = 64;
   /**
    * 128 bytes, zeroed by init and engineReset; the same array goes to every native call of one
    * message, so whatever a call leaves in it reaches the next call.
    */
   private  byte[]   iv;                          //chaining vector
   /**
    * Allocated by init only for mode 3 (64 bytes) and mode 224 (32 bytes) and null in the other
    * modes, which is why reset, clone and the copy constructor touch it only in those two modes;
    * hashSha224 and hashSha384 hash into it and copy its leading bytes out at the end.
    */
   private  byte[]   wideState;                   //full-width state for SHA-224 and SHA-384
   /**
    * digestLength bytes; the running state for modes 1, 2 and 5, whose routines hash into it and
    * copy it out when finishing, while in modes 224 and 3 it only receives the leading bytes of
    * wideState after a final chunk.
    */
   private byte[]	hashState;
   /**
    * Holds input not yet sent; only its first bufferedCount bytes are meaningful, so engineReset
    * does not need to clear it.
    */
   private  byte[]   buffer;                      //buffer
   /**
    * Always 0 to 2047 between calls to engineUpdate; engineDigest sends exactly this many bytes as
    * the final chunk.
    */
   private  int      bufferedCount;               //bytes held in buffer
   /**
    * Kept equal to BLOCK_SIZE minus bufferedCount; engineUpdate recomputes it on entry instead of
    * relying on the stored value.
    */
   private  int      bufferSpace;                 //free space in buffer


   /**
    * True until the first non-final chunk has been sent; only a non-final call clears it, so a
    * message shorter than 2048 bytes reaches the final call with it still true and gets the
    * first-and-final rule array. init and engineReset set it back.
    */
   private  boolean  firstBlock = true;           //no block hashed yet
   /**
    * Trace sink looked up once in the static block; every trace in the class is guarded by a null
    * check, so tracing does nothing when the lookup yields null.
    */
   private static Debug debug;
   /**
    * Source name passed with every trace call, taken from the table once the table is filled.
    */
   private static String        debugSource;
   /**
    * Holds every name and message the class uses, referred to only by index: the algorithm names
    * matched in the constructor, the charset name, the rule array text, trace text and exception
    * messages.
    */
   private static final String[] stringTable;

   // decodes the string table
   static {
      // 101 slots, filled in order by the loop below across two passes; the later lookups index
      // into it directly, so an entry's position is its identity.
      String[] table = new String[101];
      int count = 0;
      String encoded = "";
      int encodedLength = encoded.length();
      // Length of the first segment of the first pass, given as a char constant; later lengths are
      // read from the encoded text itself.
      int segmentLength = 'h';
      int pos = -1;
      // key and mask together give the value XORed into each char, key ^ mask[idx % 7], so the
      // mask repeats every seven chars and each pass has its own key.
      int key = 54;
      boolean secondBlock = false;
      int[] mask = {178, 177, 244, 43, 122, 17, 30};
      // Each iteration turns one segment into one table entry; the loop runs two passes and stops
      // only after the second pass runs out of text.
      while (true) {
         // Steps past the length char that ends the previous segment; starting pos at -1 makes the
         // first step land on index 0.
         pos++;
         char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
         int idx = 0;
         do {
            // idx counts from 0 within each segment, so the mask position restarts with every
            // entry.
            chars[idx] = (char) (chars[idx] ^ (key ^ mask[idx % 7]));
            idx++;
         } while (idx < chars.length);
         // Interned so that equal strings share one instance; count advances once per segment,
         // which keeps entries in the order their segments appear.
         table[count++] = new String(chars).intern();
         // Moves pos onto the char after the segment; if that char exists it holds the next
         // segment's length, otherwise the current pass is over.
         pos += segmentLength;
         if (pos < encodedLength) {
            segmentLength = encoded.charAt(pos);
            continue;
         }
         // After the second pass the table is complete.
         if (secondBlock) {
            break;
         }
         // Starts the second pass with its own text, first length and key; pos goes back to -1 for
         // the same reason as at the start.
         encoded = "";
         encodedLength = encoded.length();
         segmentLength = '\u0010';
         pos = -1;
         key = 236;
         secondBlock = true;
      }
      stringTable = table;
      // Looked up only after the table is filled, since both the instance name and the source name
      // come from it.
      debug = Debug.getInstance(stringTable[52]);
      debugSource = stringTable[88];
      // One HIKM and one hikmNativeInteger are built here and dropped, so loading and initialising
      // those classes happens when this class is initialised rather than on the first hash.
      new HIKM();
      new hikmNativeInteger(0);
   }


   /* ===========================================================================
    * constructs digest
    * =========================================================================== */
   public CryptoAssistDigest(String alg, int digesLen)
   {
	   // Traces entry with the algorithm name and length passed in.
	   if (debug != null) {
		   Object[] debugParms = new Object[] { alg, digesLen };
		   debug.entry(Debug.TYPE_FINE, debugSource, stringTable[78], debugParms);
	   }
	   // digesLen is taken as given; nothing here checks it against the algorithm.
	   algorithm = alg;
	   digestLength = digesLen;

	   // MD Hash values
	   if (stringTable[78].equals(alg)) {
		   // Values 1, 2, 224, 3 and 5 are the only ones processBlocks handles; each matches one
		   // table name. A null alg matches nothing, because the table entry is the receiver of
		   // equals, and so ends in the exception below.
		   mode = 1;
	   }else if(stringTable[53].equals(alg)){
		   mode = 2;
	   }else if (stringTable[59].equals(alg)) {
		   mode = 224;

	   }else if (stringTable[46].equals(alg)) {
		   mode = 3;
	   }else if (stringTable[93].equals(alg)) {
		   mode = 5;
	   }else {
		   // Any unmatched name stops construction, so no object exists with a mode that
		   // processBlocks would ignore.
		   throw new RuntimeException(stringTable[8]);
	   }

	   // Must follow the mode choice, because init sizes wideState from mode.
	   init();
   }

   /* ===========================================================================
    * constructs digest
    * =========================================================================== */
   protected CryptoAssistDigest(String alg, int digesLen, CryptoAssistDigest eaDig)
   {
	   // Runs the other constructor first, so mode is chosen and init allocates fresh arrays
	   // before the copies below replace them.
	   this( alg, digesLen );
	   if (debug != null) {
		   Object[] debugParms = new Object[] { alg, digesLen, eaDig };
		   debug.entry(Debug.TYPE_FINE, debugSource, stringTable[78], debugParms);
	   }
	   // Repeats the field and mode setup of the chained constructor, which gives the same result
	   // for the same arguments.
	   algorithm = alg;
	   digestLength = digesLen;

	   // MD Hash values
	   if (stringTable[78].equals(alg)) {
		   mode = 1;
	   }else if(stringTable[53].equals(alg)){
		   mode = 2;
	   }else if (stringTable[59].equals(alg)) {
		   mode = 224;

	   }else if (stringTable[46].equals(alg)) {
		   mode = 3;
	   }else if (stringTable[93].equals(alg)) {
		   mode = 5;
	   }else {
		   throw new RuntimeException(stringTable[8]);
	   }

	   // Each array is cloned so that this digest and eaDig go on independently; bufferedCount and
	   // bufferSpace are copied with buffer so the buffered bytes stay consistent with their
	   // counts.
	   buffer       = (byte[])eaDig.buffer.clone();    //buffer
	   bufferedCount= eaDig.bufferedCount;
	   bufferSpace  = eaDig.bufferSpace;
	   iv           = (byte[])eaDig.iv.clone();
	   hashState    = (byte[])eaDig.hashState.clone();
	   // wideState is copied only in the modes where this object has one; it reads
	   // eaDig.wideState, so eaDig is expected to be in one of those modes as well.
	   if(mode == 3 || mode == 224)
	   {
		   wideState = (byte[])eaDig.wideState.clone();
	   }
	   // Copying firstBlock keeps the rule array choice of the next chunk the same as it would be
	   // in eaDig.
	   firstBlock = eaDig.firstBlock;

   }


   /**
    * Allocates fresh state for a new message; hashState gets digestLength bytes, wideState is
    * allocated only in modes 3 and 224, and every other mode keeps whatever wideState already was.
    */
   public void init()
   {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, stringTable[7]);
      }

      // New arrays start zeroed by the language, so no fill is needed here, unlike in engineReset.
      buffer       = new byte[BLOCK_SIZE];
      bufferedCount= 0;
      bufferSpace  = BLOCK_SIZE;
      iv           = new byte[128];
      hashState    = new byte[digestLength];
      if(mode == 3)
      {
      wideState = new byte[sha512Length];
      }else if (mode ==224)
      {
   	   wideState = new byte[sha256Length];
      }
      firstBlock   = true;
   }

   /**
    * Returns to the start of a message while keeping the same arrays, zeroing iv and the running
    * state in place instead of reallocating as init does; the buffer keeps its old bytes, which a
    * bufferedCount of 0 makes invisible.
    */
   @Override
   protected void engineReset()
   {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, stringTable[36]);
      }
      bufferedCount= 0;
      bufferSpace  = BLOCK_SIZE;
      Arrays.fill(iv, (byte)0);
      Arrays.fill(hashState, (byte)0);
      if(mode == 3 || mode == 224)
      {
    	  Arrays.fill(wideState, (byte)0);
      }
      // Makes the next chunk use a first-block rule array again.
      firstBlock   = true;
   }

   /**
    * Returns the constructor's digestLength; nothing changes it afterwards.
    */
   @Override
   protected int engineGetDigestLength()
   {
      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[13], digestLength);
      }
      return digestLength;
   }


   /**
    * Wraps the byte in a one-element array and goes through the array form, so both share its
    * buffering and its lock.
    */
   @Override
   protected synchronized void engineUpdate(byte input)
   {
      engineUpdate(new byte[] {input}, 0, 1);
   }

   /**
    * Synchronized on this object, so concurrent updates on one digest cannot interleave their
    * copies into buffer; the engineDigest methods are not synchronized.
    */
   @Override
   protected synchronized void engineUpdate(byte[] input, int offset, int len)
   {
      // offs counts bytes already taken from input, relative to offset; input[offset + offs] is
      // the next byte to take.
      int offs = 0;

      bufferSpace = BLOCK_SIZE - bufferedCount; //bufsp-bufcnt

      // A len of 0 skips the loop and leaves the state unchanged.
      while (offs < len) {
		// The strict comparison means input that exactly fills the buffer takes the else branch
		// and is flushed at once, so bufferedCount is never 2048 on return. Example: with 2000
		// bytes buffered and len 100, bufferSpace is 48, so 48 bytes complete the buffer and it is
		// flushed, then the remaining 52 fit and bufferedCount becomes 52.
		if (bufferSpace > (len - offs)) { //remaining input fits into the buffer
			System.arraycopy(input, offs + offset, buffer, bufferedCount,
					len - offs);
			bufferedCount += (len - offs);
			bufferSpace = BLOCK_SIZE - bufferedCount;
			offs = len;
		} else {
			// Fills the rest of the buffer from input, then the whole 2048 bytes go out as a
			// non-final chunk, marked by passing null as the output.
			System.arraycopy(input, offs + offset, buffer, bufferedCount,
					bufferSpace);
			processBlocks(buffer, 0, buffer.length, null);
			offs += bufferSpace;
			// The buffer is empty again, so the next pass copies in at index 0.
			bufferedCount = 0;
			bufferSpace = BLOCK_SIZE;
		}
	}
   }

   /**
    * Finishes the message: the buffered tail, which is 0 bytes when the message was empty or a
    * multiple of 2048 long, goes out as the final chunk, and the routine for the current mode
    * writes digestLength bytes into hash.
    */
   @Override
   protected byte[] engineDigest()
   {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource, stringTable[56]);
      }

      byte[] hash = new byte[digestLength];

      processBlocks(buffer, 0, bufferedCount, hash);

      // Resets so the object can start a new message; the result is already in hash, so clearing
      // hashState here does not affect what is returned.
      engineReset();

      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[56], hash);
      }
      return (hash);
   }

   /**
    * Same final step as engineDigest but writes into the caller's array and returns digestLength;
    * the parameter named buffer hides the field, which is why the field is reached as this.buffer.
    */
   @Override
   protected int engineDigest(byte[] buffer, int offset, int length)
   throws DigestException
   {
      if (debug != null) {
         Object[] debugParms = new Object[] {buffer,
            new Integer(offset), new Integer(length)};
         debug.entry(Debug.TYPE_FINE, debugSource, stringTable[56], debugParms);
      }

      byte[] hash = new byte[digestLength];

      // The final chunk is processed before the two size checks, and a failed check throws without
      // calling engineReset.
      processBlocks(this.buffer, 0, bufferedCount, hash);

      // length is the room the caller offers; it must be at least digestLength.
      if (length < digestLength) {
         if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[56], stringTable[55]);
         throw new DigestException(stringTable[26]);
      }

      // Checks the array itself too. Example: with digestLength 32, an array of 40 bytes and
      // offset 10 leave 30 bytes, which is less than 32, so this throws even when length says 32.
      if (buffer.length - offset < digestLength) {
         if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[56], stringTable[41]);
         throw new DigestException(stringTable[17]);
      }
      // Copies exactly digestLength bytes, leaving the rest of the caller's range as it was.
      System.arraycopy(hash, 0, buffer, offset, digestLength);

      engineReset();

      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[56], digestLength);
      }
      return digestLength;
   }


   /**
    * Returns an independent copy of the in-progress digest, or null if super.clone throws
    * CloneNotSupportedException, which is only traced, not rethrown.
    */
   @Override
   public Object clone()
   {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugSource,stringTable[98]);
      }

      CryptoAssistDigest clone = null;
      try {
         // super.clone copies every field, primitives and firstBlock included, but the arrays
         // would be shared; the assignments below give the copy its own arrays so updating one
         // digest cannot change the other.
         clone = (CryptoAssistDigest)super.clone();
         clone.buffer       = this.buffer.clone();    //buffer
         clone.bufferedCount= this.bufferedCount;
         clone.bufferSpace  = this.bufferSpace;
         clone.iv           = this.iv.clone();
         clone.hashState    = this.hashState.clone();
         // Only modes 3 and 224 have a wideState; in the other modes it is null and stays null in
         // the copy.
         if(mode == 3 || mode == 224)
         {
        	 clone.wideState = this.wideState.clone();
         }
         clone.digestLength= this.digestLength;
         clone.algorithm    = this.algorithm;
         clone.mode         = this.mode;
      }
      catch (CloneNotSupportedException e) {
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugSource, stringTable[98], e);
         }
      }

      return clone;

   }

   /**
    * Sends length bytes of in, from inOffset, to the routine for mode. A null out marks a
    * non-final chunk; a non-null out marks the final chunk, and the routine fills out from its
    * running state. There is no default branch, and the constructor only lets the five handled
    * modes exist.
    */
   private void processBlocks(byte[] in, int inOffset, int length, byte[] out)
   throws RuntimeException
   {

      // Each case value is the one the constructor stored for the matching name, so the
      // constructor and this switch must be changed together.
      switch (mode) {
      case 1: hashSha1(in, inOffset, length, out); break;
      case 2: hashSha256(in, inOffset, length, out); break;
      case 224: hashSha224(in, inOffset, length, out); break;
      case 3: hashSha384(in, inOffset, length, out); break;
      case 5: hashSha512(in, inOffset, length, out); break;
      }
   }

   /**
    * Hashes one chunk in mode 1 into hashState through one of two native calls, choosing the rule
    * array from firstBlock and from out. On the final chunk it copies out.length bytes of
    * hashState into out, so out must not be longer than hashState; engineDigest passes
    * digestLength bytes, which matches. On a non-final chunk it only traces.
    */
   private void hashSha1(byte[] in, int inOffset, int length, byte[] out)
   throws RuntimeException {
	   /* =================================
	    * DECLARATIONS
	    * ================================= */

	   HIKM hikm      = new HIKM();
	   // Return and reason codes are written by the native call; a nonzero return code is turned
	   // into JCECCARuntimeException below, carrying both values.
	   hikmNativeInteger  returnCode   = new hikmNativeInteger(0);
	   hikmNativeInteger  reasonCode   = new hikmNativeInteger(0);
	   // Two rule array entries are declared for every call.
	   hikmNativeInteger  ruleArrayCount = new hikmNativeInteger(2);
	   // The native call is told the chunk length, which can be 0 for the final chunk.
	   hikmNativeInteger  textLength   = new hikmNativeInteger(length);
	   hikmNativeInteger  tempLength = new hikmNativeInteger(0);

	   byte[]             ruleArray;
	   byte[]             text         = new byte[length];

	   // exitData, tempLength, bitLength and chainingVectorLength are passed only on the CSNBOWHJ
	   // path; the assist call takes just the rule array, the text, iv and hashState.
	   byte[]             exitData     = new byte[4];

	   hikmNativeInteger bitLength= new hikmNativeInteger(128);
	   // Chaining length equals digestLength, which is the size of hashState passed beside it.
	   hikmNativeInteger chainingVectorLength= new hikmNativeInteger(digestLength);

	   if (debug != null) {
		   Object[] debugParms = new Object[] {in, new Integer(inOffset),
				   new Integer(length), out};
		   debug.entry(Debug.TYPE_FINE, debugSource, stringTable[32], debugParms);
	   }

	   // Picks one of four rule arrays, as bytes in the charset named by the table. Example: a
	   // 5000 byte message sends 2048 bytes with the first non-final array, which clears
	   // firstBlock, then 2048 more with the later non-final array, then the last 904 bytes with
	   // the later final array; a 100 byte message sends one final chunk with the first-and-final
	   // array.
	   try {
		   //SHA-1 rule arrays
		   if(out != null)
		   {
			   if(firstBlock)
			   {
				   ruleArray = new String(stringTable[9]).getBytes(stringTable[97]);
			   }
			   else
				   ruleArray = new String(stringTable[99]).getBytes(stringTable[97]);
		   }
		   else
		   {
			   if(firstBlock)
			   {
				   // Cleared only here, on a non-final first chunk; the final call leaves
				   // firstBlock alone, and engineReset restores it.
				   firstBlock = false;
				   ruleArray = new String(stringTable[2]).getBytes(stringTable[97]);
			   }
			   else
				   ruleArray = new String(stringTable[48]).getBytes(stringTable[97]);
		   }


	   } catch (UnsupportedEncodingException uec) {
		   if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[32], stringTable[12]);
		   // A charset the platform does not support stops hashing with an unchecked exception,
		   // before any native call.
		   throw new RuntimeException(stringTable[6]);
	   }

	   /* ============================
	    * Copy the input into text
	    * ============================ */
	   System.arraycopy(in, inOffset, text, 0, length);

	   /* =================================
	    * CHECK FOR C.A.
	    * ================================= */
	   if (CryptoCapabilities.getIsCryptoAssistPresent() && CryptoCapabilities.getIsSHACryptoAssistPresent() ) {

		   /* =============================
		    * COMPUTE HASH
            * ============================= */
            try {
               // Traces the inputs as hex dumps at the finest level; nothing in this block changes
               // state.
               if (debug != null) {
			      HexDumpEncoder hdeBytes = new HexDumpEncoder();
			      String st1 = hdeBytes.encodeBuffer(ruleArray);
			      HexDumpEncoder hdeChain = new HexDumpEncoder();
			      String st2 = hdeChain.encodeBuffer(iv);
				  HexDumpEncoder hdeConc = new HexDumpEncoder();
				  String st3 = hdeConc.encodeBuffer(hashState);
				  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[32], stringTable[81]+ruleArrayCount.getValue()+stringTable[39]+
					  st1+stringTable[24]+
					  bitLength.getValue()+stringTable[64]+
					  st2+stringTable[62]+textLength.getValue()+
					  stringTable[89]+st3);
			}
                  // Assist path, used only when CryptoCapabilities reports both the general assist
                  // and the SHA assist; iv and hashState are passed as they are, and the final
                  // copy below reads hashState after this call.
                  hikm.KXMDSHA(returnCode, reasonCode,
                                 ruleArrayCount,
                                 ruleArray,
                                 textLength,
                                 text,
                                 iv,
                                 hashState);

				  if (debug != null) {
					  HexDumpEncoder hdeChain = new HexDumpEncoder();
					  String st2 = hdeChain.encodeBuffer(iv);
					  HexDumpEncoder hdeConc = new HexDumpEncoder();
					  String st3 = hdeConc.encodeBuffer(hashState);
					  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[32], stringTable[25]+returnCode.getValue()+
						  stringTable[51]+reasonCode.getValue()+
						  stringTable[24]+bitLength.getValue()+stringTable[64]+
						  st2+stringTable[89]+st3);
				  }
            } catch (IllegalArgumentException iae) {
                if (debug != null) debug.entry(Debug.TYPE_FINE, debugSource, stringTable[32], iae);
                   // An IllegalArgumentException from the call is rethrown as an unchecked
                   // RuntimeException with its text appended.
                   throw new RuntimeException(stringTable[44]+iae);
         }

            if (debug != null) debug.text(Debug.TYPE_FINE, debugSource, stringTable[32], stringTable[74]+returnCode.getValue()+
                 stringTable[40]+reasonCode.getValue());
            // Any nonzero return code fails the chunk; the exception carries the return and reason
            // codes for the caller.
            if (returnCode.getValue() != 0) {
				if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[32], stringTable[60]+returnCode.getValue()+
						stringTable[29]+reasonCode.getValue());
				throw new JCECCARuntimeException(1, stringTable[21],stringTable[60]+returnCode.getValue()+
					   stringTable[16]+reasonCode.getValue(),returnCode.getValue(),reasonCode.getValue());
			}

        }

	   /* ====================================
		* Otherwise hash through CSNBOWHJ
	    * ==================================== */
	   else {
		  // Fallback path, taken when either capability check is false; CSNBOWHJ receives the same
		  // rule array, text, iv and hashState as the assist call plus the extra lengths, the exit
		  // data and the bit length.
		  try{
				   if (debug != null) {
					      HexDumpEncoder hdeBytes = new HexDumpEncoder();
					      String st1 = hdeBytes.encodeBuffer(ruleArray);
					      HexDumpEncoder hdeChain = new HexDumpEncoder();
					      String st2 = hdeChain.encodeBuffer(iv);
					      HexDumpEncoder hdeConc = new HexDumpEncoder();
					      String st3 = hdeConc.encodeBuffer(hashState);
					      debug.text(Debug.TYPE_FINEST, debugSource, stringTable[32], stringTable[19]+ruleArrayCount.getValue()+
					    		        stringTable[34]+st1+
					      	                 stringTable[24]+bitLength.getValue()+stringTable[64]+
				                             st2+stringTable[62]+textLength+
				                             stringTable[89]+st3);
				    		}

	             hikm.CSNBOWHJ(returnCode,reasonCode,tempLength,exitData,ruleArrayCount,ruleArray,textLength,text,bitLength,iv,chainingVectorLength,hashState);

	             if (debug != null) {
			          HexDumpEncoder hdeChain = new HexDumpEncoder();
			          String st2 = hdeChain.encodeBuffer(iv);
			          HexDumpEncoder hdeConc = new HexDumpEncoder();
			          String st3 = hdeConc.encodeBuffer(hashState);
		                  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[32], stringTable[5]+returnCode.getValue()+
		                		  stringTable[51]+reasonCode.getValue()+
		                             stringTable[24]+bitLength.getValue()+stringTable[64]+
		                             st2+stringTable[65]+chainingVectorLength.getValue()+
		                             stringTable[89]+st3);
				       }
	              } catch (IllegalArgumentException iae) {
	                  if (debug != null) debug.entry(Debug.TYPE_FINE, debugSource, stringTable[32], iae);
	                     throw new RuntimeException(stringTable[22]+iae);
	              }

	            if (debug != null) debug.text(Debug.TYPE_FINE, debugSource, stringTable[32], stringTable[82]+returnCode.getValue()+
	            		stringTable[40]+reasonCode.getValue());
	            // Same handling of a nonzero return code as on the assist path, with its own
	            // message entries.
	            if (returnCode.getValue() != 0) {
					if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[32], stringTable[47]+returnCode.getValue()+
							stringTable[29]+reasonCode.getValue());
					throw new JCECCARuntimeException(1, stringTable[79],stringTable[47]+returnCode.getValue()+
						   stringTable[16]+reasonCode.getValue(),returnCode.getValue(),reasonCode.getValue());
				}

	 }
		   /* ===============
		    * Return output
		    * =============== */
		   if(out != null)
	            System.arraycopy(hashState,0,out,0,out.length);
		   else
              if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[32], stringTable[43]);


	      // The exit trace is reached on both final and non-final chunks.
	      if (debug != null) {
	         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[32]);
	      }
   }

   /**
    * Mode 224 routine: same shape as hashSha1, but the running state is the 32-byte wideState, the
    * assist call is KXMDSHA224 guarded by the SHA-256 capability, and after a final chunk the
    * leading bytes of wideState go to both out and hashState.
    */
   private void hashSha224(byte[] in, int inOffset, int length, byte[] out)
   {
	   HIKM hikm      = new HIKM();
	   hikmNativeInteger  returnCode   = new hikmNativeInteger(0);
	   hikmNativeInteger  reasonCode   = new hikmNativeInteger(0);
	   hikmNativeInteger  ruleArrayCount = new hikmNativeInteger(2);
	   hikmNativeInteger  textLength   = new hikmNativeInteger(length);
	   hikmNativeInteger  tempLength = new hikmNativeInteger(0);

	   byte[]             ruleArray;
	   byte[]             text         = new byte[length];

	   byte[]             exitData     = new byte[4];

	   hikmNativeInteger bitLength= new hikmNativeInteger(128);
	   // Chaining length is the size of wideState, the array passed beside it, not digestLength.
	   hikmNativeInteger chainingVectorLength= new hikmNativeInteger(sha256Length);

	   if (debug != null) {
		   Object[] debugParms = new Object[] {in, new Integer(inOffset),
				   new Integer(length), out};
		   debug.entry(Debug.TYPE_FINE, debugSource, stringTable[57], debugParms);
	   }

	   // Same four-way rule array choice as in hashSha1, with this routine's own table entries; a
	   // non-final first chunk clears firstBlock.
	   try {
		   //SHA-224 rule arrays
		   if(out != null)
		   {
			   if(firstBlock)
			   {
				   ruleArray = new String(stringTable[94]).getBytes(stringTable[97]);
			   }
			   else
				   ruleArray = new String(stringTable[38]).getBytes(stringTable[97]);
		   }
		   else
		   {
			   if(firstBlock)
			   {
				   firstBlock = false;
				   ruleArray = new String(stringTable[50]).getBytes(stringTable[97]);
			   }
			   else
				   ruleArray = new String(stringTable[15]).getBytes(stringTable[97]);
		   }


	   } catch (UnsupportedEncodingException uec) {
		   if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[57], stringTable[12]);
		   throw new RuntimeException(stringTable[6]);
	   }

	   /* ============================
	    * Copy the input into text
	    * ============================ */
	   System.arraycopy(in, inOffset, text, 0, length);

	   /* =================================
	    * CHECK FOR C.A.
	    * ================================= */
	   if (CryptoCapabilities.getIsCryptoAssistPresent() && CryptoCapabilities.getIsSHA256CryptoAssistPresent() ) {

		   /* =============================
		    * COMPUTE HASH
            * ============================= */
            try {
               if (debug != null) {
			      HexDumpEncoder hdeBytes = new HexDumpEncoder();
			      String st1 = hdeBytes.encodeBuffer(ruleArray);
			      HexDumpEncoder hdeChain = new HexDumpEncoder();
			      String st2 = hdeChain.encodeBuffer(iv);
				  HexDumpEncoder hdeConc = new HexDumpEncoder();
				  String st3 = hdeConc.encodeBuffer(wideState);
				  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[57], stringTable[76]+ruleArrayCount.getValue()+stringTable[39]+
					  st1+stringTable[24]+
					  bitLength.getValue()+stringTable[64]+
					  st2+stringTable[62]+textLength.getValue()+
					  stringTable[89]+st3);
			}
                  // Assist path hashes into wideState; hashState is untouched until a final chunk.
                  hikm.KXMDSHA224(returnCode, reasonCode,
                                 ruleArrayCount,
                                 ruleArray,
                                 textLength,
                                 text,
                                 iv,
                                 wideState);

				  if (debug != null) {
					  HexDumpEncoder hdeChain = new HexDumpEncoder();
					  String st2 = hdeChain.encodeBuffer(iv);
					  HexDumpEncoder hdeConc = new HexDumpEncoder();
					  String st3 = hdeConc.encodeBuffer(wideState);
					  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[57], stringTable[100]+returnCode.getValue()+
						  stringTable[51]+reasonCode.getValue()+
						  stringTable[24]+bitLength.getValue()+stringTable[64]+
						  st2+stringTable[89]+st3);
				  }
            } catch (IllegalArgumentException iae) {
                if (debug != null) debug.entry(Debug.TYPE_FINE, debugSource, stringTable[57], iae);
                   throw new RuntimeException(stringTable[91]+iae);
         }

            if (debug != null) debug.text(Debug.TYPE_FINE, debugSource, stringTable[57], stringTable[96]+returnCode.getValue()+
                 stringTable[40]+reasonCode.getValue());
            if (returnCode.getValue() != 0) {
				if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[1], stringTable[63]+returnCode.getValue()+
						stringTable[29]+reasonCode.getValue());
				throw new JCECCARuntimeException(1, stringTable[37],stringTable[63]+returnCode.getValue()+
					   stringTable[16]+reasonCode.getValue(),returnCode.getValue(),reasonCode.getValue());
			}

        }

	   /* ====================================
		* Otherwise hash through CSNBOWHJ
	    * ==================================== */
	   else {
		  try{
				   if (debug != null) {
					      HexDumpEncoder hdeBytes = new HexDumpEncoder();
					      String st1 = hdeBytes.encodeBuffer(ruleArray);
					      HexDumpEncoder hdeChain = new HexDumpEncoder();
					      String st2 = hdeChain.encodeBuffer(iv);
					      HexDumpEncoder hdeConc = new HexDumpEncoder();
					      String st3 = hdeConc.encodeBuffer(wideState);
					      debug.text(Debug.TYPE_FINEST, debugSource, stringTable[57], stringTable[58]+ruleArrayCount.getValue()+
					    		        stringTable[34]+st1+
					      	                 stringTable[24]+bitLength.getValue()+stringTable[64]+
				                             st2+stringTable[62]+textLength.getValue()+
				                             stringTable[65]+chainingVectorLength.getValue()+stringTable[89]+st3);
				    		}

	             // CSNBOWHJ also works on wideState, with a chaining length of 32.
	             hikm.CSNBOWHJ(returnCode,reasonCode,tempLength,exitData,ruleArrayCount,ruleArray,textLength,text,bitLength,iv,chainingVectorLength,wideState);

	             if (debug != null) {
			          HexDumpEncoder hdeChain = new HexDumpEncoder();
			          String st2 = hdeChain.encodeBuffer(iv);
			          HexDumpEncoder hdeConc = new HexDumpEncoder();
			          String st3 = hdeConc.encodeBuffer(wideState);
		                  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[57], stringTable[42]+returnCode.getValue()+
		                		  stringTable[51]+reasonCode.getValue()+
		                             stringTable[24]+bitLength.getValue()+stringTable[64]+
		                             st2+stringTable[65]+chainingVectorLength.getValue()+stringTable[89]+st3);
				       }
	              } catch (IllegalArgumentException iae) {
	                  if (debug != null) debug.entry(Debug.TYPE_FINE, debugSource, stringTable[57], iae);
	                     throw new RuntimeException(stringTable[22]+iae);
	              }

	            if (debug != null) debug.text(Debug.TYPE_FINE, debugSource, stringTable[57], stringTable[82]+returnCode.getValue()+
	            		stringTable[40]+reasonCode.getValue());
	            if (returnCode.getValue() != 0) {
					if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[57], stringTable[47]+returnCode.getValue()+
							stringTable[29]+reasonCode.getValue());
					throw new JCECCARuntimeException(1, stringTable[79],stringTable[47]+returnCode.getValue()+
						   stringTable[16]+reasonCode.getValue(),returnCode.getValue(),reasonCode.getValue());
				}

	 }
		   /* ===============
		    * Return output
		    * =============== */
		   if(out != null)
			{
	            // Copies out.length leading bytes; out and hashState are both digestLength long,
	            // so digestLength must not exceed 32 or these copies throw
	            // IndexOutOfBoundsException. Example: a digestLength of 28 takes bytes 0 to 27 of
	            // the 32.
	            System.arraycopy(wideState,0,out,0,out.length);
	            // Leaves the result in hashState too; engineDigest resets both arrays right after,
	            // so this copy lasts only until then.
	            System.arraycopy(wideState,0,hashState,0,hashState.length);
			}
		   else
              if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[57], stringTable[43]);


	      if (debug != null) {
	         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[57]);
	      }

   }

   /**
    * Mode 2 routine: same shape as hashSha1, with KXMDSHA256 on the assist path, the SHA-256
    * capability check and hashState as the running state.
    */
   private void hashSha256(byte[] in, int inOffset, int length, byte[] out)
   {
	   /* =================================
	    * DECLARATIONS
	    * ================================= */

	   HIKM hikm      = new HIKM();
	   hikmNativeInteger  returnCode   = new hikmNativeInteger(0);
	   hikmNativeInteger  reasonCode   = new hikmNativeInteger(0);
	   hikmNativeInteger  ruleArrayCount = new hikmNativeInteger(2);
	   hikmNativeInteger  textLength   = new hikmNativeInteger(length);
	   hikmNativeInteger  tempLength = new hikmNativeInteger(0);

	   byte[]             ruleArray;
	   byte[]             text         = new byte[length];

	   byte[]             exitData     = new byte[4];

	   hikmNativeInteger bitLength= new hikmNativeInteger(128);
	   // Chaining length is digestLength, matching hashState.
	   hikmNativeInteger chainingVectorLength= new hikmNativeInteger(digestLength);

	   if (debug != null) {
		   Object[] debugParms = new Object[] {in, new Integer(inOffset),
				   new Integer(length), out};
		   debug.entry(Debug.TYPE_FINE, debugSource, stringTable[1], debugParms);
	   }

	   // Own set of four rule arrays, chosen by firstBlock and out as in the other routines.
	   try {
		   //SHA-256 rule arrays
		   if(out != null)
		   {
			   if(firstBlock)
			   {
				   ruleArray = new String(stringTable[4]).getBytes(stringTable[97]);
			   }
			   else
				   ruleArray = new String(stringTable[70]).getBytes(stringTable[97]);
		   }
		   else
		   {
			   if(firstBlock)
			   {
				   firstBlock = false;
				   ruleArray = new String(stringTable[33]).getBytes(stringTable[97]);
			   }
			   else
				   ruleArray = new String(stringTable[30]).getBytes(stringTable[97]);
		   }


	   } catch (UnsupportedEncodingException uec) {
		   if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[1], stringTable[12]);
		   throw new RuntimeException(stringTable[6]);
	   }

	   /* ============================
	    * Copy the input into text
	    * ============================ */
	   System.arraycopy(in, inOffset, text, 0, length);

	   /* =================================
	    * CHECK FOR C.A.
	    * ================================= */
	   if (CryptoCapabilities.getIsCryptoAssistPresent() && CryptoCapabilities.getIsSHA256CryptoAssistPresent() ) {

		   /* =============================
		    * COMPUTE HASH
            * ============================= */
            try {
               if (debug != null) {
			      HexDumpEncoder hdeBytes = new HexDumpEncoder();
			      String st1 = hdeBytes.encodeBuffer(ruleArray);
			      HexDumpEncoder hdeChain = new HexDumpEncoder();
			      String st2 = hdeChain.encodeBuffer(iv);
				   HexDumpEncoder hdeConc = new HexDumpEncoder();
				   String st3 = hdeConc.encodeBuffer(hashState);
				   debug.text(Debug.TYPE_FINEST, debugSource, stringTable[1], stringTable[61]+ruleArrayCount.getValue()+stringTable[39]+
					  st1+stringTable[24]+
					  bitLength.getValue()+stringTable[64]+
					  st2+stringTable[62]+textLength.getValue()+
					  stringTable[89]+st3);
			}
                  // Taken only when both the general and the SHA-256 assist are reported;
                  // otherwise CSNBOWHJ below handles the same chunk.
                  hikm.KXMDSHA256(returnCode, reasonCode,
                                 ruleArrayCount,
                                 ruleArray,
                                 textLength,
                                 text,
                                 iv,
                                 hashState);

				  if (debug != null) {
					  HexDumpEncoder hdeChain = new HexDumpEncoder();
					  String st2 = hdeChain.encodeBuffer(iv);
					  HexDumpEncoder hdeConc = new HexDumpEncoder();
					  String st3 = hdeConc.encodeBuffer(hashState);
					  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[1], stringTable[14]+returnCode.getValue()+
						  stringTable[51]+reasonCode.getValue()+
						  stringTable[24]+bitLength.getValue()+stringTable[64]+
						  st2+stringTable[89]+st3);
				  }
            } catch (IllegalArgumentException iae) {
                if (debug != null) debug.entry(Debug.TYPE_FINE, debugSource, stringTable[1], iae);
                   throw new RuntimeException(stringTable[45]+iae);
         }

            if (debug != null) debug.text(Debug.TYPE_FINE, debugSource, stringTable[1], stringTable[3]+returnCode.getValue()+
                 stringTable[40]+reasonCode.getValue());
            if (returnCode.getValue() != 0) {
				if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[1], stringTable[90]+returnCode.getValue()+
						stringTable[29]+reasonCode.getValue());
				throw new JCECCARuntimeException(1, stringTable[10],stringTable[90]+returnCode.getValue()+
					   stringTable[16]+reasonCode.getValue(),returnCode.getValue(),reasonCode.getValue());
			}

        }

	   /* ====================================
		* Otherwise hash through CSNBOWHJ
	    * ==================================== */
	   else {
		  try{
				   if (debug != null) {
					      HexDumpEncoder hdeBytes = new HexDumpEncoder();
					      String st1 = hdeBytes.encodeBuffer(ruleArray);
					      HexDumpEncoder hdeChain = new HexDumpEncoder();
					      String st2 = hdeChain.encodeBuffer(iv);
					      HexDumpEncoder hdeConc = new HexDumpEncoder();
					      String st3 = hdeConc.encodeBuffer(hashState);
					      debug.text(Debug.TYPE_FINEST, debugSource, stringTable[1], stringTable[28]+ruleArrayCount.getValue()+
					    		        stringTable[34]+st1+
					      	                 stringTable[24]+bitLength.getValue()+stringTable[64]+
				                             st2+stringTable[62]+textLength.getValue()+
				                             stringTable[89]+st3);
				    		}

	             // hashState goes in and is read afterwards by the final copy, which takes
	             // out.length bytes of it.
	             hikm.CSNBOWHJ(returnCode,reasonCode,tempLength,exitData,ruleArrayCount,ruleArray,textLength,text,bitLength,iv,chainingVectorLength,hashState);

	             if (debug != null) {
			          HexDumpEncoder hdeChain = new HexDumpEncoder();
			          String st2 = hdeChain.encodeBuffer(iv);
			          HexDumpEncoder hdeConc = new HexDumpEncoder();
			          String st3 = hdeConc.encodeBuffer(hashState);
		                  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[1], stringTable[35]+returnCode.getValue()+
		                		  stringTable[51]+reasonCode.getValue()+
		                             stringTable[24]+bitLength.getValue()+stringTable[64]+
		                             st2+stringTable[65]+chainingVectorLength.getValue()+
		                             stringTable[89]+st3);
				       }
	              } catch (IllegalArgumentException iae) {
	                  if (debug != null) debug.entry(Debug.TYPE_FINE, debugSource, stringTable[1], iae);
	                     throw new RuntimeException(stringTable[22]+iae);
	              }

	            if (debug != null) debug.text(Debug.TYPE_FINE, debugSource, stringTable[1], stringTable[82]+returnCode.getValue()+
	            		stringTable[40]+reasonCode.getValue());
	            // Nonzero return code: same exception and message entries as the other CSNBOWHJ
	            // paths.
	            if (returnCode.getValue() != 0) {
					if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[1], stringTable[47]+returnCode.getValue()+
							stringTable[29]+reasonCode.getValue());
					throw new JCECCARuntimeException(1, stringTable[79],stringTable[47]+returnCode.getValue()+
						   stringTable[16]+reasonCode.getValue(),returnCode.getValue(),reasonCode.getValue());
				}

	 }
		   /* ===============
		    * Return output
		    * =============== */
		   if(out != null)
	            System.arraycopy(hashState,0,out,0,out.length);
		   else
              if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[1], stringTable[43]);


	      if (debug != null) {
	         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[1]);
	      }
   }

   /**
    * Mode 3 routine: like hashSha224 but with a 64-byte wideState, KXMDSHA384 on the assist path
    * and the SHA-512 capability check.
    */
   private void hashSha384(byte[] in, int inOffset, int length, byte[] out)
   {
	   /* =================================
	    * DECLARATIONS
	    * ================================= */

	   HIKM hikm      = new HIKM();
	   hikmNativeInteger  returnCode   = new hikmNativeInteger(0);
	   hikmNativeInteger  reasonCode   = new hikmNativeInteger(0);
	   hikmNativeInteger  ruleArrayCount = new hikmNativeInteger(2);
	   hikmNativeInteger  textLength   = new hikmNativeInteger(length);
	   hikmNativeInteger  tempLength = new hikmNativeInteger(0);

	   byte[]             ruleArray;
	   byte[]             text         = new byte[length];

	   byte[]             exitData     = new byte[4];

	   hikmNativeInteger bitLength= new hikmNativeInteger(128);
	   // Chaining length 64, the size of wideState.
	   hikmNativeInteger chainingVectorLength= new hikmNativeInteger(sha512Length);

	   if (debug != null) {
		   Object[] debugParms = new Object[] {in, new Integer(inOffset),
				   new Integer(length), out};
		   debug.entry(Debug.TYPE_FINE, debugSource, stringTable[20], debugParms);
	   }

	   // Four rule arrays as in the other routines; firstBlock is cleared only on a non-final
	   // first chunk.
	   try {
		   //SHA-384 rule arrays
		   if(out != null)
		   {
			   if(firstBlock)
			   {
				   ruleArray = new String(stringTable[49]).getBytes(stringTable[97]);
			   }
			   else
				   ruleArray = new String(stringTable[73]).getBytes(stringTable[97]);
		   }
		   else
		   {
			   if(firstBlock)
			   {
				   firstBlock = false;
				   ruleArray = new String(stringTable[71]).getBytes(stringTable[97]);
			   }
			   else
				   ruleArray = new String(stringTable[83]).getBytes(stringTable[97]);
		   }


	   } catch (UnsupportedEncodingException uec) {
		   if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[20], stringTable[12]);
		   throw new RuntimeException(stringTable[6]);
	   }

	   /* ============================
	    * Copy the input into text
	    * ============================ */
	   System.arraycopy(in, inOffset, text, 0, length);

	   /* =================================
	    * CHECK FOR C.A.
	    * ================================= */
	   if (CryptoCapabilities.getIsCryptoAssistPresent() && CryptoCapabilities.getIsSHA512CryptoAssistPresent() ) {

		   /* =============================
		    * COMPUTE HASH
            * ============================= */
            try {
               if (debug != null) {
			      HexDumpEncoder hdeBytes = new HexDumpEncoder();
			      String st1 = hdeBytes.encodeBuffer(ruleArray);
			      HexDumpEncoder hdeChain = new HexDumpEncoder();
			      String st2 = hdeChain.encodeBuffer(iv);
				   HexDumpEncoder hdeConc = new HexDumpEncoder();
				   String st3 = hdeConc.encodeBuffer(wideState);
				   debug.text(Debug.TYPE_FINEST, debugSource, stringTable[20], stringTable[31]+ruleArrayCount.getValue()+stringTable[39]+
					  st1+stringTable[24]+
					  bitLength.getValue()+stringTable[64]+
					  st2+stringTable[62]+textLength.getValue()+
					  stringTable[89]+st3);
			}
                  // Works on wideState; hashState stays zero until a final chunk copies into it.
                  hikm.KXMDSHA384(returnCode, reasonCode,
                                 ruleArrayCount,
                                 ruleArray,
                                 textLength,
                                 text,
                                 iv,
                                 wideState);

				  if (debug != null) {
					  HexDumpEncoder hdeChain = new HexDumpEncoder();
					  String st2 = hdeChain.encodeBuffer(iv);
					  HexDumpEncoder hdeConc = new HexDumpEncoder();
					  String st3 = hdeConc.encodeBuffer(wideState);
					  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[20], stringTable[0]+returnCode.getValue()+
						  stringTable[51]+reasonCode.getValue()+
						  stringTable[24]+bitLength.getValue()+stringTable[64]+
						  st2+stringTable[89]+st3);
				  }
            } catch (IllegalArgumentException iae) {
                if (debug != null) debug.entry(Debug.TYPE_FINE, debugSource, stringTable[20], iae);
                   throw new RuntimeException(stringTable[85]+iae);
         }

            if (debug != null) debug.text(Debug.TYPE_FINE, debugSource, stringTable[20], stringTable[87]+returnCode.getValue()+
                 stringTable[40]+reasonCode.getValue());
            if (returnCode.getValue() != 0) {
				if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[20], stringTable[80]+returnCode.getValue()+
						stringTable[29]+reasonCode.getValue());
				throw new JCECCARuntimeException(1, stringTable[23],stringTable[80]+returnCode.getValue()+
					   stringTable[16]+reasonCode.getValue(),returnCode.getValue(),reasonCode.getValue());
			}

        }

	   /* ====================================
		* Otherwise hash through CSNBOWHJ
	    * ==================================== */
	   else {
		  try{
				   if (debug != null) {
					      HexDumpEncoder hdeBytes = new HexDumpEncoder();
					      String st1 = hdeBytes.encodeBuffer(ruleArray);
					      HexDumpEncoder hdeChain = new HexDumpEncoder();
					      String st2 = hdeChain.encodeBuffer(iv);
					      HexDumpEncoder hdeConc = new HexDumpEncoder();
					      String st3 = hdeConc.encodeBuffer(wideState);
					      debug.text(Debug.TYPE_FINEST, debugSource, stringTable[20], stringTable[27]+ruleArrayCount.getValue()+
					    		        stringTable[34]+st1+
					      	                 stringTable[24]+bitLength.getValue()+stringTable[64]+
				                             st2+stringTable[62]+textLength.getValue()+
				                             stringTable[89]+st3);
				    		}

	             // The fallback also hashes into wideState.
	             hikm.CSNBOWHJ(returnCode,reasonCode,tempLength,exitData,ruleArrayCount,ruleArray,textLength,text,bitLength,iv,chainingVectorLength,wideState);

	             if (debug != null) {
			          HexDumpEncoder hdeChain = new HexDumpEncoder();
			          String st2 = hdeChain.encodeBuffer(iv);
			          HexDumpEncoder hdeConc = new HexDumpEncoder();
			          String st3 = hdeConc.encodeBuffer(wideState);
		                  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[20], stringTable[95]+returnCode.getValue()+
		                		  stringTable[51]+reasonCode.getValue()+
		                             stringTable[24]+bitLength.getValue()+stringTable[64]+
		                             st2+stringTable[65]+chainingVectorLength.getValue()+
		                             stringTable[89]+st3);
				       }
	              } catch (IllegalArgumentException iae) {
	                  if (debug != null) debug.entry(Debug.TYPE_FINE, debugSource, stringTable[20], iae);
	                     throw new RuntimeException(stringTable[22]+iae);
	              }

	            if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[20], stringTable[82]+returnCode.getValue()+
	            		stringTable[40]+reasonCode.getValue());
	            if (returnCode.getValue() != 0) {
					if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[20], stringTable[47]+returnCode.getValue()+
							stringTable[29]+reasonCode.getValue());
					throw new JCECCARuntimeException(1, stringTable[79],stringTable[47]+returnCode.getValue()+
						   stringTable[16]+reasonCode.getValue(),returnCode.getValue(),reasonCode.getValue());
				}

	 }
		   /* ===============
		    * Return output
		    * =============== */
		   if(out != null)
			{
	            // digestLength must be at most 64 for these copies; out gets the leading
	            // digestLength bytes of wideState.
	            System.arraycopy(wideState,0,out,0,out.length);
	            // Leaves the result in hashState as well, until engineDigest resets it.
	            System.arraycopy(wideState,0,hashState,0,hashState.length);
			}
		   else
              if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[20], stringTable[43]);


	      if (debug != null) {
	         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[20]);
	      }
   }

   /**
    * Mode 5 routine: like hashSha256, with KXMDSHA512 on the assist path, the SHA-512 capability
    * check, and hashState of digestLength bytes as the running state.
    */
   private void hashSha512(byte[] in, int inOffset, int length, byte[] out)
   {
	   /* =================================
	    * DECLARATIONS
	    * ================================= */

	   HIKM hikm      = new HIKM();
	   hikmNativeInteger  returnCode   = new hikmNativeInteger(0);
	   hikmNativeInteger  reasonCode   = new hikmNativeInteger(0);
	   hikmNativeInteger  ruleArrayCount = new hikmNativeInteger(2);
	   hikmNativeInteger  textLength   = new hikmNativeInteger(length);
	   hikmNativeInteger  tempLength = new hikmNativeInteger(0);

	   byte[]             ruleArray;
	   byte[]             text         = new byte[length];

	   byte[]             exitData     = new byte[4];

	   hikmNativeInteger bitLength= new hikmNativeInteger(128);
	   // Chaining length digestLength, matching hashState.
	   hikmNativeInteger chainingVectorLength= new hikmNativeInteger(digestLength);

	   if (debug != null) {
		   Object[] debugParms = new Object[] {in, new Integer(inOffset),
				   new Integer(length), out};
		   debug.entry(Debug.TYPE_FINE, debugSource, stringTable[54], debugParms);
	   }

	   // Rule array choice follows the same four cases as the other routines, with this routine's
	   // own entries.
	   try {
		   //SHA-512 rule arrays
		   if(out != null)
		   {
			   if(firstBlock)
			   {
				   ruleArray = new String(stringTable[66]).getBytes(stringTable[97]);
			   }
			   else
				   ruleArray = new String(stringTable[11]).getBytes(stringTable[97]);
		   }
		   else
		   {
			   if(firstBlock)
			   {
				   firstBlock = false;
				   ruleArray = new String(stringTable[72]).getBytes(stringTable[97]);
			   }
			   else
				   ruleArray = new String(stringTable[68]).getBytes(stringTable[97]);
		   }


	   } catch (UnsupportedEncodingException uec) {
		   if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[54], stringTable[12]);
		   throw new RuntimeException(stringTable[6]);
	   }

	   /* ============================
	    * Copy the input into text
	    * ============================ */
	   System.arraycopy(in, inOffset, text, 0, length);

	   /* =================================
	    * CHECK FOR C.A.
	    * ================================= */
	   if (CryptoCapabilities.getIsCryptoAssistPresent() && CryptoCapabilities.getIsSHA512CryptoAssistPresent() ) {

		   /* =============================
		    * COMPUTE HASH
            * ============================= */
            try {
               if (debug != null) {
			      HexDumpEncoder hdeBytes = new HexDumpEncoder();
			      String st1 = hdeBytes.encodeBuffer(ruleArray);
			      HexDumpEncoder hdeChain = new HexDumpEncoder();
			      String st2 = hdeChain.encodeBuffer(iv);
				   HexDumpEncoder hdeConc = new HexDumpEncoder();
				   String st3 = hdeConc.encodeBuffer(hashState);
				   debug.text(Debug.TYPE_FINEST, debugSource, stringTable[54], stringTable[84]+ruleArrayCount.getValue()+stringTable[39]+
					  st1+stringTable[24]+
					  bitLength.getValue()+stringTable[64]+
					  st2+stringTable[62]+textLength.getValue()+
					  stringTable[89]+st3);
			}
                  // Assist call, taken when both the general and the SHA-512 assist are reported.
                  hikm.KXMDSHA512(returnCode, reasonCode,
                                 ruleArrayCount,
                                 ruleArray,
                                 textLength,
                                 text,
                                 iv,
                                 hashState);

				  if (debug != null) {
					  HexDumpEncoder hdeChain = new HexDumpEncoder();
					  String st2 = hdeChain.encodeBuffer(iv);
					  HexDumpEncoder hdeConc = new HexDumpEncoder();
					  String st3 = hdeConc.encodeBuffer(hashState);
					  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[54], stringTable[67]+returnCode.getValue()+
						  stringTable[51]+reasonCode.getValue()+
						  stringTable[24]+bitLength.getValue()+stringTable[64]+
						  st2+stringTable[89]+st3);
				  }
            } catch (IllegalArgumentException iae) {
                if (debug != null) debug.entry(Debug.TYPE_FINE, debugSource, stringTable[54], iae);
                   throw new RuntimeException(stringTable[75]+iae);
         }

            if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[54], stringTable[77]+returnCode.getValue()+
                 stringTable[40]+reasonCode.getValue());
            if (returnCode.getValue() != 0) {
				if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[54], stringTable[86]+returnCode.getValue()+
						stringTable[29]+reasonCode.getValue());
				throw new JCECCARuntimeException(1, stringTable[18],stringTable[86]+returnCode.getValue()+
					   stringTable[16]+reasonCode.getValue(),returnCode.getValue(),reasonCode.getValue());
			}

        }

	   /* ====================================
		* Otherwise hash through CSNBOWHJ
	    * ==================================== */
	   else {
		  try{
				   if (debug != null) {
					      HexDumpEncoder hdeBytes = new HexDumpEncoder();
					      String st1 = hdeBytes.encodeBuffer(ruleArray);
					      HexDumpEncoder hdeChain = new HexDumpEncoder();
					      String st2 = hdeChain.encodeBuffer(iv);
					      HexDumpEncoder hdeConc = new HexDumpEncoder();
					      String st3 = hdeConc.encodeBuffer(hashState);
					      debug.text(Debug.TYPE_FINEST, debugSource, stringTable[54], stringTable[69]+ruleArrayCount.getValue()+
					    		        stringTable[34]+st1+
					      	                 stringTable[24]+bitLength.getValue()+stringTable[64]+
				                             st2+stringTable[62]+textLength.getValue()+
				                             stringTable[89]+st3);
				    		}

	             // Fallback for the same chunk, with the extra lengths and the exit data.
	             hikm.CSNBOWHJ(returnCode,reasonCode,tempLength,exitData,ruleArrayCount,ruleArray,textLength,text,bitLength,iv,chainingVectorLength,hashState);

	             if (debug != null) {
			          HexDumpEncoder hdeChain = new HexDumpEncoder();
			          String st2 = hdeChain.encodeBuffer(iv);
			          HexDumpEncoder hdeConc = new HexDumpEncoder();
			          String st3 = hdeConc.encodeBuffer(hashState);
		                  debug.text(Debug.TYPE_FINEST, debugSource, stringTable[54], stringTable[92]+returnCode.getValue()+
		                		  stringTable[51]+reasonCode.getValue()+
		                             stringTable[24]+bitLength.getValue()+stringTable[64]+
		                             st2+stringTable[65]+chainingVectorLength.getValue()+
		                             stringTable[89]+st3);
				       }
	              } catch (IllegalArgumentException iae) {
	                  if (debug != null) debug.entry(Debug.TYPE_FINE, debugSource, stringTable[54], iae);
	                     throw new RuntimeException(stringTable[22]+iae);
	              }

	            if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[54], stringTable[82]+returnCode.getValue()+
	            		stringTable[40]+reasonCode.getValue());
	            // A nonzero return code stops the digest with both codes attached to the
	            // exception.
	            if (returnCode.getValue() != 0) {
					if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[54], stringTable[47]+returnCode.getValue()+
							stringTable[29]+reasonCode.getValue());
					throw new JCECCARuntimeException(1, stringTable[79],stringTable[47]+returnCode.getValue()+
						   stringTable[16]+reasonCode.getValue(),returnCode.getValue(),reasonCode.getValue());
				}

	 }
		   /* ===============
		    * Return output
		    * =============== */
		   if(out != null)
	            System.arraycopy(hashState,0,out,0,out.length);
		   else
              if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[54], stringTable[43]);


	      // Exit trace for both kinds of chunk; on a final chunk out already holds the digest.
	      if (debug != null) {
	         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[54]);
	      }
   }
}
