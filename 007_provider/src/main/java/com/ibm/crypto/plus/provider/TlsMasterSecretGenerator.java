/*
 * Derives a 48-byte TLS or SSL 3.0 master secret from a TlsMasterSecretParameterSpec. engineInit
 * with that spec must run first; it checks the spec and packs the protocol version, and the other
 * two init forms always throw. engineGenerateKey then picks the TLS PRF path or the SSL 3.0
 * nested-digest path. It wraps the result in TlsMasterSecretKey and zeroes the premaster, randoms,
 * seed and intermediate buffers.
 */
package com.ibm.crypto.plus.provider;

import ibm.security.internal.spec.TlsMasterSecretParameterSpec;

import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class TlsMasterSecretGenerator extends KeyGeneratorSpi
{
  private static final String SPARE_STRING;
  private static final String[] STRINGS;

  // Strings are kept masked in the class file and unmasked once at class load.
  static
  {
    SPARE_STRING = decode("");
    STRINGS = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode("")
    };
  }

  /**
   * Passed to the PRF helpers and to MessageDigest lookups, so all digests come from this
   * provider.
   */
  private IBMJCEPlusProvider provider = null;
  private TlsMasterSecretParameterSpec spec;
  /**
   * Major version in the high byte and minor in the low byte, e.g. 3 and 1 give 769.
   */
  private int protocolVersion;

  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 106;
          break;
        case 1:
          mask = 37;
          break;
        case 2:
          mask = 44;
          break;
        case 3:
          mask = 126;
          break;
        default:
          mask = 120;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public TlsMasterSecretGenerator(IBMJCEPlusProvider provider) {
    // Construction fails with a SecurityException that names the provider when the provider's
    // class check rejects this class.
    if (!IBMJCEPlusProvider.isClassTrusted(getClass())) {
      throw new SecurityException(STRINGS[6]+provider.getName());
    }
    this.provider = provider;
  }

  /**
   * Only the spec-based init is supported; a bare random source carries no parameters to derive
   * from.
   */
  protected void engineInit(SecureRandom random)
  {
    throw new InvalidParameterException(STRINGS[7]);
  }

  protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
    throws InvalidAlgorithmParameterException
  {
    if (!(params instanceof TlsMasterSecretParameterSpec)) {
      throw new InvalidAlgorithmParameterException(STRINGS[8]);
    }
    this.spec = ((TlsMasterSecretParameterSpec)params);
    // The premaster's encoded bytes feed straight into the derivation, so its format must equal
    // STRINGS[10].
    if (!STRINGS[10].equals(this.spec.getPremasterSecret().getFormat())) {
      throw new InvalidAlgorithmParameterException(STRINGS[9]);
    }

    this.protocolVersion = ((this.spec.getMajorVersion() << 8) | this.spec.getMinorVersion());
    // The accepted range 768 to 771 covers versions 3.0 through 3.3.
    if ((this.protocolVersion < 768) || (this.protocolVersion > 771))
      throw new InvalidAlgorithmParameterException(STRINGS[11]);
  }

  protected void engineInit(int keysize, SecureRandom random)
  {
    throw new InvalidParameterException(STRINGS[12]);
  }

  protected SecretKey engineGenerateKey()
  {
    // Generating before a successful engineInit with a spec fails here.
    if (this.spec == null) {
      throw new IllegalStateException(STRINGS[2]);
    }
    SecretKey premasterKey = this.spec.getPremasterSecret();
    byte[] premaster = premasterKey.getEncoded();

    int rsaVersionMajor = -1;
    int rsaVersionMinor = -1;
    // When the premaster's algorithm matches STRINGS[0], its first two bytes are recorded as the
    // version on the result key, so the premaster needs at least two bytes. Otherwise both values
    // stay -1.
    if (premasterKey.getAlgorithm().equals(STRINGS[0])) {
      rsaVersionMajor = premaster[0] & 0xFF;
      rsaVersionMinor = premaster[1] & 0xFF;
    }
    try
    {
      byte[] master;
      String cipherSuiteName = this.spec.getCipherName();
      // Version 769 or higher, or either of the two cipher names in STRINGS[1] and STRINGS[3],
      // selects the PRF path; only 768 with any other cipher takes the SSL 3.0 digest path.
      if ((this.protocolVersion >= 769) || (cipherSuiteName.toString().equals(STRINGS[1])) || 
        (cipherSuiteName.toString().equals(STRINGS[3])))
      {
        byte[] sessionHash = this.spec.getExtendedMasterSecretSessionHash();
        byte[] label, seed;
        // A non-empty session hash switches to the extended-master-secret label with the hash
        // itself as seed; an empty hash falls back to client random followed by server random.
        if (sessionHash.length != 0) {
          label = TlsPrfGeneratorBase.LABEL_EXTENDED_MASTER_SECRET;
          seed = sessionHash;
        } else {
          byte[] clientRandom = this.spec.getClientRandom();
          byte[] serverRandom = this.spec.getServerRandom();
          label = TlsPrfGeneratorBase.LABEL_MASTER_SECRET;
          seed = TlsPrfGeneratorBase.concat(clientRandom, serverRandom);
          if (clientRandom != null)
            Arrays.fill(clientRandom, (byte)0);
          if (serverRandom != null)
            Arrays.fill(serverRandom, (byte)0);
        }

        // From 771 upward, the PRF uses the hash name, hash length and block size taken from the
        // spec.
        if (this.protocolVersion >= 771)
        {
          master = TlsPrfGeneratorBase.doTls12Prf(this.provider, premaster, label, seed, 48, this
            .spec.getPRFHashAlg(), this
            .spec.getPRFHashLength(), this
            .spec.getPRFBlockSize());
        }
        else
        {
          master = TlsPrfGeneratorBase.doTls10Prf(this.provider, premaster, label, seed, 48);
        }

        // In the extended case the seed is the session hash array from the spec, so that array is
        // zeroed too.
        Arrays.fill(seed, (byte)0);
      } else { master = new byte[48];

        // Three rounds each fill 16 bytes at offset i shifted left by 4, that is 0, 16 and 32,
        // giving 48 in all. Each round runs the STRINGS[4] digest over a round constant, premaster
        // and both randoms into tmp, then the STRINGS[5] digest over premaster and tmp.
        MessageDigest outerDigest = MessageDigest.getInstance(STRINGS[5], this.provider);
        MessageDigest innerDigest = MessageDigest.getInstance(STRINGS[4], this.provider);
        byte[] clientRandom = this.spec.getClientRandom();
        byte[] serverRandom = this.spec.getServerRandom();
        // The 20-byte buffer and the 16-byte writes need digests whose output fits those lengths,
        // or digest throws DigestException.
        byte[] tmp = new byte[20];
        for (int i = 0; i < 3; i++) {
          innerDigest.update(TlsPrfGeneratorBase.SSL3_CONSTANTS[i]);
          innerDigest.update(premaster);
          innerDigest.update(clientRandom);
          innerDigest.update(serverRandom);
          innerDigest.digest(tmp, 0, tmp.length);

          outerDigest.update(premaster);
          outerDigest.update(tmp);
          outerDigest.digest(master, i << 4, 16);
        }

        Arrays.fill(tmp, (byte)0);
        if (clientRandom != null)
          Arrays.fill(clientRandom, (byte)0);
        if (serverRandom != null) {
          Arrays.fill(serverRandom, (byte)0);
        }
      }
      // The key keeps its own copy, so zeroing master on the next lines leaves the returned key
      // intact.
      TlsMasterSecretGenerator$TlsMasterSecretKey key =
        new TlsMasterSecretGenerator$TlsMasterSecretKey(master, rsaVersionMajor, rsaVersionMinor);
      if (master != null) {
        Arrays.fill(master, (byte)0);
      }
      return key;
    }
    catch (NoSuchAlgorithmException nsaw)
    {
      // Checked lookup and digest failures are rethrown as unchecked ProviderException, as the
      // engine method declares no checked exceptions.
      throw new ProviderException(nsaw);
    }
    catch (DigestException dwe) {
      throw new ProviderException(dwe);
    } finally {
      // Runs on every exit path, including the exceptions above, so the premaster bytes from
      // getEncoded are always zeroed.
      if (premaster != null) {
        Arrays.fill(premaster, (byte)0);
      }
    }
  }
}
