package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.Signature;
import com.ibm.security.rsa.RSAUtil;
import com.ibm.security.rsa.RSAUtil.KeyType;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;

abstract class B extends SignatureSpi
{
    private IBMJCEPlusProvider provider		= null;		// our IBMJCEPlusProvider
    private Signature signature				= null;		// underlying algorithm
    PublicKey publicKey						= null;		// for use with verify
    PrivateKey privateKey					= null;		// for use with sign
    
    B(IBMJCEPlusProvider p, String algorithm)
    {
        try
        {
	        provider = p;
	        signature = Signature.getInstance(provider.getContext(), algorithm);
        }
        catch (Exception e)
        {
        	throw provider.providerException(strings[0], e);
        }
    }
    @Override
    protected void engineInitVerify(PublicKey key) throws InvalidKeyException 
    {
    	privateKey = null;
    	publicKey = key;
    	//make sure it's of the correct key type
    	if (key instanceof java.security.interfaces.RSAPublicKey)
    	{
	    	//get the key data
	    	RSAPublicKey rsaKey = (RSAPublicKey)RSAKeyTranslator.translate(provider, key);

	    	try
	    	{
		    	//check params are valid for key type
		    	RSAUtil.checkParamsAgainstType(KeyType.RSA, rsaKey.getParams());
	    	}
	    	catch (ProviderException e)
	    	{
	    		throw new InvalidKeyException(strings[11], e);
	    	}
	    	
	    	//copy the key if the conversion returned the caller's own object
	    	if (rsaKey == key)
	    		rsaKey = new RSAPublicKey(provider, rsaKey.getEncoded());
	    	
	        try
	        {
	        	signature.initialize(rsaKey.getRSAKey());
	        }
	        catch (Exception e)
	        {
	        	throw provider.providerException(strings[10], e);
	        }
    	}
		else
	        throw new InvalidKeyException(strings[9]);
    }
    @Override
    protected void engineInitSign(PrivateKey key) throws InvalidKeyException 
    {
    	privateKey = key;
    	publicKey = null;
    	//make sure it's of the correct key type
    	if (key instanceof java.security.interfaces.RSAPrivateKey)
    	{
	    	//get the key data
	    	RSAPrivateCrtKey rsaKey = (RSAPrivateCrtKey)RSAKeyTranslator.translate(provider, key);

	    	try
	    	{
		    	//check params are valid for key type
		    	RSAUtil.checkParamsAgainstType(KeyType.RSA, rsaKey.getParams());
	    	}
	    	catch (ProviderException e)
	    	{
	    		throw new InvalidKeyException(strings[3], e);
	    	}
	    	
	    	//copy the key if the conversion returned the caller's own object
	    	if (rsaKey == key)
	    		rsaKey = new RSAPrivateCrtKey(provider, rsaKey.getEncoded());
	    	
	        try
	        {
	        	signature.initialize(rsaKey.getRSAKey());
	        }
	        catch (Exception e)
	        {
	        	throw provider.providerException(strings[5], e);
	        }
    	}
		else
	        throw new InvalidKeyException(strings[4]);
    }
    @Override
    protected void engineUpdate(byte b) throws SignatureException 
    {
        engineUpdate(new byte[] { b }, 0, 1);
    }
    @Override
    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException 
    {
        try
        {
        	signature.update(b, off, len);
        }
        catch (Exception e)
        {
        	java.security.SignatureException sigEx = new java.security.SignatureException(strings[8]);
        	provider.initCause(sigEx, e);
        	throw sigEx;	
        }
    }
    /**
     * Currently no parameters are supported but this method is included in order to
     * ensure that only a null parameter can be supplied.
     */
    @Override
    protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException 
    {
        if (params != null)
        	throw new InvalidAlgorithmParameterException(strings[6]);
    }
    @Override
    protected byte[] engineSign() throws SignatureException 
    {
    	if (privateKey == null)
    		throw new SignatureException(strings[1]);
    	
        try
        {
        	return signature.sign();
        }
        catch (Exception e)
        {
        	java.security.SignatureException sigEx = new java.security.SignatureException(strings[2]);
        	provider.initCause(sigEx, e);
        	throw sigEx;	
        }
    }
    @Override
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException 
    {
    	if (publicKey == null)
    		throw new SignatureException(strings[12]);
    	
        try
        {
        	boolean success = false;
        	
        	success = signature.verify(sigBytes);
        	
        	return success;
        }
        catch (Exception e)
        {
        	return false;
        }
    }
    /**
     * The JCA API dictates this method but as it is deprecated and does not indicate
     * the value that is attempting to be set it is not used.  Another setParameter method
     * which takes an AlgorithmParameterSpec is supported instead.
     */
    @Override
    @Deprecated
    protected void engineSetParameter(String param, Object value) throws InvalidParameterException 
	{
		throw new InvalidParameterException(strings[7]);
	}
    /**
     * The JCA API dictates this method but no parameters are supported,
     * so a null value is always returned.
     */
    @Override
    @Deprecated
    protected Object engineGetParameter(String param) throws InvalidParameterException 
    {
        return null;
    }
    
    private static final String[] strings;

    // Decodes the string table; each character is XORed with a repeating five-value key.
    static {
        String[] table = new String[13];
        int index = 0;
        String encoded = "";
        int state = -1;
        boolean done = false;
        while (!done)
        {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                chars[i] = (char)(chars[i] ^ keyAt(i));
            }
            table[index] = new String(chars).intern();
            switch (state)
            {
            case 0:
                index = 2;
                encoded = "";
                state = 1;
                break;
            case 1:
                index = 3;
                encoded = "";
                state = 2;
                break;
            case 2:
                index = 4;
                encoded = "";
                state = 3;
                break;
            case 3:
                index = 5;
                encoded = "";
                state = 4;
                break;
            case 4:
                index = 6;
                encoded = "";
                state = 5;
                break;
            case 5:
                index = 7;
                encoded = "";
                state = 6;
                break;
            case 6:
                index = 8;
                encoded = "";
                state = 7;
                break;
            case 7:
                index = 9;
                encoded = "";
                state = 8;
                break;
            case 8:
                index = 10;
                encoded = "";
                state = 9;
                break;
            case 9:
                index = 11;
                encoded = "";
                state = 10;
                break;
            case 10:
                index = 12;
                encoded = "";
                state = 11;
                break;
            case 11:
                done = true;
                break;
            default:
                index = 1;
                encoded = "";
                state = 0;
                break;
            }
        }
        strings = table;
    }
    
    private static int keyAt(final int i) {
      switch (i % 5) {
      case 0:
        return 40;
      case 1:
        return 68;
      case 2:
        return 24;
      case 3:
        return 23;
      default:
        return 85;
      }
    }
}
