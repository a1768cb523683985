package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdDSA;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.Security;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class is used to represent a DSA private key for the hardware
 * providers.
 * @see AlgorithmParameters
 * @see DSAParameterSpec
 * @see PrivateKeyInfo
 **/

public final class DSAPrivateHWKey extends PrivateKeyInfo implements Serializable {
    private byte [] keyToken;
    private byte [] externalKeyToken = null;
    private DSAKeyHWAttributes attribs = null;
    
    static final long serialVersionUID = -8860382468882882467L;
    private static Debug debug;
    private static String className;
    private static final String[] decodedStrings;

	// Decodes the class's string table from its encoded chunks.
	static {
		String[] strings = new String[22];
		int count = 0;
		String vendorStrs = "";
		int vendorLength = vendorStrs.length();
		int chunkLength = 8;
		int charCount = -1;
		int xorVal = 0xfb;
		boolean secondBlock = false;
		while (true) {
			char[] tempStr = vendorStrs.substring(++charCount, charCount + chunkLength).toCharArray();
			int strLoop = 0;
			do {
				int op2;
				switch (strLoop % 7) {
				case 0:
					op2 = 0xef;
					break;
				case 1:
					op2 = 0xf1;
					break;
				case 2:
					op2 = 0xd9;
					break;
				case 3:
					op2 = 0xea;
					break;
				case 4:
					op2 = 0x1b;
					break;
				case 5:
					op2 = 0x7a;
					break;
				default:
					op2 = 0x76;
					break;
				}
				tempStr[strLoop] = (char) (tempStr[strLoop] ^ (xorVal ^ op2));
				strLoop++;
			} while (strLoop < tempStr.length);
			strings[count++] = new String(tempStr).intern();
			charCount += chunkLength;
			if (charCount < vendorLength) {
				chunkLength = vendorStrs.charAt(charCount);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// the second block starts with a 9-character chunk and uses another key
			vendorStrs = "";
			vendorLength = vendorStrs.length();
			chunkLength = 9;
			charCount = -1;
			xorVal = 34;
			secondBlock = true;
		}
		decodedStrings = strings;
		debug = Debug
				.getInstance(decodedStrings[5]);
		className = decodedStrings[14];
	}


    /**
     * Make a DSA private key out of a private key and parameters.
     * <p>
     * @param key The private key whose contents are to be wrapped.
     * @param p The prime <i>p</i>.
     * @param q The prime <i>q</i>.
     * @param g The value <i>g</i>.
     * @param attr The key attributes
     * @throws InvalidKeyException if the private key contents cannot be wrapped.
     * @see java.security.spec.DSAPrivateKeySpec
     * @see java.security.spec.DSAPublicKeySpec
     */

    public DSAPrivateHWKey(byte [] key, BigInteger p, BigInteger q, BigInteger g, DSAKeyHWAttributes attr) throws InvalidKeyException {
            if (attr.getKeyType() == 2)
            {
                KeyPairUtils kp = new KeyPairUtils();
                externalKeyToken = (byte [])key.clone();
                keyToken = kp.importExternalToken(key);                        
            }
            else
                keyToken = (byte [])key.clone();
            attribs = new DSAKeyHWAttributes(attr.getKeyType(), attr.getKeyUsage());
            algid = new AlgIdDSA (p, q, g);
            try {
            DerValue bl = new DerValue(DerValue.tag_OctetString, key);
                    DerOutputStream out = new DerOutputStream();
                    DerValue[] isnull = new DerValue[] { bl};
                    out.putSequence(isnull);
                    this.key = out.toByteArray ();
                    encode ();
               
            } 
        catch (IOException ie) {
            if (debug != null) {
                debug.exception(debug.TYPE_PUBLIC, className, decodedStrings[10], ie);
            }
            throw new InvalidKeyException(decodedStrings[6] + ie.getMessage());
        }
        if (debug != null) {
            debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[10]);
        }
    }

