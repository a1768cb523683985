package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

/**
 * This class implements the parameter set used with the DES algorithm.
 * The only parameter managed is the 8-byte Initialization Vector (IV).
 * <p>
 * The parameters are encoded as an ASN.1 OCTET STRING holding the IV.
 *
 * @see java.security.AlgorithmParametersSpi
 */
public final class DESParameters extends AlgorithmParametersSpi
{
    private static Debug debug = null;
    private static String debugClass;

    private byte[] iv;

    //
    // Implementation of abstract methods from AlgorithmParametersSpi
    //

    /**
     * Initializes this parameter object using the parameters encoded in
     * <code>paramSpec</code>.
     *
     * @param paramSpec the parameter specification.
     *
     * @exception InvalidParameterSpecException if the given parameter
     *            specification is inappropriate for the initialization of
     *            this parameter object.
     */
    protected void engineInit(AlgorithmParameterSpec paramSpec)
                    throws InvalidParameterSpecException
    {
        if (debug != null) 
          debug.entry(Debug.TYPE_FINE, debugClass, strings[2], paramSpec);

       if (!(paramSpec instanceof IvParameterSpec)) {
          if (debug != null) {
             debug.text(Debug.TYPE_PUBLIC, debugClass, strings[2], strings[5]);
          }
          throw new InvalidParameterSpecException(strings[5]);
       }

       byte[] ivSpec = ((IvParameterSpec) paramSpec).getIV();

       if (ivSpec.length != 8) {
          if (debug != null)
             debug.text(Debug.TYPE_PUBLIC, debugClass, strings[2], strings[11]);
          throw new InvalidParameterSpecException(strings[11]);
       }

       iv = (byte[]) ivSpec.clone();
       if (debug != null) 
         debug.exit(Debug.TYPE_FINE, debugClass, strings[2]);
    }

    /**
     * Imports the parameters from <code>params</code> and decodes them
     * as an ASN.1 OCTET STRING holding the IV.
     * The decoded parameter values are used to initialize this
     * parameter object.
     *
     * @param params the encoded parameters.
     * The encoding is assumed to be ASN.1.
     *
     * @exception IOException on decoding errors.
     */
     protected void engineInit(byte[] params) throws IOException
     {
        IvParameterSpec spec = null;

        if (debug != null)
          debug.entry(Debug.TYPE_FINE, debugClass,
                                       strings[2], params);
        DerInputStream derStream = null;
        try {
           derStream = new DerInputStream(params);
        }
        catch(ArrayIndexOutOfBoundsException e) {
           if (debug != null)
              debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[2], e);
           throw new IOException(e.getMessage());
        }

