/*
 * Performs a two-party elliptic-curve Diffie-Hellman agreement as a JCE key agreement engine and
 * passes the actual derivation to HardwareKeyAgreement. Init stores a hardware private key,
 * translating a generic EC private key through a KeyFactory, along with an optional
 * KDFParameterSpec. A single last-phase doPhase then checks that the peer public key has the same
 * domain parameters as the private key and translates it. A generateSecret call afterwards derives
 * raw bytes or a DES, triple-DES or AES key. A three-value state field enforces that order, and a
 * successful generateSecret returns the engine to INITIALIZED, so the next secret needs a fresh
 * doPhase.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public final class ECDHKeyAgreement extends KeyAgreementSpi {
  /**
   * Peer key in the provider's own ECPublicKey type, set only by engineDoPhase. The unqualified
   * name means that type; the JDK interface is always written out in full.
   */
  private ECPublicKey publicKey = null;
  /**
   * Hardware private key set by engineInit and kept across phases, so one init can serve several
   * doPhase and generateSecret rounds.
   */
  private ECPrivateHWKey privateKey = null;
  /**
   * Optional derivation parameters. Null means the default label is used and, for AES, the 128-bit
   * default size.
   */
  private KDFParameterSpec kdfSpec = null;
  /**
   * UNINITIALIZED until an init succeeds, INITIALIZED once a private key is held, and
   * PHASE_COMPLETE after doPhase. Only PHASE_COMPLETE allows a secret to be generated.
   */
  private enum State {UNINITIALIZED, INITIALIZED, PHASE_COMPLETE};
  private State state = State.UNINITIALIZED;

  /**
   * Key sizes accepted from a KDFParameterSpec: 56 or 64 for the DES branch and 112 or 128 for
   * triple DES. DEFAULT_KEY_BITS is the AES size used when no spec is given.
   */
  private static final int KEY_BITS_56 = 56;
  private static final int KEY_BITS_112 = 112;
  private static final int KEY_BITS_64 = 64;
  private static final int KEY_BITS_128 = 128;
  private static final int DEFAULT_KEY_BITS = 128;

  /**
   * Null when tracing is off. Every trace call below is guarded by a null check.
   */
  private static Debug debug = null;
  private static String debugClassName ;

  /**
   * Table of 47 text values. It holds exception messages, trace text and trace method names, the
   * KeyFactory algorithm and provider, and the algorithm names matched in
   * engineGenerateSecret(String).
   */
  private static final String[] strings;
  static {
    // Builds the table from two packed parts, each walked chunk by chunk. The first chunk of a
    // part has a fixed length (4, then 18); every later chunk's length is read from the character
    // just before it.
    String[] decoded = new String[47];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 4;
    int position = -1;
    int key = 56;
    boolean lastPart = false;
    while (true) {
      position++;
      // Each chunk is masked with the part key and a repeating 7-value cycle
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 87;
            break;
          case 1:
            mask = 179;
            break;
          case 2:
            mask = 7;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 162;
            break;
          case 5:
            mask = 80;
            break;
          default:
            mask = 207;
            break;
        }
        // Each character is XORed with the part key combined with a mask picked by its position
        // modulo 7, so the same position in every chunk uses the same mask.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes identical values share one instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        // The length of the next chunk precedes it
        chunkLength = data.charAt(position);
        continue;
      }
      // When the first part runs out, lastPart switches to the second part with its own starting
      // length and key. The loop ends when the second part is exhausted.
      if (lastPart) {
        break;
      }
      lastPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = 18;
      position = -1;
      key = 152;
    }
    strings = decoded;
    // Trace setup reads the finished table, so it has to follow the loop.
    debug = Debug.getInstance(strings[6]);
    debugClassName = strings[19];
  }

  /**
   * Delegates with a null spec. The three-argument form throws InvalidAlgorithmParameterException
   * only for a non-null spec that is not a KDFParameterSpec. The catch turns that unexpected case
   * into a RuntimeException rather than adding a checked exception to this method.
   */
  @Override
  protected void engineInit(java.security.Key key, java.security.SecureRandom random) throws java.security.InvalidKeyException {
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[33], key, random);
    try {
      engineInit(key, null, random);
    }
    catch (java.security.InvalidAlgorithmParameterException e) {
      final RuntimeException rt = new RuntimeException(strings[18], e);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[33], e);
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[33], rt);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[33]);
      }
      throw rt;
    }
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[33]);
  }

  @Override
  protected void engineInit(java.security.Key key, java.security.spec.AlgorithmParameterSpec spec, java.security.SecureRandom random) throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[33], new Object[] {key, spec, random});
    // Clearing every field first means any failure below leaves the engine UNINITIALIZED with no
    // usable keys, even after an earlier successful init.
    publicKey = null;
    privateKey = null;
    kdfSpec = null;
    state = State.UNINITIALIZED;

    // A hardware key is used as is. Any other ECPrivateKey is converted by the provider's
    // KeyFactory, and the result is cast to the hardware type.
    if (key instanceof ECPrivateHWKey) {
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[33], strings[10]);
      privateKey = (ECPrivateHWKey) key;
    }
    else if (key instanceof ECPrivateKey) {
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[33], strings[16]);
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[33], strings[3]);
      java.security.KeyFactory keyFact = null;
      try {
        // If getInstance(algorithm, provider) fails, the provider itself cannot be used. Both
        // failures are therefore reported as RuntimeException rather than InvalidKeyException.
        keyFact = java.security.KeyFactory.getInstance(strings[7], strings[5]);
      }
      catch (java.security.NoSuchProviderException e) {
        final RuntimeException rt = new RuntimeException(strings[35], e);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[33], e);
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[33], rt);
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[33]);
        }
        throw rt;
      }
      catch (java.security.NoSuchAlgorithmException e) {
        final RuntimeException rt = new RuntimeException(strings[8], e);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[33], e);
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[33], rt);
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[33]);
        }
        throw rt;
      }
      privateKey = (ECPrivateHWKey) keyFact.translateKey(key);
    }
    else {
      final InvalidKeyException e = new InvalidKeyException(new StringBuilder().append(strings[13]).append(key).toString());
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[33], e);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[33]);
      }
      throw e;
    }
    // A null spec is allowed and leaves kdfSpec null; anything other than a KDFParameterSpec is
    // refused. The private key is already stored by then, but state stays UNINITIALIZED, so
    // doPhase still rejects the engine.
    if (spec != null) {
      if (spec instanceof KDFParameterSpec) {
        kdfSpec = (KDFParameterSpec) spec;
      }
      else {
        final InvalidAlgorithmParameterException e = new InvalidAlgorithmParameterException(strings[22]);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[33], e);
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[33]);
        }
        throw e;
      }
    }
    state = State.INITIALIZED;
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[33]);
  }

  /**
   * Accepts exactly one phase: the peer key must be a java.security.interfaces.ECPublicKey and
   * lastPhase must be true. The checks run in the order key type, lastPhase, state, so a wrong key
   * type is reported even on an uninitialized engine. Returns null because a two-party agreement
   * has no intermediate key.
   */
  @Override
  protected java.security.Key engineDoPhase(java.security.Key key, boolean lastPhase) throws java.security.InvalidKeyException, IllegalStateException{
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[20], key, new Boolean(lastPhase));

    ECPublicKey otherKey = null;

    if (!(key instanceof java.security.interfaces.ECPublicKey)) {
      final InvalidKeyException e = new InvalidKeyException(strings[40]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[20], e);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[20]);
      }
      throw e;
    }
    if (!lastPhase) {
      final IllegalStateException e = new IllegalStateException(strings[4]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[20], e);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[20]);
      }
      throw e;
    }
    if (state == State.UNINITIALIZED) {
      final IllegalStateException e = new IllegalStateException(strings[9]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[20], e);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[20]);
      }
      throw e;
    }
    // A second doPhase before the secret is generated is refused. Once a generateSecret call
    // resets the state, a new peer key may be supplied against the same private key.
    if (state == State.PHASE_COMPLETE) {
      final IllegalStateException e = new IllegalStateException(strings[38]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[20], e);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[20]);
      }
      throw e;
    }
    final java.security.interfaces.ECPublicKey parentKey = (java.security.interfaces.ECPublicKey) key;

    // confirm params are the same
    final EllipticCurve  pubCurve = parentKey.getParams().getCurve();
    final ECPoint        pubPoint = parentKey.getParams().getGenerator();
    final BigInteger     pubOrder = parentKey.getParams().getOrder();
    final int            pubCofactor = parentKey.getParams().getCofactor();
    final EllipticCurve  hpCurve = privateKey.getParams().getCurve();
    final ECPoint        hpPoint = privateKey.getParams().getGenerator();
    final BigInteger     hpOrder = privateKey.getParams().getOrder();
    final int            hpCofactor = privateKey.getParams().getCofactor();

    // All four parts of the domain parameters must match by equals. A peer key on another curve,
    // or on the same curve with a different generator, order or cofactor, is rejected before any
    // hardware work.
    if (!hpCurve.equals(pubCurve) || !hpPoint.equals(pubPoint) || !hpOrder.equals(pubOrder) || (hpCofactor != pubCofactor)) {
      final InvalidKeyException e = new InvalidKeyException(strings[29]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[20], e);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[20]);
      }
      throw e;
    }
    java.security.KeyFactory keyFact = null;
    try {
      keyFact = java.security.KeyFactory.getInstance(strings[7], strings[5]);
    }
    catch (java.security.NoSuchProviderException e) {
      final RuntimeException rt = new RuntimeException(strings[35], e);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[20], e);
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[20], rt);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[20]);
      }
      throw rt;
    }
    catch (java.security.NoSuchAlgorithmException e) {
      final RuntimeException rt = new RuntimeException(strings[8], e);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[20], e);
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[20], rt);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[20]);
      }
      throw rt;
    }
    // The peer key is translated only after validation. State becomes PHASE_COMPLETE only if
    // translation succeeds, so a translation failure leaves the engine INITIALIZED.
    publicKey = (ECPublicKey) keyFact.translateKey(parentKey);
    state = State.PHASE_COMPLETE;
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[20], null);
    return null;
  }

  /**
   * Resets the state to INITIALIZED before deriving, so even if deriveKeyMaterial fails, a new
   * doPhase is needed before another attempt. The raw material is derived from the two keys alone;
   * kdfSpec is not passed.
   */
  @Override
  protected byte[] engineGenerateSecret() throws IllegalStateException {
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[17]);
    if (state != State.PHASE_COMPLETE) {
      final IllegalStateException ise = new IllegalStateException(strings[36]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], ise);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
      }
      throw ise;
    }
    state = State.INITIALIZED;
    final byte[] output = HardwareKeyAgreement.deriveKeyMaterial(publicKey, privateKey);
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
    return output;
  }

  /**
   * Unlike the no-argument form, this one validates and derives before resetting the state. A null
   * buffer, a bad offset or a short buffer leaves the engine PHASE_COMPLETE, so the caller can
   * retry without repeating doPhase.
   */
  @Override
  protected int engineGenerateSecret(byte [] sharedSecret, int offset) throws IllegalStateException, ShortBufferException{
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[17], sharedSecret, new Integer(offset));
    if (state != State.PHASE_COMPLETE) {
      final IllegalStateException ise = new IllegalStateException(strings[36]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], ise);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
      }
      throw ise;
    }
    if (sharedSecret == null) {
      final NullPointerException npe = new NullPointerException(strings[24]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], npe);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
      }
      throw npe;
    }
    // An offset equal to the length is refused, so a zero-length buffer always fails here, before
    // the secret size is known.
    if ((offset < 0) || (offset >= sharedSecret.length)) {
      final IndexOutOfBoundsException ioe = new IndexOutOfBoundsException(strings[39]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], ioe);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
      }
      throw ioe;
    }
    final byte[] temp = HardwareKeyAgreement.deriveKeyMaterial(publicKey, privateKey);

    // The free room is the bytes after offset. For example, a 48-byte buffer at offset 16 has 32
    // bytes free and takes a 32-byte secret, while offset 17 leaves 31 and throws
    // ShortBufferException. The material has already been derived at this point.
    if (temp.length > (sharedSecret.length - offset)) {
      final ShortBufferException sbe = new ShortBufferException(strings[34]);
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], new StringBuilder().append(strings[1]).append(temp.length).toString());
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], sbe);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
      }
      throw sbe;
    }

    state = State.INITIALIZED;
    System.arraycopy(temp, 0, sharedSecret, offset, temp.length);
    // Overwrites the local array with a fixed byte once its contents are copied out. Only the
    // caller's buffer keeps the derived material.
    fill(temp, (byte) 32);
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[17], temp.length);
    return temp.length;
  }

  /**
   * Matches the name case-insensitively against fixed names from the table. The raw-secret name
   * goes to the no-argument method, which does its own state check. Every other name checks and
   * resets the state here before the key size or the name itself is validated, so an invalid size
   * or unknown name still uses up the completed phase.
   */
  @Override
  protected javax.crypto.SecretKey engineGenerateSecret(String algorithm) throws IllegalStateException, java.security.NoSuchAlgorithmException, java.security.InvalidKeyException {
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[17], algorithm);
    byte[] labelBytes = null;

    if (algorithm == null) {
      final NullPointerException npe = new NullPointerException(strings[41]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], npe);
        debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
      }
      throw npe;
    }
    if (algorithm.equalsIgnoreCase(strings[45])) {
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], strings[25]);
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], strings[28]);
      final byte[] output = engineGenerateSecret();
      // The raw bytes are wrapped under the table's spelling of the name, not the caller's casing.
      final SecretKeySpec ret = new SecretKeySpec(output, strings[45]);
      if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[17], ret);
      return ret;
    }
    else {
      if (state != State.PHASE_COMPLETE) {
        IllegalStateException ise = new IllegalStateException(strings[36]);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], ise);
          debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
        }
        throw ise;
      }
      state = State.INITIALIZED;
      if (kdfSpec != null) {
        if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], strings[44]);
        labelBytes = kdfSpec.getSharedInfo();
      }

      // Shared info from the spec takes priority. A missing spec, or one returning null, falls
      // back to the default label, encoded as ISO-8859-1 so each character becomes one byte.
      if (labelBytes == null) {
        if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], strings[32]);
        labelBytes = strings[23].getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
      }

      if (algorithm.equalsIgnoreCase(strings[31])) {
        if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], strings[30]);
        // Validate keysize from parameter spec if provided
        if (kdfSpec != null) {
          final int keyBits = kdfSpec.getKeySize();
          if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], new StringBuilder().append(strings[46]).append(keyBits).toString());

          // The spec's size is only checked here. Both 56 and 64 pass, but neither is handed on,
          // since deriveDesKey takes no size argument.
          if ((keyBits != KEY_BITS_56) && (keyBits != KEY_BITS_64)) {
            final InvalidKeyException ike = new InvalidKeyException(strings[12]);
            if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], ike);
              debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
            }
            throw ike;
          }
        }
        final javax.crypto.SecretKey ret = HardwareKeyAgreement.deriveDesKey(publicKey, privateKey, labelBytes);
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[17], ret);
        return ret;
      }
      else if (algorithm.equalsIgnoreCase(strings[14]) ||
          algorithm.equalsIgnoreCase(strings[11]) ||
          algorithm.equalsIgnoreCase(strings[0])) {
        if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], strings[21]);
        // Validate keysize from parameter spec if provided; the key is always derived with 112 bits
        if (kdfSpec != null) {
          final int keyBits = kdfSpec.getKeySize();
          if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], new StringBuilder().append(strings[46]).append(keyBits).toString());

          // A size such as 168 is refused with InvalidKeyException. Because the state was already
          // reset, doPhase must then be repeated.
          if ((keyBits != KEY_BITS_112) && (keyBits != KEY_BITS_128)) {
            final InvalidKeyException ike = new InvalidKeyException(strings[27]);
            if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], ike);
              debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
            }
            throw ike;
          }
        }
        final javax.crypto.SecretKey ret = HardwareKeyAgreement.deriveTripleDesKey(publicKey, privateKey, KEY_BITS_112, labelBytes);
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[17], ret);
        return ret;
      }
      else if (algorithm.equalsIgnoreCase(strings[15])) {
        // Without a spec, AES uses 128 bits; with one, the spec's size replaces the default and
        // must be 128, 192 or 256. For example, a spec giving 192 calls deriveAesKey with 192,
        // while 512 throws InvalidKeyException.
        int keyBits = DEFAULT_KEY_BITS; // Default to keysize of 128
        if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], strings[2]);
        // Use keysize from parameter spec if provided
        if (kdfSpec != null) {
          keyBits = kdfSpec.getKeySize();
          if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], new StringBuilder().append(strings[46]).append(keyBits).toString());
          // Make sure keysize is valid
          if ((keyBits != 128) && (keyBits != 192) && (keyBits != 256)) {
            final InvalidKeyException ike = new InvalidKeyException(strings[43]);
            if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], ike);
              debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
            }
            throw ike;
          }
        }
        if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], new StringBuilder().append(strings[37]).append(keyBits).toString());
        final javax.crypto.SecretKey ret = HardwareKeyAgreement.deriveAesKey(publicKey, privateKey, keyBits, labelBytes);
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[17], ret);
        return ret;
      }
    }

    // Reached only when no name matched. The state was already reset above, so the caller must
    // repeat doPhase after this exception.
    final NoSuchAlgorithmException nsae = new NoSuchAlgorithmException(new StringBuilder().append(strings[42]).append(algorithm).toString());
    if (debug != null) {
      debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], nsae);
      debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
    }
    throw nsae;
  }

  /**
   * Sets every element of the array to val in place; an empty array is left unchanged.
   */
  private void fill(byte[] array, byte val) {
    if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[26], new Byte(val));
    for (int i = 0; i < array.length; i++) {
      array[i] = val;
    }
    if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[26]);
  }
}
