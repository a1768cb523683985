package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdRSA;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Security;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;

/**
 * Hardware-bound implementation of an RSA private Key.
 * 
 * <p><b>NOTE: </b>The information provided here is for informational reference and should not be
 * used as a direct API specification.
 * 
 * @see java.security.interfaces.RSAKey
 *
 */
public final class RSAPrivateHWKey extends PrivateKeyInfo implements
		RSAPrivateCrtKey, Serializable {
	static final long serialVersionUID = 4391380867216055006L;

	/** The RSA Key token */
	private byte keyLabel[];

    /** The external key token, if any */
    private byte[] externalKeyToken = null;

	/** The RSA Key attributes */
	private RSAKeyHWAttributes keyAttribs = null;

	private static Debug debug;
	private static String className;

	private static final String[] messages;

	/**
	 * Builds the internal object from keyLabel.
	 * @param keyLabel Buffer containing the key token.
	 * @param keyAtts Key attributes
	 * @throws InvalidKeyException Invalid attributes or token bytes.
	 * @throws NullPointerException If keyLabel is null.
	 */
	public RSAPrivateHWKey(byte[] keyLabel, RSAKeyHWAttributes keyAtts)
			throws InvalidKeyException {
		this.keyLabel = (byte[]) keyLabel.clone();

		/* Gather the required defaults for operations */
        this.keyAttribs = new RSAKeyHWAttributes(keyAtts.getKeyType(), keyAtts.getKeyUsage());
        
        this.algid = new AlgIdRSA(); /* Default basic algid */

		/* Fill the key bytes with the keyToken */
		try {
			DerValue val[] = new DerValue[1];
			val[0] = new DerValue(DerValue.tag_OctetString,this.keyLabel);
			DerOutputStream out = new DerOutputStream();
			out.putSequence(val);
			this.key = out.toByteArray();
			encode();	// Build the internal object for keyToken value
		} catch (IOException e) {
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[14], e);	
			}
			throw new InvalidKeyException(messages[28]
					+ e.getMessage());
		}
		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, messages[14]);
		}
	}

	/**
	 * Builds the internal object from keyLabel and externalKeyToken.
	 * @param keyLabel Buffer containing the key token.
	 * @param externalKeyToken External key token, may be null.
	 * @param keyAtts Key attributes
	 * @throws InvalidKeyException Invalid attributes or token bytes.
	 * @throws NullPointerException If keyLabel or attributes is null.
	 */
	RSAPrivateHWKey(byte[] keyLabel, byte[] externalKeyToken, RSAKeyHWAttributes attrs)
			throws InvalidKeyException {
		this.keyLabel = (byte[]) keyLabel.clone();

		if (externalKeyToken != null) {
			this.externalKeyToken = (byte[]) externalKeyToken.clone();
		}

		/* Gather the required defaults for operations */
        this.keyAttribs = new RSAKeyHWAttributes(attrs.getKeyType(), attrs.getKeyUsage());
        
        this.algid = new AlgIdRSA(); /* Default basic algid */

		/* Fill the key bytes with the keyToken */
		try {
			DerValue val[] = new DerValue[1];
			val[0] = new DerValue(DerValue.tag_OctetString,this.keyLabel);
			DerOutputStream out = new DerOutputStream();
			out.putSequence(val);
			this.key = out.toByteArray();
			encode();	// Build the internal object for keyToken value
		} catch (IOException e) {
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[14], e);	
			}
			throw new InvalidKeyException(messages[28]
					+ e.getMessage());
		}
		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, messages[14]);
		}
	}


	/**
	 * Builds the key from an encoded private key blob by generating a
	 * hardware key from the contained RSA values.
     * @param keyBlob DER-encoded key blob
	 * @throws InvalidKeyException Invalid or unparsable key blob
	 */
	protected RSAPrivateHWKey(byte[] keyBlob) throws InvalidKeyException {
        if(debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[14], keyBlob);
        }
        RSAPrivateHWKey rsa = null;

        try {
            DerValue[] keyInfo = new DerInputStream(keyBlob).getSequence(keyBlob.length);
            byte[] ktwob = keyInfo[2].getOctetString();

            // Check CLR or CRT keytype by length
            DerValue[] asn1 = new DerInputStream(ktwob).getSequence(ktwob.length);
            if (asn1.length == 9) {
                RSAPrivateCrtKeySpec keySpec = new RSAPrivateCrtKeySpec(
                        asn1[1].getInteger(), asn1[2].getInteger(), asn1[3].getInteger(),
                        asn1[4].getInteger(), asn1[5].getInteger(), asn1[6].getInteger(),
                        asn1[7].getInteger(), asn1[8].getInteger());
                rsa = (RSAPrivateHWKey) new RSAKeyFactory().engineGeneratePrivate(keySpec);
            } else if (asn1.length == 2) {
                RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(asn1[0].getInteger(),
                        asn1[1].getInteger());
                rsa = (RSAPrivateHWKey) new RSAKeyFactory().engineGeneratePrivate(keySpec);
            } else {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, messages[14], messages[42] + asn1.length);
                }
                throw new InvalidKeyException(messages[4]);
            }
            keyLabel = rsa.getToken();
            externalKeyToken = rsa.getExternalKeyToken();
            /* Gather the required defaults for operations */
            this.keyAttribs = new RSAKeyHWAttributes(rsa.getType(), rsa.getUsage());
            this.key = rsa.getKeyBytes();

        } catch (IOException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, messages[14], e);
            }
            throw new InvalidKeyException(messages[4]);
        } catch (Exception e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, messages[14], e);
            }
            throw new InvalidKeyException(messages[5]);
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, messages[14]);
        }
	}


	/**
	 * Returns the contents of the PKCS#8 key (the encoded key token).
	 */
	byte[] getKeyBytes() {
		return key != null ? (byte[]) key.clone() : null;
	}

	/**
	 * Returns the key token for this private key.
	 * @return The key token (cloned), or null if none.
	 */
	public byte[] getToken() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[31]);
            debug.exit(Debug.TYPE_PUBLIC, className, messages[31], keyLabel);
        }
		return keyLabel != null ? (byte[]) keyLabel.clone() : null;
	}

	/**
	 * Returns the external key token for this private key.
	 * @return The external key token (cloned), or null if none.
	 */
	public byte[] getExternalKeyToken() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[40]);
            debug.exit(Debug.TYPE_PUBLIC, className, messages[40], externalKeyToken);
        }
		return externalKeyToken != null ? (byte[]) externalKeyToken.clone() : null;
	}

	/**
	 * Returns the type of the PKDS record for this private key.
	 * @return The keyType.
	 */
	public byte getType() {
		return (this.keyAttribs.getKeyType());
	}
    
    public byte getUsage() {
        return (this.keyAttribs.getKeyUsage());
    }

	/**
	 * The modulus is not available because of the hardware token.
	 * @throws UnsupportedOperationException always.
	 */
	public BigInteger getModulus() throws UnsupportedOperationException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[10]);
            debug.text(Debug.TYPE_PUBLIC, className, messages[10], messages[23]);
        }
		throw new UnsupportedOperationException(messages[0]);
	}

	/**
	 * The private exponent is not available because of the hardware token.
	 * @throws UnsupportedOperationException always.
	 */
	public BigInteger getPrivateExponent() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[33]);
            debug.text(Debug.TYPE_PUBLIC, className, messages[33], messages[38]);
        }
		throw new UnsupportedOperationException(messages[13]);
	}

	/**
	 * The public exponent is not available because of the hardware token.
	 * @throws UnsupportedOperationException always.
	 */
	public BigInteger getPublicExponent() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[36]);
            debug.text(Debug.TYPE_PUBLIC, className, messages[36], messages[17]);
        }
		throw new UnsupportedOperationException(messages[22]);
	}

	/**
	 * The prime <i>P</i> is not available because of the hardware token.
	 * @throws UnsupportedOperationException always.
	 */
	public BigInteger getPrimeP() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[21]);
            debug.text(Debug.TYPE_PUBLIC, className, messages[21], messages[37]);
        }
		throw new UnsupportedOperationException(messages[24]);
	}

	/**
	 * The prime <i>Q</i> is not available because of the hardware token.
	 * @throws UnsupportedOperationException always.
	 */
	public BigInteger getPrimeQ() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[29]);
            debug.text(Debug.TYPE_PUBLIC, className, messages[29], messages[9]);
        }
		throw new UnsupportedOperationException(messages[3]);
	}

	/**
	 * The primeExponentP is not available because of the hardware token.
	 * @throws UnsupportedOperationException always.
	 */
	public BigInteger getPrimeExponentP() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[32]);
            debug.text(Debug.TYPE_PUBLIC, className, messages[32], messages[25]);
        }
		throw new UnsupportedOperationException(messages[1]);
	}

	/**
	 * The primeExponentQ is not available because of the hardware token.
	 * @throws UnsupportedOperationException always.
	 */
	public BigInteger getPrimeExponentQ() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[7]);
            debug.text(Debug.TYPE_PUBLIC, className, messages[7], messages[8]);
        }
		throw new UnsupportedOperationException(messages[11]);
	}

	/**
	 * The crtCoefficient is not available because of the hardware token.
	 * @throws UnsupportedOperationException always.
	 */
	public BigInteger getCrtCoefficient() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[34]);
            debug.text(Debug.TYPE_PUBLIC, className, messages[34], messages[41]);
        }
		throw new UnsupportedOperationException(messages[19]);
	}

	/**
	 * Returns a String version of the <b>RSAPrivateHWKey</b>.
	 */
	public String toString() {
        String sb;

        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[18]);
        }
        if ((Security.getProvider(messages[26]) != null)
                || (Security.getProvider(messages[27]) != null)) {
            sb = new String(messages[26]);
        } else {
            sb = new String(messages[39]);
        }

		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, messages[18]);
		}

        String base64Buff = new HexDumpEncoder().encodeBuffer(keyLabel);

		return sb + messages[16] + base64Buff + "\n";
	}

	/**
	 * Reads the key token back from the encoded key bytes.
	 */
	protected void parseKeyBits() throws IOException
	{
        if(debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[35]);
        }
		try 
		{
			DerValue val = new DerValue(this.key);
			try 
			{
				this.keyLabel = val.getData().getOctetString();
				if (val.getData().available() != 0) 
				{
					throw new IOException(messages[20]);
				}
			}
			catch (Exception e) 
			{		
					throw e;
			}
		} 
		catch (Exception e) 
		{
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[35], e);
			}
			throw new IOException(e.getMessage());
		}

		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, messages[35]);
		}
	}

	/**
	 * Deletes the PKDS entry associated with this <b>RSAPrivateHWKey</b>.
	 * Only keys of type 0 with a token of at most 64 bytes can be deleted.
	 */
	@SuppressWarnings("unused")
    public void deletePKDSEntry() throws InvalidKeyException {
        if(debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, messages[2]);
        }
		int keyType = (int) getType();
		if (keyType != 0) 
		{
			InvalidKeyException e = new InvalidKeyException(
					messages[12]);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[2], e);	
				debug.exit(Debug.TYPE_PUBLIC, className, messages[2]);
			}
			throw e;
		}

		byte[] token = this.getToken();
		if(token.length <= 64)
		{
			KeyPairUtils.deletePKDSEntry(token);
		}
		else
		{
			RuntimeException e = new RuntimeException(
				    messages[30]);
		    if(debug != null) {
		        debug.exception(Debug.TYPE_PUBLIC, className, messages[2], e);	
		        debug.exit(Debug.TYPE_PUBLIC, className, messages[2]);
		    }
		    throw e;
		}
		
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, messages[2]);
        }
	}

	static {
		String[] decoded = new String[43];
		int count = 0;
		// Two packed blocks; every chunk after the first is preceded by its length character
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = '>';
		int pos = -1;
		int key = 167;
		boolean secondBlock = false;
		while (true) {
			char[] charArr = packed.substring(++pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 245;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 174;
					break;
				case 4:
					mask = 200;
					break;
				case 5:
					mask = 90;
					break;
				default:
					mask = 9;
					break;
				}
				charArr[i] = (char) (charArr[i] ^ (key ^ mask));
				i++;
			} while (i < charArr.length);
			decoded[count++] = new String(charArr).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '5';
			pos = -1;
			key = 157;
			secondBlock = true;
		}
		messages = decoded;
		debug = Debug.getInstance(messages[15]);
		className = messages[6];
	}
}
