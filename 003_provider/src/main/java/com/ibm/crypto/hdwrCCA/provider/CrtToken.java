/*
 * Parses an RSA private key token from a byte array into fixed-size header fields and
 * variable-length key values, then builds a JCA RSA CRT private key from them. The constructor
 * runs three parsers in a fixed order. Each parser takes the offset where the previous one stopped
 * and returns the offset just past its own bytes. All parsed bytes are kept in instance fields,
 * which generatePrivateCrtkey turns into BigIntegers. A static message table, filled once when the
 * class loads, supplies the debug component name, the log texts, and the key factory's algorithm
 * and provider names.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Arrays;

public class CrtToken {

  /**
   * Set once by the static block; every logging step checks it for null first, so with no debug
   * instance nothing is formatted or logged.
   */
  private static Debug debug;
  private static String debugClassName;
  /**
   * Every later use indexes this table at a fixed position, so each index must stay below the 77
   * entries allocated for it.
   */
  private static final String[] messages;

  // decodes the packed message table
  static {
    // One entry is stored per decoded segment, so more than 77 segments across both packed strings
    // would throw ArrayIndexOutOfBoundsException.
    String[] decoded = new String[77];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int partLength = 24;
    int index = -1;
    int key = 244;
    boolean lastPacked = false;
    while (true) {
      // index starts at -1 so the first segment begins at 0: with length 24 it is chars 0..23,
      // index then becomes 24, the char at 24 gives the next length L, and the next pass reads
      // chars 25..25+L-1.
      index++;
      char[] chars = packed.substring(index, index + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The XOR value for each char is the key combined with one of seven masks, chosen by the
        // char's position within its segment modulo 7.
        switch (pos % 7) {
          case 0:
            mask = 72;
            break;
          case 1:
            mask = 49;
            break;
          case 2:
            mask = 12;
            break;
          case 3:
            mask = 155;
            break;
          case 4:
            mask = 56;
            break;
          case 5:
            mask = 175;
            break;
          default:
            mask = 9;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interning makes equal entries share one String instance.
      decoded[count++] = new String(chars).intern();
      index += partLength;
      // While chars remain in the current packed string, the char right after a segment holds the
      // length of the next segment.
      if (index < packedLength) {
        partLength = packed.charAt(index);
        continue;
      }
      // lastPacked makes the loop handle exactly two packed strings: the second one starts with
      // its own key and first segment length, and the loop ends once it runs out.
      if (lastPacked) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = 6;
      index = -1;
      key = 90;
      lastPacked = true;
    }
    messages = decoded;
    debug = Debug.getInstance(messages[72]);
    // This name is passed as the class argument to every debug.text call in this class.
    debugClassName = messages[68];
  }

    /**
     * The fixed header is read in this field order; these thirteen fields total 62 bytes, so
     * keyFormatSecurity sits at offset 36 of the token.
     */
    private byte versionTag[] = new byte[1];
    private byte flags[] = new byte[1];
    private byte reserved2[] = new byte[2];
    private byte sizeField[] = new byte[4];
    private byte countByte[] = new byte[1];
    private byte modeByte[] = new byte[1];
    private byte reserved3[] = new byte[2];
    private byte digestA[] = new byte[20];
    private byte counterField[] = new byte[4];
    private byte keyFormatSecurity[] = new byte[1];
    private byte spareByte[] = new byte[1];
    private byte digestB[] = new byte[20];
    private byte tokenSize[] = new byte[4];

    /**
     * These 78 bytes follow the header, so the first variable value starts 140 bytes after the
     * token start; each two-byte length field is read big-endian through toInt.
     */
    private byte modulusLenField[] = new byte[2];
    private byte primeLenField1[] = new byte[2];
    private byte primeLenField2[] = new byte[2];
    private byte expLenField[] = new byte[2];
    private byte dpLenField[] = new byte[2];
    private byte dqLenField[] = new byte[2];
    private byte valueField[] = new byte[4];
    private byte wordField[] = new byte[2];
    private byte extraField[] = new byte[4];
    private byte paddingA[] = new byte[16];
    private byte paddingB[] = new byte[32];
    private byte paddingC[] = new byte[8];

    /**
     * Filled in the order primeP, primeQ, expP, expQ, crtCoefficient, gValue, modulus, each sized
     * by one of the length fields.
     */
    private int pLength;
    private byte[] primeP = null;
    private int qLength;
    private byte[] primeQ = null;
    private int dpLength;
    private byte[] expP = null;
    private int dqLength;
    private byte[] expQ = null;
    private int crtLength;
    private byte[] crtCoefficient = null;
    private int gLength;
    private byte[] gValue = null;
    private int modulusLength;
    private byte[] modulus = null;

    /**
     * The metadata section has 12 fixed bytes, followed by publicExponent, whose size comes from
     * publicExponentLen.
     */
    private byte headerByte[] = new byte[1]; 
    private byte headerByte2[] = new byte[1];
    private byte lengthK[] = new byte[2];
    private byte lengthL[] = new byte[2];
    private byte publicExponentLen[] = new byte[2];
    private byte lengthN[] = new byte[2];
    private byte lengthO[] = new byte[2];

    private int publicExponentLength;
    private byte[] publicExponent = null;
    /**
     * trailerA is always read when a trailer exists; each of the other three is read only while
     * bytes remain in the token.
     */
    private byte trailerA[] = new byte[1];
    private byte trailerB[] = new byte[1];
    private byte trailerC[] = new byte[2];
    private byte trailerD[] = new byte[64];
  
    /**
     * A null tk2 makes System.arraycopy throw NullPointerException, and a token shorter than the
     * offsets require throws IndexOutOfBoundsException, so no object is built.
     */
    public CrtToken(byte[] tk2, byte[] tk5) {
      if (debug != null) {
        HexDumpEncoder hexDump = new HexDumpEncoder();
        StringBuffer msg = new StringBuffer(messages[19]);

        // only the length of the key token is logged, not its content
        if (null == tk2) msg.append("");
        else
          msg.append(tk2.length);

        msg.append(messages[22]);
        if (null == tk5) msg.append("");
        else
          msg.append(tk5.length).append(messages[32]).append(
              hexDump.encodeBuffer(tk5));

        String dbg = new String(msg);
        debug.text(8192L, debugClassName, messages[7], dbg);
      }
      // The order cannot change, because each parser starts at the offset returned by the one
      // before it; any other order would read fields from the wrong bytes.
      int offset = __Token3Parse(tk2, 0);
      offset = __MetadataParse(tk2, offset);
      offset = __TrailerParse(tk2, offset);
    }

    /**
     * Advances pos by each field's array length after copying it, so the offsets always follow the
     * sizes declared above; starting at 0, paddingC ends at 140.
     */
    private int __Token3Parse(byte[] token, int pos) {
      System.arraycopy(token, pos, versionTag, 0, versionTag.length);

      pos += versionTag.length;
      System.arraycopy(token, pos, flags, 0, flags.length);

      pos += flags.length;
      System.arraycopy(token, pos, reserved2, 0, reserved2.length);

      pos += reserved2.length;
      System.arraycopy(token, pos, sizeField, 0, sizeField.length);

      pos += sizeField.length;
      System.arraycopy(token, pos, countByte, 0, countByte.length);

      pos += countByte.length;
      System.arraycopy(token, pos, modeByte, 0, modeByte.length);

      pos += modeByte.length;
      System.arraycopy(token, pos, reserved3, 0, reserved3.length);

      pos += reserved3.length;
      System.arraycopy(token, pos, digestA, 0, digestA.length);

      pos += digestA.length;
      System.arraycopy(token, pos, counterField, 0, counterField.length);

      pos += counterField.length;
      System.arraycopy(token, pos, keyFormatSecurity, 0, keyFormatSecurity.length);

      pos += keyFormatSecurity.length;
      System.arraycopy(token, pos, spareByte, 0, spareByte.length);

      pos += spareByte.length;
      System.arraycopy(token, pos, digestB, 0, digestB.length);

      pos += digestB.length;
      System.arraycopy(token, pos, tokenSize, 0, tokenSize.length);

      pos += tokenSize.length;
      System.arraycopy(token, pos, modulusLenField, 0, modulusLenField.length);

      pos += modulusLenField.length;

      System.arraycopy(token, pos, primeLenField1, 0, primeLenField1.length);

      pos += primeLenField1.length;

      System.arraycopy(token, pos, primeLenField2, 0, primeLenField2.length);

      pos += primeLenField2.length;
      System.arraycopy(token, pos, expLenField, 0, expLenField.length);

      pos += expLenField.length;

      System.arraycopy(token, pos, dpLenField, 0, dpLenField.length);

      pos += dpLenField.length;
      System.arraycopy(token, pos, dqLenField, 0, dqLenField.length);

      pos += dqLenField.length;

      System.arraycopy(token, pos, valueField, 0, valueField.length);

      pos += valueField.length;
      System.arraycopy(token, pos, wordField, 0, wordField.length);

      pos += wordField.length;
      System.arraycopy(token, pos, extraField, 0, extraField.length);

      pos += extraField.length;
      System.arraycopy(token, pos, paddingA, 0, paddingA.length);

      pos += paddingA.length;
      System.arraycopy(token, pos, paddingB, 0, paddingB.length);

      pos += paddingB.length;
      System.arraycopy(token, pos, paddingC, 0, paddingC.length);

      pos += paddingC.length;
      // The length fields are not used in the order they were read: modulusLenField sizes primeP,
      // dpLenField sizes crtCoefficient, wordField sizes gValue, and dqLenField sizes modulus; for
      // example, bytes 00 80 in modulusLenField make primeP span offsets 140..267.
      pLength = toInt(modulusLenField);
      primeP = new byte[pLength];
      System.arraycopy(token, pos, primeP, 0, pLength);

      pos += primeP.length;
      qLength = toInt(primeLenField1);
      primeQ = new byte[qLength];
      System.arraycopy(token, pos, primeQ, 0, qLength);

      pos += primeQ.length;
      dpLength = toInt(primeLenField2);
      expP = new byte[dpLength];
      System.arraycopy(token, pos, expP, 0, dpLength);

      pos += expP.length;
      dqLength = toInt(expLenField);
      expQ = new byte[dqLength];
      System.arraycopy(token, pos, expQ, 0, dqLength);

      pos += expQ.length;
      crtLength = toInt(dpLenField);
      crtCoefficient = new byte[crtLength];
      System.arraycopy(token, pos, crtCoefficient, 0, crtLength);

      pos += crtCoefficient.length;
      gLength = toInt(wordField);
      gValue = new byte[gLength];
      System.arraycopy(token, pos, gValue, 0, gLength);

      pos += gValue.length;
      modulusLength = toInt(dqLenField);
      modulus = new byte[modulusLength];
      System.arraycopy(token, pos, modulus, 0, modulusLength);

      pos += modulus.length;
      if (debug != null) debug.text(8192L, debugClassName, messages[7],
          new String(new StringBuffer(messages[29]).append(pos)));
      if (debug != null) logTokenFields();
      // The returned offset is the first byte of the metadata section.
      return pos;
    }

    /**
     * Example: publicExponentLen bytes 00 03 give a 3-byte exponent; if those bytes are 01 00 01,
     * getPublicExponentFromToken later returns 65537.
     */
    private int __MetadataParse(byte[] token, int pos) {
      System.arraycopy(token, pos, headerByte, 0, headerByte.length);

      pos += headerByte.length;
      System.arraycopy(token, pos, headerByte2, 0, headerByte2.length);

      pos += headerByte2.length;
      System.arraycopy(token, pos, lengthK, 0, lengthK.length);

      pos += lengthK.length;
      System.arraycopy(token, pos, lengthL, 0, lengthL.length);

      pos += lengthL.length;
      System.arraycopy(token, pos, publicExponentLen, 0, publicExponentLen.length);

      pos += publicExponentLen.length;
      System.arraycopy(token, pos, lengthN, 0, lengthN.length);

      pos += lengthN.length;
      System.arraycopy(token, pos, lengthO, 0, lengthO.length);

      pos += lengthO.length;
      publicExponentLength = toInt(publicExponentLen);
      publicExponent = new byte[publicExponentLength];
      System.arraycopy(token, pos, publicExponent, 0, publicExponentLength);

      pos += publicExponent.length;
      if (debug != null) logMetaFields();
      if (debug != null) debug.text(8192L, debugClassName, messages[7],
          new String(new StringBuffer(messages[29]).append(pos)));
      return pos;
    }

    /**
     * When pos equals the two-byte reserved2 value, the trailer fields stay all zero and pos is
     * returned unchanged.
     */
    private int __TrailerParse(byte[] token, int pos) {
      // no trailer when the token ends at the length given in its header
      if (pos == toInt(reserved2)) {
        return pos;
      }
      if (debug != null) debug.text(8192L, debugClassName, messages[7],
          new String(new StringBuffer(messages[24])));
      System.arraycopy(token, pos, trailerA, 0, trailerA.length);

      pos += trailerA.length;
      // These checks only test for an exact end of the token; if fewer bytes remain than the next
      // field needs, arraycopy throws. Example: one byte left after the metadata section means
      // only trailerA is read.
      if (pos != token.length) {
        System.arraycopy(token, pos, trailerB, 0, trailerB.length);
        pos += trailerB.length;
      }
      if (pos != token.length) {
        System.arraycopy(token, pos, trailerC, 0, trailerC.length);
        pos += trailerC.length;
      }
      if (pos != token.length) {
        System.arraycopy(token, pos, trailerD, 0, trailerD.length);
        pos += trailerD.length;
      }
      // All four trailer fields are logged, including any that were not read and are still zero.
      if (debug != null) logTrailingFields();
      return pos;
    }

    /**
     * Arrays.equals also compares array lengths, so any argument that is not exactly one byte long
     * gives false.
     */
    private boolean matchesVersion(byte[] tokenFormat) {
      byte[] inVersionTag = new byte[1];
      inVersionTag[0] = versionTag[0];
      return Arrays.equals(tokenFormat, inVersionTag);
    }

    public byte getKeyFormatSecurityFromToken() {
      // Returns the byte read from offset 36 of the token.
      return keyFormatSecurity[0];
    }

    private BigInteger getModulus() {
      // Signum 1 makes the bytes an unsigned magnitude, so a leading 0x80 byte gives 128 rather
      // than a negative value; the other getters decode the same way.
      BigInteger rsaModulus = new BigInteger(1, modulus);
      if (debug != null) {
        debug.text(8192L, debugClassName, messages[7], new String(new StringBuffer(
            messages[51]).append(toHex(modulus))));
      }
      return new BigInteger(1, modulus);
    }
    private BigInteger getPrimeP() {
      return new BigInteger(1, primeP);
    }

    private BigInteger getPrimeQ() {
      return new BigInteger(1, primeQ);
    }

    public BigInteger getPublicExponentFromToken() {
      return new BigInteger(1, publicExponent);
    }

    private BigInteger getDp() {
      return new BigInteger(1, expP);
    }

    private BigInteger getDq() {
      return new BigInteger(1, expQ);
    }

    private BigInteger getCrt() {
      return new BigInteger(1, crtCoefficient);
    }

    /**
     * Parses the bytes as one hex string, so 00 80 gives 128 and a two-byte field can never be
     * negative. trim removes only surrounding whitespace, so the parse succeeds only if the
     * separator from messages[71] is whitespace. An empty array throws NumberFormatException.
     */
    private int toInt(byte[] bytes) {
      return Integer.parseInt(toHex(bytes).trim(), 16);
    }

    private static String toHexPair(int value) {
      char[] sbytes = new char[2];
      char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7',
                         '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

      // The byte arrives sign-extended, but >>> 4 & 0xF and & 0xF keep only its two low nibbles,
      // so byte -1 gives "FF".
      sbytes[0] = hexArray[value >>> 4 & 0xF];
      sbytes[1] = hexArray[value & 0xF];
      return new String(sbytes);
    }

    private static String toHex(byte[] bytes) {
      StringBuffer hexString = new StringBuffer();
      for (int k = 0; k < bytes.length; k++) {
        // A newline goes before bytes 32, 64 and so on, and the messages[71] separator goes before
        // bytes 0, 4, 8 and so on, so short fields get exactly one leading separator.
        if (0 == k % 32 && k > 0) hexString.append("\n");
        if (0 == k % 4) hexString.append(messages[71]);
        hexString.append(toHexPair(bytes[k]));
      }
      return new String(hexString);
    }

    /**
     * Logs every header and length field, plus gValue and modulus in hex, under the messages[36]
     * label.
     */
    private void logTokenFields() {
      // the prime and CRT values are private key material and are not logged
      String dbg = new String(
          new StringBuffer(messages[10]).append(
                      toHex(versionTag)).append(
              messages[44]).append(
                      toHex(flags)).append(
              messages[65]).append(
                      toHex(reserved2)).append(
              messages[58]).append(
                      toHex(sizeField)).append(
              messages[61]).append(
                      toHex(countByte)).append(
              messages[64]).append(
                      toHex(modeByte)).append(
              messages[28]).append(
                      toHex(reserved3)).append(
              messages[21]).append(
                      toHex(digestA)).append(
              messages[17]).append(
                      toHex(counterField)).append(
              messages[18]).append(
                      toHex(keyFormatSecurity)).append(
              messages[63]).append(
                      toHex(spareByte)).append(
              messages[11]).append(
                      toHex(digestB)).append(
              messages[42]).append(
                      toHex(tokenSize)).append(
              messages[1]).append(
                      toHex(modulusLenField)).append(
              messages[70]).append(
                      toHex(primeLenField1)).append(
              messages[33]).append(
                      toHex(primeLenField2)).append(
              messages[74]).append(
                      toHex(expLenField)).append(
              messages[48]).append(
                      toHex(dpLenField)).append(
              messages[69]).append(
                      toHex(dqLenField)).append(
              messages[55]).append(
                      toHex(valueField)).append(
              messages[67]).append(
                      toHex(wordField)).append(
              messages[47]).append(
                      toHex(extraField)).append(
              messages[62]).append(
                      toHex(paddingA)).append(
              messages[37]).append(
                      toHex(paddingB)).append(
              messages[9]).append(
                      toHex(paddingC)).append(
              messages[27]).append(pLength).append(
              messages[41]).append(qLength).append(
              messages[53]).append(dpLength).append(
              messages[16]).append(dqLength).append(
              messages[56]).append(crtLength).append(
              messages[31]).append(gLength).append(
              messages[0]).append(
                      toHex(gValue)).append(
              messages[49]).append(modulusLength).append(
              messages[2]).append(
                      toHex(modulus)));
      debug.text(8192L, debugClassName, messages[36], dbg);
    }

    /**
     * publicExponentLen shows up twice, once decoded through toInt and once as the stored
     * publicExponentLength; the two values are always equal.
     */
    private void logMetaFields() {
      String msg = new String(
          new StringBuffer(messages[6]).append(
                  toHex(headerByte)).append(
              messages[12]).append(
                  toHex(headerByte2)).append(
              messages[52]).append(
                  toHex(lengthK)).append(
              messages[4]).append(
                  toHex(lengthL)).append(
              messages[5]).append(
                  toInt(publicExponentLen)).append(
              messages[20]).append(
                  toInt(lengthN)).append(
              messages[26]).append(
                  publicExponentLength).append(
              messages[34]).append(
                  toHex(publicExponent)));
      debug.text(8192L, debugClassName, messages[43], msg);
    }

    private void logTrailingFields() {
      String dbg = new String(
          new StringBuffer(messages[54]).append(
                  toHex(trailerA)));
      debug.text(8192L, debugClassName, messages[45], dbg);
      // Each step appends one more field to the previous text, so four entries of growing length
      // are logged and the last one holds all four trailer fields.
      dbg = new String(new StringBuffer(dbg).append(
          messages[60]).append(
              toHex(trailerB)));
      debug.text(8192L, debugClassName, messages[45], dbg);
      dbg = new String(new StringBuffer(dbg).append(
          messages[57]).append(
              toHex(trailerC)));
      debug.text(8192L, debugClassName, messages[45], dbg);
      dbg = new String(new StringBuffer(dbg).append(
          messages[76]).append(
              toHex(trailerD)));
      debug.text(8192L, debugClassName, messages[45], dbg);
    }

    /**
     * Builds the RSA CRT private key from the parsed token fields.
     * 
     * @return the private key, or null if the key format security byte is
     *         not 0x40
     * @throws Exception
     *                 if the version tag of the token does not match
     */
    public PrivateKey generatePrivateCrtkey() throws Exception {

      // All components are decoded before any check runs, so getModulus logs the modulus even when
      // the method then returns null or throws.
      BigInteger rsa_modulus = getModulus();
      BigInteger publicExponent = getPublicExponentFromToken();
      BigInteger privateExponent = null;
      BigInteger p = getPrimeP();
      BigInteger q = getPrimeQ();
      BigInteger dp = getDp();
      BigInteger dq = getDq();
      BigInteger crt = getCrt();
      PrivateKey privateKey = null;

      byte[] inVersionTag = new byte[1];
      // The token's version tag byte must equal 0x1e for a key to be built.
      inVersionTag[0] = (byte) 0x1e;
      
      // This check runs before the version check, so a token with a different format byte returns
      // null even when its version also differs.
      if (getKeyFormatSecurityFromToken() != (byte) 0x40) {
        return null;
      }
      
      
      // This value goes unchanged into both the debug log and the key spec.
      privateExponent = BigInteger.ONE;
      
      if (matchesVersion(inVersionTag)) {
        try {
          // the CRT components are private key material and are not logged
          if (debug != null) {
            debug.text(8192L, debugClassName, messages[39], new String(
                            new StringBuffer(
                                    messages[73]).append(
                                            privateExponent.toString()).append(
                                                    "\n").append(
                                                            messages[23]).append(
                                                                    publicExponent.toString()).append(
                    "\n").append(
                    messages[13]).append(rsa_modulus.toString()).append("\n")));
          }
          RSAPrivateCrtKeySpec spec = new RSAPrivateCrtKeySpec(rsa_modulus,
                          publicExponent, privateExponent, p, q, dp, dq, crt);
          // NoSuchAlgorithmException, NoSuchProviderException or InvalidKeySpecException from
          // these calls is rethrown as ProviderException, which keeps only the message text.
          KeyFactory factory = KeyFactory.getInstance(messages[25],
                          messages[75]);
          privateKey = factory.generatePrivate(spec);
        } catch (Exception e) {
          throw new ProviderException(e.getMessage());
        }
      } else {
        // This throw sits outside the try, so it reaches the caller as an IOException rather than
        // as a ProviderException.
        throw new IOException(messages[35]);
      }
      return privateKey;
    }    
    
}