    /**
     * Make a DSA private key from a stored byte array.
     * <p>
     * @param key The key bytes from which this key is to be formed.
     * @throws InvalidKeyException if the key bytes cannot be interpreted
     *         as a valid key.
     **/
    public DSAPrivateHWKey(byte [] key) throws InvalidKeyException {

        if (debug != null) {
            debug.entry(debug.TYPE_PUBLIC, className, decodedStrings[10], key);
        }

        attribs = new DSAKeyHWAttributes((byte) 0, (byte) 3);
        try
        {
            decode(key);
        }
        catch (IOException ie) {
            if (debug != null) {
                debug.exception(debug.TYPE_PUBLIC, className, decodedStrings[10], ie);
            }
            throw new InvalidKeyException(ie.getMessage());
        }
        if (debug != null) {
            debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[10]);
        }
}

    /**
     * Return the key parameters.
     * @return The <code>DSAParams</code> object for the parameters 
     * used here.
     **/
    public DSAParams getParams() {
        if (debug != null) {
            debug.entry(debug.TYPE_PUBLIC, className, decodedStrings[3]);
        }
        try {
            if (algid instanceof DSAParams) {
                if (debug != null) {
                    debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[21], (DSAParams)algid);
                }
                return (DSAParams) algid;
            }

            AlgorithmParameters algParams
                    = algid.getAlgParameters();

            if (algParams == null) {
                if (debug != null) {
                    debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[3], null );
                }
                return null;
            }
            DSAParameterSpec ds = (DSAParameterSpec) algParams.getParameterSpec(DSAParameterSpec.class);
            if (debug != null) {
                debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[3], ds);
            }
            return ds;
        }
        catch (InvalidParameterSpecException ie) {
            if (debug != null) {
                debug.exception(debug.TYPE_PUBLIC, className, decodedStrings[3], ie);
                debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[3], null );
            }
            return null;
        }
    }


    /**
     * The key value cannot be returned for this key.
     * @throws UnsupportedOperationException always.
     **/
    public BigInteger getX() throws UnsupportedOperationException {
        if (debug != null) {
            debug.entry(debug.TYPE_PUBLIC, className, decodedStrings[16]);
            debug.text(debug.TYPE_PUBLIC, className, decodedStrings[16], decodedStrings[17]);
        }
        throw new UnsupportedOperationException(decodedStrings[11]);
    }

    /**
     * Return the secure hardware key token
     * @return The key token.
     **/
    public byte[] getToken() 
    {
            if (debug != null) {
                    debug.entry(debug.TYPE_PUBLIC, className, decodedStrings[0]);
                    debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[0], keyToken);
            }
            return keyToken;
    }
 
    /**
  * Returns the type of this private key.
  *
  * @return Type of this private key.
  */
 public byte getType() {
   if (debug != null) {
        debug.entry(debug.TYPE_PUBLIC, className, decodedStrings[1]);
        debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[1], attribs.getKeyType());
   }
        return attribs.getKeyType();
 }


  /**
   * Parse the key bits for all key types under hardware control.
   */
  protected void parseKeyBits () throws IOException {
    try {
          if (debug != null) {
              debug.entry(debug.TYPE_PUBLIC, className, decodedStrings[18]);
          }
          DerValue bl = new DerValue(key);
          keyToken = bl.getData().getOctetString();
      if (bl.getData().available() != 0) {
          if (debug != null) {
             debug.text(debug.TYPE_PUBLIC, className, decodedStrings[18], decodedStrings[12]);
          }
          throw new IOException (decodedStrings[12]);
      }
    } catch (Exception e) {
      if (debug != null) {
              debug.exception(debug.TYPE_PUBLIC, className, decodedStrings[19], e);
      }
      throw new IOException (e.getMessage());
    }
    if (debug != null) {
        debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[18]);
    }
  }      
 
    /**
     * Delete the key definition in the secure hardware key data set
     * @exception InvalidKeyException if the key type does not allow removal.
     */
    public void deletePKDSEntry() throws InvalidKeyException
    {
            if (debug != null) {
                    debug.entry(debug.TYPE_PUBLIC, className, decodedStrings[7]);
            }
            if (getType() != 0) {
                    InvalidKeyException
                    e = new InvalidKeyException(decodedStrings[4]);
                    if (debug != null) {
                            debug.exception(debug.TYPE_PUBLIC, className, decodedStrings[7], e);
                            debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[7]);
                    }
                    throw e;

            }
            byte[] token = this.getToken();
            if (token.length > 64) {
                RuntimeException
                e = new RuntimeException(decodedStrings[2]);
                if (debug != null) {
                        debug.exception(debug.TYPE_PUBLIC, className, decodedStrings[7], e);
                        debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[7]);
                }
                throw e;
            }
            KeyPairUtils.deletePKDSEntry(token);
            if (debug != null) {
                    debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[7]);
            }
            return;
    }

    public String toString()
    {
            if (debug != null) {
                    debug.entry(debug.TYPE_PUBLIC, className, decodedStrings[15]);
                    debug.exit(debug.TYPE_PUBLIC, className, decodedStrings[15]);
            }
            String hexStr = new HexDumpEncoder().encodeBuffer(keyToken);
        	boolean providerFound = ((Security.getProvider(decodedStrings[20]) !=null) || (Security.getProvider(decodedStrings[8]) !=null));
        	if(providerFound){
        		return decodedStrings[9] + hexStr + "\n";	
        	}
            return decodedStrings[13] + hexStr + "\n";

    }

}
