/*
 * Generates EC key pairs through the provider's native ECKey layer. The initialize methods record
 * the curve choice as a named-curve OID, an explicit ECParameterSpec or a bit size.
 * generateKeyPair uses the first of these that is set, in that order, wraps the native result in
 * ECPublicKey and ECPrivateKey, and returns them as a KeyPair. Exception messages come from the
 * strings table, which a static block fills.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ECKey;
import com.ibm.security.util.ObjectIdentifier;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

public final class ECKeyPairGenerator extends KeyPairGeneratorSpi
{

    private IBMJCEPlusProvider provider;
    private int keySize;
    SecureRandom random;
    ECParameterSpec paramSpec;
    private ObjectIdentifier curveOid;

    public ECKeyPairGenerator(IBMJCEPlusProvider provider)
    {
        this.provider = null;
        // Because of this 256-bit default, generateKeyPair works without any initialize call:
        // curveOid and paramSpec are null, so it takes the size branch.
        keySize = 256;
        random = null;
        paramSpec = null;
        curveOid = null;
        this.provider = provider;
    }

    @Override
    public void initialize(int keysize, SecureRandom secureRandom)
    {
        // A size-based init drops any earlier curve choice. For example, initialize(384, r) after
        // a named-curve init yields a 384-bit key.
        keySize = keysize;
        paramSpec = null;
        curveOid = null;
	random = provider.getSecureRandom(secureRandom);
	
	// In restricted mode only sizes 224 through 521 inclusive pass. The fields are assigned before
	// this check, so a rejected size is already stored when the exception is thrown.
	if(provider.isRestricted() && (keysize < 224 || keysize > 521))
	    throw new InvalidParameterException(strings[1]);
    }

    @Override
    public void initialize(AlgorithmParameterSpec spec, SecureRandom secureRandom)
        throws InvalidAlgorithmParameterException
    {
        // A matching named curve is stored only as its OID, which leaves paramSpec and keySize
        // untouched; curveOid then takes precedence in generateKeyPair.
        if (spec instanceof ECParameterSpec) {
            NamedCurve namedcurve = ECParameters.findNamedCurve((ECParameterSpec)spec);
            if (namedcurve != null) {
                curveOid = NamedCurve.getOID(namedcurve.getName());
            } else {
                curveOid = null;
		 // a curve that matches no named curve is none of the allowed ones
		 if (provider.isRestricted())
		     throw provider.providerException(strings[3], null);

                // The spec itself is kept, and keySize becomes its field size in bits, e.g. 256
                // for a curve over a 256-bit prime field.
                paramSpec = (ECParameterSpec)spec;
                keySize = paramSpec.getCurve().getField().getFieldSize();
            }
        } else
        if (spec instanceof ECGenParameterSpec) {
            // An unresolvable name gives a null OID and is rejected. A stale paramSpec is not
            // cleared, but a non-null curveOid is checked first during generation.
            curveOid = NamedCurve.getOID(((ECGenParameterSpec)spec).getName());
            if (curveOid == null)
                throw new InvalidAlgorithmParameterException(strings[2]);
        } else {
            // Any other spec type is rejected, including null, since instanceof is false for null.
            throw new InvalidAlgorithmParameterException(strings[4]);
        }
    }

  @Override
  public KeyPair generateKeyPair() {
    
        ECKey keyPair = null;
	try{
	    // The provider supplies a random source if none was set. An exception here is rethrown
	    // unchanged, because it is outside the wrapping try below.
	    if (random == null) {
		    random = provider.getSecureRandom(random);
	    }
	}catch(Exception e){
	    throw e;
        }
        try
        {
            // The three branches pass the native layer, in order, an OID string, the encoded
            // parameter bytes, or a bit size.
            if (curveOid != null) {
                keyPair = ECKey.generateKeyPair(provider.getContext(), curveOid.toString(), random);
            } else if (paramSpec != null) {
                byte[] encodedParams = ECParameters.encodeParams(paramSpec);
                keyPair = ECKey.generateKeyPair(provider.getContext(), encodedParams, random);
            } else
		try {
		    if (keySize > 0 && paramSpec == null)
			keyPair = ECKey.generateKeyPair(provider.getContext(), keySize, random);
		} catch(Exception e) {
		    throw e;
		}    

            // Both key objects wrap the same native ECKey, so the two halves form one pair.
            ECPrivateKey ecprivatekey = new ECPrivateKey(provider, keyPair);
            ECPublicKey ecpublickey = new ECPublicKey(provider, keyPair);
            KeyPair keypair = new KeyPair(ecpublickey, ecprivatekey);
            return keypair;
        }
        catch(Exception exception)
        {
            // Native and key-construction failures reach callers as the provider's exception, with
            // the cause attached.
            throw provider.providerException(strings[0], exception);
        }
    }

    private void noOp()
    {
    }
    private static final String strings[];


    static {
        // A state machine fills five slots: state -1 stores slot 0, then states 0, 1, 2 and 3
        // store slots 1 through 4, and state 3 ends the loop.
        String decoded[] = new String[5];
        String encoded = "";
        int state = -1;
        String target[] = decoded;
        int index = 0;
        decode:
        do {
            int currentState = state;
            String text = encoded;
            String current[] = target;
            int currentIndex = index;
            char chars[] = text.toCharArray();
            for (int pos = 0, len = chars.length; pos < len; pos++) {
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        c = (char) (c ^ 0x18);
                        break;

                    case 1:
                        c = (char) (c ^ 0x14);
                        break;

                    case 2:
                        c = (char) (c ^ 0xe);
                        break;

                    case 3:
                        c = (char) (c ^ 0x59);
                        break;

                    default:
                        c = (char) (c ^ 0x5f);
                        break;
                }
                chars[pos] = c;
            }

            text = (new String(chars)).intern();
            switch (currentState) {
                case 0: // '\0'
                    current[currentIndex] = text;
                    target = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;

                case 1: // '\001'
                    current[currentIndex] = text;
                    target = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;

                case 2: // '\002'
                    current[currentIndex] = text;
                    target = decoded;
                    index = 4;
                    encoded = "";
                    state = 3;
                    continue;

                case 3: // '\003'
                    current[currentIndex] = text;
                    break decode;

                default:
                    current[currentIndex] = text;
                    target = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
        } while (true);
        strings = decoded;
    }
}
