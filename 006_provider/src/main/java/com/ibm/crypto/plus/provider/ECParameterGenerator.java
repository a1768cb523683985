/*
 * Produces EC AlgorithmParameters from either a bit size or a named-curve spec. The engineInit
 * methods only record the request. engineGenerateParameters asks the native ECKey layer for
 * parameters and loads them into an AlgorithmParameters object obtained from the same provider. A
 * set size takes precedence over a stored spec.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ECKey;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;

public final class ECParameterGenerator extends AlgorithmParameterGeneratorSpi
{

    private IBMJCEPlusProvider provider;
    private int keySize;
    private AlgorithmParameterSpec paramSpec;

    public ECParameterGenerator(IBMJCEPlusProvider provider)
    {
        this.provider = null;
        keySize = 0;
        paramSpec = null;
        this.provider = provider;
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random)
    {
        // Only 192, 224, 256, 384 and 521 are accepted. Any other size, e.g. 512, throws before
        // keySize changes, and the random argument is not kept.
        switch(keysize){
            case 224:
            case 256:
            case 384:
            case 521: 
            case 192:
                keySize = keysize;
                break;
            default:
                throw new InvalidParameterException(strings[4]);
        }
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random)
        throws InvalidAlgorithmParameterException
    {
        // The spec is stored without a check, and its type is tested only at generation. keySize
        // is not reset, so an earlier size init still wins.
        paramSpec = spec;
    }

    @Override
    protected AlgorithmParameters engineGenerateParameters()
    {
        AlgorithmParameters algorithmParameters = null;
        try
        {
            // keySize stays 0 until a size init succeeds, so a positive value selects the size
            // path before any spec is looked at.
            if (keySize > 0)
            {
                algorithmParameters = AlgorithmParameters.getInstance(strings[2],provider);
                algorithmParameters.init(ECKey.generateParameters(provider.getContext(), keySize));
                return algorithmParameters;
            }
			
            // If neither init method was called, null is returned rather than an exception.
            if (paramSpec == null) {
                return algorithmParameters;
            }
            // Only ECGenParameterSpec is handled, and its curve name is passed to the native layer
            // as given.
            if (paramSpec instanceof ECGenParameterSpec)
            {
                algorithmParameters = AlgorithmParameters.getInstance(strings[3],provider);
                String paramName = ((ECGenParameterSpec) paramSpec).getName();
                algorithmParameters.init(ECKey.generateParameters(provider.getContext(), paramName));
                return algorithmParameters;
            } else{
                // The catch just below wraps this ProviderException with
                // provider.providerException, so callers see it only as the cause.
                throw new ProviderException(strings[0]);
            }
            
        }catch(Exception e){
            // Lookup, native and init failures all leave the method wrapped with the same message.
            throw provider.providerException(strings[1], e);
        }
    }
    private static final String strings[];

    static {
        // The strings are decoded in a fixed order: states -1, 0, 1, 2 and 3 store into slots 0
        // through 4 in turn, and the loop stops after state 3.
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
            // Each char is XORed with the constant that its position modulo 5 selects.
            for (int pos = 0, len = chars.length; pos < len; pos++) {
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        c = (char) (c ^ 0x6b);
                        break;

                    case 1:
                        c = (char) (c ^ 0x47);
                        break;

                    case 2:
                        c = (char) (c ^ 0x4e);
                        break;

                    case 3:
                        c = (char) (c ^ 0x2e);
                        break;

                    default:
                        c = (char) (c ^ 0x39);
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
