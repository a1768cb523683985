/*
 * Builds a secret key from a password held in a PBEKeySpec, PKCS5KeySpec or SecretKeySpec,
 * checking that each character is printable ASCII and storing each one as a byte. Accessors hand
 * out copies of the stored bytes. equals matches algorithm names by a case-insensitive rule and
 * then compares the key bytes. readObject rebuilds the fields by name, and finalize zeroes the
 * bytes. All messages, field names and trace labels come from the static strings table, which the
 * static initializer fills before debug and className are read from it.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.crypto.plus.provider.PKCS5KeySpec;
import com.ibm.misc.Debug;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.spec.PBEKeySpec;

class PBEKey implements javax.crypto.SecretKey {

	static final long serialVersionUID = 6550714301310581595L;
    private byte key[];
    private String type;
    public PBEKey(KeySpec keyspec, String s) throws InvalidKeySpecException
    {
        // Every trace call is guarded because debug may be null.
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[17], keyspec, s);
        // A null keyspec fails all three instanceof tests, so it is rejected here with
        // InvalidKeySpecException.
        if(!(keyspec instanceof PBEKeySpec) && !(keyspec instanceof PKCS5KeySpec) && !(keyspec instanceof javax.crypto.spec.SecretKeySpec))
        {
            if(debug != null) debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[14]);
            throw new InvalidKeySpecException(strings[14]);
        }

        char ac[] = null;
        if(keyspec instanceof PBEKeySpec)
            ac = ((PBEKeySpec)keyspec).getPassword();
        if(keyspec instanceof PKCS5KeySpec)
            ac = ((PKCS5KeySpec)keyspec).getPassword();
        if(keyspec instanceof javax.crypto.spec.SecretKeySpec)
            try
            {
                // The raw bytes are decoded through the charset named by strings[20]. A missing
                // charset becomes a RuntimeException, not an InvalidKeySpecException.
                byte abyte0[] = ((javax.crypto.spec.SecretKeySpec)keyspec).getEncoded();
                ac = (new String(abyte0, strings[20])).toCharArray();
            }
            catch(UnsupportedEncodingException unsupportedencodingexception)
            {
                if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, strings[17], unsupportedencodingexception);
                throw new RuntimeException(strings[10]);
            }
        // A spec that yields no character array is rejected, but an empty array passes and gives a
        // zero-length key.
        if(ac == null)
        {
            if(debug != null) debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[11]);
            throw new InvalidKeySpecException(strings[11]);
        }
        // Only 0x20 through 0x7E are accepted. A tab (9) or 'é' (0xE9) throws before any key bytes
        // are made.
        for(int i = 0; i < ac.length; i++)
            if(ac[i] < ' ' || ac[i] > '~')
            {
                if(debug != null) debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[16]);
                throw new InvalidKeySpecException(strings[16]);
            }

        key = new byte[ac.length];
        // Since every character is at most 0x7E, the 0x7f mask leaves its value unchanged: 'A'
        // (65) becomes byte 65.
        for(int j = 0; j < ac.length; j++)
            key[j] = (byte)(ac[j] & 0x7f);

        // Blanks the local character copy once the bytes exist.
        Arrays.fill(ac, ' ');
        type = s;
        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[17]);
    }

    public byte[] getEncoded()
    {
        if(debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[21]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[21], (byte[])(byte[])key.clone());
        }
        // A fresh clone is returned, so a caller changing the array cannot alter the stored key.
        // The traced array is a separate clone.
        return (byte[])(byte[])key.clone();
    }

    public String getAlgorithm()
    {
        if(debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[22]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[22], type);
        }
        return type;
    }

    public String getFormat()
    {
        if(debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[15]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[15], strings[3]);
        }
        return strings[3];
    }

    public int hashCode()
    {
        int i = 0;
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[12]);
        // The weighted sum starts at index 1, so the first byte never affects the hash. For key
        // {65,66,67} the sum is 66*1+67*2=200, which is then XORed with the hash of the
        // lower-cased algorithm name.
        for(int j = 1; j < key.length; j++)
            i += key[j] * j;

        i ^= getAlgorithm().toLowerCase().hashCode();
        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[12], i);
        return i;
    }

    public boolean equals(Object obj)
    {
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[6]);
        if(obj == this)
        {
            if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[2], true);
            return true;
        }
        if(!(obj instanceof javax.crypto.SecretKey))
        {
            if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[13], false);
            return false;
        }
        javax.crypto.SecretKey secretkey = (javax.crypto.SecretKey)obj;
        // The names match if the other name equals type ignoring case, or its upper-cased form
        // equals strings[0]. They also match if type is exactly strings[0] and the other
        // upper-cased name starts with it. Only then are the bytes compared.
        if(!secretkey.getAlgorithm().equalsIgnoreCase(type) && !secretkey.getAlgorithm().toUpperCase().equals(strings[0]) && (!type.equals(strings[0]) || !secretkey.getAlgorithm().toUpperCase().startsWith(strings[0])))
        {
            if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[18], false);
            return false;
        }
        byte abyte0[] = secretkey.getEncoded();
        // Arrays.equals requires the same length and the same bytes. The other key's array is
        // zeroed afterwards.
        boolean flag = Arrays.equals(key, abyte0);
        Arrays.fill(abyte0, (byte )0);
        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[9], flag);
        return flag;
    }

    private void readObject(ObjectInputStream objectinputstream)
        throws IOException, ClassNotFoundException
    {
        if(debug != null) debug.entry(8192L, className, strings[7], objectinputstream);
        java.io.ObjectInputStream.GetField getfield = objectinputstream.readFields();
        // Fields are read by name, not by declaration order. If the key field is absent, get
        // returns null and the clone below throws NullPointerException.
        key = (byte[])(byte[])getfield.get(strings[19], null);
        key = (byte[])(byte[])key.clone();
        type = (String)getfield.get(strings[1], null);
        // A stream without a type field gets strings[0] as its algorithm.
        if(type == null)
            type = strings[0];
        if(debug != null) debug.exit(8192L, className, strings[7]);
    }

    protected void finalize()
    {
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
        if(key != null)
        {
            // Zeroes the key bytes before dropping the reference.
            Arrays.fill(key, (byte )0);
            key = null;
        }
        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[4]);
    }

    private static Debug debug;
    private static String className;
    private final static String strings[];

    static
    {
    	// Decodes the string table: two encoded blocks of length-prefixed chunks, each with its own seed.
    	final String strings0[] = new String[23];
    	int i = 0;
    	String s = "";
    	int j = "".length();
    	int k = 3;
    	int seed = 104;
    	int pos = -1;
    	boolean secondBlock = false;
    	while(true)
    	{
    		pos++;
    		char ac[] = s.substring(pos, pos + k).toCharArray();
    		int n = 0;
    		do
    		{
    			int mask;
    			switch(n % 7)
    			{
    			case 0:
    				mask = 16;
    				break;
    			case 1:
    				mask = 25;
    				break;
    			case 2:
    				mask = 110;
    				break;
    			case 3:
    				mask = 173;
    				break;
    			case 4:
    				mask = 131;
    				break;
    			case 5:
    				mask = 126;
    				break;
    			default:
    				mask = 254;
    				break;
    			}
    			// Each character is XORed with the current seed combined with one of seven masks,
    			// chosen by its position n modulo 7.
    			ac[n] = (char)(ac[n] ^ (seed ^ mask));
    			n++;
    		} while(n < ac.length);
    		strings0[i++] = (new String(ac)).intern();
    		// The character after a chunk gives the next chunk's length. When a block runs out,
    		// the second block starts with its own seed and first length, and the loop ends after
    		// that block.
    		if((pos += k) < j)
    		{
    			k = s.charAt(pos);
    			continue;
    		}
    		if(secondBlock)
    			break;
    		s = "";
    		j = "".length();
    		k = 10;
    		pos = -1;
    		seed = 239;
    		secondBlock = true;
    	}
    	strings = strings0;
   		// debug and className are set only after the table is complete, because both are read from
   		// it.
   		debug = Debug.getInstance(strings[8]);
   		className = strings[5];
    }
}
