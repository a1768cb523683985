/*
 * Holds password-based MAC parameters for the JCA AlgorithmParameters framework: a salt, a
 * one-way-function algorithm identifier, an iteration count and a MAC algorithm identifier. Either
 * engineInit overload fills the four fields, from a PBMParameterSpec or from a DER SEQUENCE, and
 * both run validate before returning. engineGetParameterSpec, engineGetEncoded and engineToString
 * only read those fields back, so an init call must come first. Messages and names come from the
 * strings table that the static initializer builds with decode, and tracing goes through the
 * optional debug instance.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public final class PBMParameters extends AlgorithmParametersSpi {
   /**
    * Copied from the spec or read from the encoding; validate rejects both null and zero length.
    */
   private byte[] salt;
   /**
    * One-way function identifier; its name must equal strings[25], ignoring case.
    */
   private AlgorithmId owf;
   /**
    * Must be at least 1 once validate passes; from DER only the low 32 bits of the INTEGER are
    * kept.
    */
   private int iterationCount;
   /**
    * MAC identifier; its name must equal strings[14], ignoring case.
    */
   private AlgorithmId mac;
   /**
    * Filled once by the static initializer; every index used in this class is a fixed position in
    * this table.
    */
   private static final String[] strings;
   /**
    * Null when tracing is off; each trace call checks for null first, so the class works without
    * it.
    */
   private static Debug debug;
   private static String debugClass;

   protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[28], paramSpec);
      }

      // A null spec also fails this instanceof test and gets the same
      // InvalidParameterSpecException.
      if (!(paramSpec instanceof PBMParameterSpec)) {
         if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClass, strings[28], strings[3]);
         }

         throw new InvalidParameterSpecException(strings[3]);
      } else {
         // Cloning the array means later changes to the caller's array do not reach the stored
         // salt.
         this.salt = (byte[])((byte[])((PBMParameterSpec)paramSpec).getSalt().clone());
         this.owf = ((PBMParameterSpec)paramSpec).getOwf();
         this.iterationCount = ((PBMParameterSpec)paramSpec).getIterationCount();
         this.mac = ((PBMParameterSpec)paramSpec).getMac();
         // The fields are assigned before validation, so a rejected spec still leaves its values
         // in this object.
         this.validate();
         if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[28]);
         }

      }
   }

   /**
    * Checks run in a fixed order and the first failure throws: salt non-empty, owf present and
    * named strings[25], iteration count at least 1, mac present and named strings[14].
    */
   private void validate() throws InvalidParameterSpecException {
      if (debug != null) {
         debug.entry(8192L, debugClass, strings[29]);
      }

      if (this.salt != null && this.salt.length != 0) {
         if (this.owf == null) {
            if (debug != null) {
               debug.text(8192L, debugClass, strings[29], strings[30]);
            }

            throw new InvalidParameterSpecException(strings[30]);
         }

         String algorithmName = this.owf.getName();
         if (!algorithmName.equalsIgnoreCase(strings[25])) {
            if (debug != null) {
               debug.text(8192L, debugClass, strings[29], strings[24] + algorithmName + strings[26]);
            }

            throw new InvalidParameterSpecException(strings[24] + algorithmName + strings[26]);
         }

         // For example, a count of 0 fails here with strings[7] followed by "0", while 1 passes.
         if (this.iterationCount < 1) {
            if (debug != null) {
               debug.text(8192L, debugClass, strings[29], strings[7] + this.iterationCount + "");
            }

            throw new InvalidParameterSpecException(strings[7] + this.iterationCount + "");
         }

         if (this.mac == null) {
            if (debug != null) {
               debug.text(8192L, debugClass, strings[29], strings[9]);
            }

            throw new InvalidParameterSpecException(strings[9]);
         }

         algorithmName = this.mac.getName();
         if (!algorithmName.equalsIgnoreCase(strings[14])) {
            if (debug != null) {
               debug.text(8192L, debugClass, strings[29], strings[1] + algorithmName + strings[26]);
            }

            throw new InvalidParameterSpecException(strings[1] + algorithmName + strings[26]);
         }
      } else {
         if (debug != null) {
            debug.text(8192L, debugClass, strings[29], strings[16]);
         }

         throw new InvalidParameterSpecException(strings[16]);
      }

      if (debug != null) {
         debug.exit(8192L, debugClass, strings[29]);
      }

   }

   protected void engineInit(byte[] encoded) throws IOException {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[28], encoded);
      }

      try {
         DerValue value = new DerValue(encoded);
         // Tag 48 is the DER tag for a constructed SEQUENCE, the only outer form accepted.
         if (value.getTag() != 48) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, debugClass, strings[28], strings[20]);
            }

            throw new IOException(strings[20]);
         } else {
            // Rewinds the content stream so the fields are read from the first one.
            value.getData().reset();
            // A remaining-bytes check comes before each field read, so a truncated sequence ends
            // in IOException; the thrown message is strings[15] for every truncation, even though
            // the traced text differs.
            if (value.getData().available() == 0) {
               if (debug != null) {
                  debug.text(Debug.TYPE_PUBLIC, debugClass, strings[28], strings[15]);
               }

               throw new IOException(strings[15]);
            } else {
               this.salt = value.getData().getOctetString();
               if (value.getData().available() == 0) {
                  if (debug != null) {
                     debug.text(Debug.TYPE_PUBLIC, debugClass, strings[28], strings[17]);
                  }

                  throw new IOException(strings[15]);
               } else {
                  this.owf = AlgorithmId.parse(value.getData().getDerValue());
                  if (value.getData().available() == 0) {
                     if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, debugClass, strings[28], strings[23]);
                     }

                     throw new IOException(strings[15]);
                  } else {
                     // BigInteger.intValue keeps only the low 32 bits, so a value above
                     // Integer.MAX_VALUE wraps instead of failing.
                     this.iterationCount = value.getData().getInteger().intValue();
                     if (value.getData().available() == 0) {
                        if (debug != null) {
                           debug.text(Debug.TYPE_PUBLIC, debugClass, strings[28], strings[10]);
                        }

                        throw new IOException(strings[15]);
                     } else {
                        this.mac = AlgorithmId.parse(value.getData().getDerValue());
                        // Trailing bytes after the MAC identifier make the encoding invalid.
                        if (value.getData().available() != 0) {
                           if (debug != null) {
                              debug.text(Debug.TYPE_PUBLIC, debugClass, strings[28], strings[11]);
                           }

                           throw new IOException(strings[11]);
                        } else {
                           try {
                              // Validation failures are rethrown as IOException, so callers of
                              // this overload see one exception type for every failure.
                              this.validate();
                           } catch (InvalidParameterSpecException e) {
                              if (debug != null) {
                                 debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[28], e);
                              }

                              throw new IOException(strings[27] + e);
                           }

                        }
                     }
                  }
               }
            }
         }
      } catch (NumberFormatException e) {
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[28], e);
         }

         // A NumberFormatException raised during parsing is reported as IOException with message
         // strings[12].
         throw new IOException(strings[12]);
      }

      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[28]);
      }
   }

   /**
    * The format argument is ignored; decoding is always the DER form above.
    */
   protected void engineInit(byte[] encoded, String format) throws IOException {
      this.engineInit(encoded);
   }

   protected AlgorithmParameterSpec engineGetParameterSpec(Class specClass) throws InvalidParameterSpecException {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[18], specClass);
      }

      try {
         // Succeeds only when specClass is the class named by strings[0] or a subtype of it; a
         // lookup failure becomes InvalidParameterSpecException below.
         if (!Class.forName(strings[0]).isAssignableFrom(specClass)) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, debugClass, strings[18], strings[3]);
            }

            throw new InvalidParameterSpecException(strings[3]);
         } else {
            // Built from the current fields; the salt array is passed without the clone that
            // engineInit applies.
            PBMParameterSpec spec = new PBMParameterSpec(this.salt, this.owf, this.iterationCount, this.mac);
            if (debug != null) {
               debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[18], spec);
            }

            return spec;
         }
      } catch (ClassNotFoundException e) {
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[18], e);
         }

         throw new InvalidParameterSpecException(strings[21] + e.getMessage());
      }
   }

   protected byte[] engineGetEncoded() throws IOException {
      DerOutputStream out = new DerOutputStream();
      DerOutputStream sequence = new DerOutputStream();
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[5]);
      }

      // The fields are written in the order engineInit(byte[]) reads them, inside a SEQUENCE with
      // tag 48, so the output decodes back to the same values.
      sequence.putOctetString(this.salt);
      this.owf.encode(sequence);
      sequence.putInteger(BigInteger.valueOf((long)this.iterationCount));
      this.mac.encode(sequence);
      out.write((byte)48, sequence);
      byte[] encoded = out.toByteArray();
      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[5], encoded);
      }

      return encoded;
   }

   /**
    * The format argument is ignored; the DER form is always returned.
    */
   protected byte[] engineGetEncoded(String format) throws IOException {
      return this.engineGetEncoded();
   }

   protected String engineToString() {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugClass, strings[4]);
      }

      String saltText = strings[2];
      HexDumpEncoder encoder = new HexDumpEncoder();
      // The salt appears as a hex dump after the strings[2] label.
      saltText = saltText + encoder.encodeBuffer(this.salt);
      saltText = saltText + "";
      String owfText = strings[13];
      owfText = owfText + this.owf.toString();
      owfText = owfText + "";
      // The iteration count is followed by a newline, which separates it from the MAC text.
      owfText = owfText + strings[19] + this.iterationCount + "\n";
      String macText = strings[8];
      macText = macText + this.mac.toString();
      macText = macText + "";
      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugClass, strings[4], saltText + owfText + macText);
      }

      return saltText + owfText + macText;
   }

   // Decodes one length-prefixed segment of the packed string table.
   private static String decode(String segment, int key) {
      // Each char is XORed with key ^ mask, where the mask cycles through seven constants by index
      // % 7; for example, index 9 gives 9 % 7 = 2 and uses mask 239.
      char[] chars = segment.toCharArray();
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
         case 0:
            mask = 119;
            break;
         case 1:
            mask = 184;
            break;
         case 2:
            mask = 239;
            break;
         case 3:
            mask = 243;
            break;
         case 4:
            mask = 38;
            break;
         case 5:
            mask = 113;
            break;
         default:
            mask = 241;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
         index++;
      } while (index < chars.length);

      // Interning makes equal table entries share one String instance.
      return new String(chars).intern();
   }

   static {
      // There are 31 slots because the highest index used in the class is 30.
      String[] decoded = new String[31];
      int count = 0;
      String data = "";
      int length = data.length();
      int segmentLength = 40;
      int key = 199;
      // Starting at -1 lets the increment at the top of the loop land on 0; for a 40-char first
      // segment, chars 0 to 39 are decoded, char 40 holds the next length, and the next segment
      // starts at 41.
      int position = -1;
      boolean secondPart = false;

      while (true) {
         position++;
         decoded[count++] = decode(data.substring(position, position + segmentLength), key);
         position += segmentLength;
         if (position < length) {
            segmentLength = data.charAt(position);
            continue;
         }

         if (secondPart) {
            break;
         }

         // Continue with the second packed block, which uses another key.
         secondPart = true;
         data = "";
         length = data.length();
         segmentLength = 11;
         key = 138;
         position = -1;
      }

      // The table has to be assigned first, because the debug instance name and debugClass are
      // both read from it.
      strings = decoded;
      debug = Debug.getInstance(strings[6]);
      debugClass = strings[22];
   }
}
