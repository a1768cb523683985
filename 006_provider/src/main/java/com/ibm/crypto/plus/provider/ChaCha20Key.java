package com.ibm.crypto.plus.provider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.security.auth.DestroyFailedException;
import javax.security.auth.Destroyable;

/**
 * This class implements the ChaCha20 key.
 *
 */
final class ChaCha20Key implements SecretKey, Destroyable, ChaCha20Constants
{
    static final long serialVersionUID = -8899864838936117258L;

    private IBMJCEPlusProvider provider = null;
    private byte[] key;
    private transient boolean destroyed = false; // Destroyed or not

    public ChaCha20Key (IBMJCEPlusProvider provider, byte[] data) throws InvalidKeyException
    {
            if (data == null || data.length != 32) 
                    throw new InvalidKeyException(strings[0]);
            this.key = new byte[data.length];
            System.arraycopy(data, 0, this.key, 0, data.length);
            this.provider = provider;
    }

    /**
     * Returns the standard algorithm name for this key.
     *
     * @return the name of the algorithm associated with this key.
     */
    public String getAlgorithm()
    {
        ensureNotDestroyed();
        return strings[1];
    }

    /**
     * Returns the name of the format used to encode the key.
     *
     * @return the key encoding format
     */
    public String getFormat()
    {
        ensureNotDestroyed();
        return strings[4];
    }

    /**
     * Returns the key in its primary encoding format.
     *
     * <p>The default encoding format of a ChaCha20 key
     * is defined to be the RAW encoding.
     *
     * @return the encoded key.
     */
    public synchronized byte[] getEncoded()
    {
        ensureNotDestroyed();
        return this.key.clone();
    }

    /**
     * Returns a hashcode for this key.
     *
     * @return a hashcode for this key.
     */
    public int hashCode()
    {
        ensureNotDestroyed();

        int retval = 0;

        for (int i = 1; i < key.length; i++) {
            retval += key[i] * i;
        }

        return (retval ^= strings[5].hashCode());
    }

    /**
     * Compares this key with the specified object for equality.
     *
     * @param obj The object to be compared with this key.
     *
     * @return true if the specified object is equal to this key.
     */
    public boolean equals(Object obj)
    {
        ensureNotDestroyed();

        if (this == obj)
            return true;

        if (!(obj instanceof SecretKey))
            return false;

        String thatAlg = ((SecretKey)obj).getAlgorithm();
        if (!(thatAlg.equalsIgnoreCase(strings[3]))) {
            return false;
        }

        byte[] thatKey = ((SecretKey)obj).getEncoded();

        boolean ret = java.util.Arrays.equals(this.key, thatKey);

        // Zeroize temporary key material
        java.util.Arrays.fill(thatKey, (byte)0x00);

        return ret;
    }

    //
    // Set the object state from a serialized stream.
    //
    private void readObject(ObjectInputStream s)
        throws IOException,
            ClassNotFoundException
    {
        s.defaultReadObject();
        this.key = this.key.clone();
    }
    
    /**
     * Replace the ChaCha20Key object to be serialized.
     *
     * @return the JCEPLUSKeyRep object to be serialized.
     *
     * @throws ObjectStreamException if a new object representing
     * this ChaCha20Key could not be created.
     */
    private Object writeReplace() throws ObjectStreamException
    {
        ensureNotDestroyed();
        return new JCEPlusKeyRep(JCEPlusKeyRep.Type.SECRET, getAlgorithm(),
                getFormat(), getEncoded(), provider.getName());
    }
       
    /**
     * Destroys this key.  After this method is called, calls to
     * most other methods in this class will throw an
     * <code>IllegalStateException</code>.
     *
     * <p>Sensitive information will be wiped out using approach
     * decided by the implementation.
     *
     * @exception DestroyFailedException if this method was
     * unsuccessful in destroying the key information.
     */
    public void destroy() throws DestroyFailedException
    {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (key != null) {
            java.util.Arrays.fill(this.key, (byte)0x00);
        }
    }

    /**
     * Determines if this key has been destroyed.
     *
     * @return true if this key has been destroyed.
     */
    public boolean isDestroyed()
    {
        return destroyed;
    }

    private void ensureNotDestroyed()
    {
        if (destroyed)
            throw new IllegalStateException(strings[2]);
    }

    protected void finalize() throws Throwable
    {
        try {
            synchronized(this) {
                if (key != null) {
                    Arrays.fill(key, (byte)0x00);
                    key = null;
                }
            }            
        } finally {
            super.finalize();
        }
    }
    
	private static final String[] strings;

	static {
		String[] tmp = new String[6];
		String[] as = tmp;
		int k = 0;
		String s = "";
		int j = -1;
		String s1;
		decode:
		do {
			char[] ac = s.toCharArray();
			int l = ac.length;
			char[] ac1 = ac;
			for (int i1 = 0; (l = l) > i1; i1++) {
				char c = ac1[i1];
				int i2;
				switch (i1 % 5) {
				case 0: // '\0'
					i2 = 104; // 'h'
					break;
				case 1: // '\001'
					i2 = 74; // 'J'
					break;
				case 2: // '\002'
					i2 = 105; // 'i'
					break;
				case 3: // '\003'
					i2 = 19; // '\023'
					break;
				default:
					i2 = 76; // 'L'
					break;
				}
				ac1[i1] = (char) (c ^ i2);
			}

			s1 = (new String(ac1)).intern();
			l = l;
			switch (j) {
			default:
				as[k] = s1;
				as = tmp;
				k = 1;
				s = "";
				j = 0;
				break;

			case 0: // '\0'
				as[k] = s1;
				as = tmp;
				k = 2;
				s = "";
				j = 1;
				break;

			case 1: // '\001'
				as[k] = s1;
				as = tmp;
				k = 3;
				s = "";
				j = 2;
				break;

			case 2: // '\002'
				as[k] = s1;
				as = tmp;
				k = 4;
				s = "";
				j = 3;
				break;

			case 3: // '\003'
				as[k] = s1;
				as = tmp;
				k = 5;
				s = "";
				j = 4;
				break;

			case 4: // '\004'
				as[k] = s1;
				break decode;
			}
		} while (true);
		strings = tmp;
	}
}