        byte[] ivSpec = derStream.getOctetString();
        if (derStream.available() != 0) {
          if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, debugClass, strings[2], strings[12]);
          throw new IOException(strings[12]);
        }

        if (ivSpec.length != 8) {
          if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, debugClass, strings[2], strings[11]);
          throw new IOException(strings[11]);
        }

        iv = ivSpec;
        if (debug != null) 
          debug.exit(Debug.TYPE_FINE, debugClass, strings[2]);
     }

    /**
     * Imports the parameters from <code>params</code>.
     * The <code>format</code> is not inspected; <code>params</code> is
     * decoded as described for <code>engineInit(byte[] params)</code>.
     *
     * @param params the encoded parameters.
     *
     * @param format The name of the decoding format.
     *
     * @exception IOException on decoding errors.
     */
    protected void engineInit(byte[] params, String format) throws IOException
    {
      if (debug != null) 
        debug.entry(Debug.TYPE_FINE, debugClass, strings[2], params, format);
      engineInit(params);
      if (debug != null)
        debug.exit(Debug.TYPE_FINE, debugClass, strings[2]);
    }

    /**
     * Returns a (transparent) specification of this parameter object.
     * The <code>paramSpec</code> argument specifies the type of parameter
     * specification required; it must be assignable to the class named
     * in the string table.
     *
     * @param paramSpec the parameter specification.
     *
     * @return the requested parameter specification.
     *
     * @exception InvalidParameterSpecException if the requested parameter
     * specification is inappropriate for this parameter object.
     */
    @SuppressWarnings("unchecked")
     protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException
    {
      if (debug != null)
         debug.entry(Debug.TYPE_FINE, debugClass, strings[7], paramSpec);
      try {
        if (Class.forName(strings[8]).isAssignableFrom(paramSpec)) {
           if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugClass, strings[7], new IvParameterSpec(iv));
            return new IvParameterSpec(iv);
          } 
          if (debug != null)
             debug.text(Debug.TYPE_PUBLIC, debugClass, strings[7], strings[5]);

        throw new InvalidParameterSpecException(strings[5]);
      } catch (ClassNotFoundException cnfe) {
         if (debug != null)
           debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[7], cnfe);
         throw new InvalidParameterSpecException(strings[1] + cnfe.getMessage()); 
      }
    }

    /**
     * Returns the parameters in their primary encoding format.
     * The primary encoding format for parameters is ASN.1.
     *
     * @return the parameters encoded using their primary encoding format.
     *
     * @exception IOException on encoding errors.
     */
    protected byte[] engineGetEncoded() throws IOException
    {
      if (debug != null) 
        debug.entry(Debug.TYPE_FINE, debugClass, strings[0]);
      DerOutputStream derStream = new DerOutputStream();
      derStream.putOctetString(iv);
      if (debug != null) 
        debug.exit(Debug.TYPE_FINE, debugClass, strings[0], derStream.toByteArray());
      return derStream.toByteArray();
    }

    /**
     * Returns the parameters encoded.
     * The <code>format</code> is not inspected; the primary encoding
     * format (ASN.1) is always used.
     *
     * @param format the name of the encoding format.
     *
     * @return the parameters encoded using the primary encoding format.
     *
     * @exception IOException on encoding errors.
     */
    protected byte[] engineGetEncoded(String format) throws IOException
    {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugClass, strings[0], format);
         debug.exit(Debug.TYPE_FINE, debugClass, strings[0], engineGetEncoded());
      }
      return engineGetEncoded();
    }

    /**
     * Returns a formatted string describing the parameters.
     *
     * @return a formatted string describing the parameters.
     */
    protected String engineToString()
    {
      String header  = strings[10];
      if (debug != null) debug.entry(Debug.TYPE_FINE, debugClass, strings[6]);
      HexDumpEncoder enc = new HexDumpEncoder();
      String contents = (header + enc.encodeBuffer(iv)) + strings[3];
      if (debug != null) {
         debug.exit(Debug.TYPE_FINE, debugClass, strings[6], contents);
      }
      return contents;
    }

      private static final String[] strings;

      // Decodes the string table from two encoded segments, then sets up debug tracing.
      static {
            String[] decoded = new String[13];
            int count = 0;
            String data = "";
            int dataLength = "".length();
            int chunkLength = 16;
            int offset = -1;
            int key = 135;
            boolean lastSegment = false;

            while (true) {
               offset++;
               char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
               int i = 0;
               do {
                  int mask;
                  switch (i % 7) {
                     case 0:
                        mask = 94;
                        break;
                     case 1:
                        mask = 27;
                        break;
                     case 2:
                        mask = 171;
                        break;
                     case 3:
                        mask = 172;
                        break;
                     case 4:
                        mask = 87;
                        break;
                     case 5:
                        mask = 84;
                        break;
                     default:
                        mask = 134;
                        break;
                  }
                  chars[i] = (char) (chars[i] ^ (key ^ mask));
                  i++;
               } while (i < chars.length);

               decoded[count++] = new String(chars).intern();

               offset += chunkLength;
               if (offset < dataLength) {
                  // the next chunk's length is stored in front of it
                  chunkLength = data.charAt(offset);
                  continue;
               }
               if (lastSegment) {
                  break;
               }
               data = "";
               dataLength = "".length();
               chunkLength = 19;
               offset = -1;
               key = 152;
               lastSegment = true;
            }

            strings = decoded;
            debug = Debug.getInstance(strings[9]);
            debugClass = strings[4];
      }
}
