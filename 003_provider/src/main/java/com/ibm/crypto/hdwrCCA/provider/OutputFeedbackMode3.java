package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

class OutputFeedbackMode3
extends SymmetricCipher
implements FeedbackCipher
{
    //--------------------
    // Instance Definitions
    //--------------------

    // In addition to the inherited instance variables, this
    // class has the following instance variables:
    //
    private SymmetricCipher embeddedCipher; // embedded block cipher
    private int blockSize = -1;             // block size
    private byte[] register;                // the feedback register
    private byte[] iv = null;               // the initialization vector
    private static Debug debug;
    private static String debugClassName;
    private static final String[] strings;

    static
    {
        String[] sa = new String[15];
        int i = 0;
        String s = "";
        int j = s.length();
        char c = '\005';
        int k = -1;
        int key = 181;
        boolean secondPart = false;
        // Decode the two packed string tables into sa.
        while (true)
          {
            k++;
            char[] ac = s.substring(k, k + c).toCharArray();
            int i3 = 0;
            do
              {
                int mask;
                switch (i3%7)
                  {
                    case 0 :
                      mask = 62;
                      break;
                    case 1 :
                      mask = 60;
                      break;
                    case 2 :
                      mask = 161;
                      break;
                    case 3 :
                      mask = 43;
                      break;
                    case 4 :
                      mask = 236;
                      break;
                    case 5 :
                      mask = 221;
                      break;
                    default:
                      mask = 167;
                      break;
                  }
                ac[i3] = (char)(ac[i3]^(key^mask));
                i3++;
              }
            while (i3 < ac.length);
            sa[i++] = (new String(ac)).intern();
            if ((k += c) < j)
              {
                c = s.charAt(k);
                continue;
              }
            if (secondPart)
                break;
            s = "";
            j = s.length();
            c = '!';
            k = -1;
            key = 183;
            secondPart = true;
          }
        strings = sa;
        feedbackName = strings[7];
        debug = Debug.getInstance(strings[4]);
        debugClassName = strings[13];
    }

    //---------
    // The name of this feedback mode.
    //---------
    private static final String feedbackName;

    @Override
    public String getFeedback()
    {
      Debug __d=debug; long __r=Debug.TYPE_PUBLIC;String class_name=debugClassName;String[] f_names=strings;
        if (__d!=null)
          {
            __d.entry(__r,class_name,f_names[12]);
            __d.entry(__r,class_name,f_names[12],feedbackName);
          }
        return feedbackName;
    }    

    //---------
    // Save a reference to the embedded cipher, and allocate I/O buffers.
    // @param embeddedCipher reference to the embedded cipher.
    //---------
    void setEmbeddedCipher(SymmetricCipher embeddedCipher) throws NoSuchAlgorithmException
    {
        Debug __d=debug; long __r=Debug.TYPE_PUBLIC;String class_name=debugClassName;String[] f_names=strings;
        if (__d!=null)
          __d.entry(__r,class_name,f_names[1],embeddedCipher);
        
        if (embeddedCipher==null||(blockSize=embeddedCipher.getBlockSize())<=0)
          {
            if (__d!=null)
              __d.text(__r,class_name,f_names[1],f_names[10]);
    
            throw new NoSuchAlgorithmException(f_names[10]);
          }
    
        this.embeddedCipher=embeddedCipher;
        register=new byte[blockSize];
        if (__d!=null)
          __d.exit(__r,class_name,f_names[1]);
    }    

    //---------
    // Return my block size, which is really the block size of
    // the embedded cipher.
    // 
    // @return my block size, which is really the block size of
    // the embedded cipher.
    //---------
    @Override
    int getBlockSize()
    {
        Debug __d=debug; long __r=Debug.TYPE_PUBLIC;String class_name=debugClassName;String[] f_names=strings;
        if (__d!=null)
          {
            __d.entry(__r,class_name,f_names[14]);
            __d.exit(__r,class_name,f_names[14],blockSize);
          }
        
        return blockSize;
    } // getBlockSize


    //---------
    // Get the current initialization vector.
    // 
    // @return the initialization vector, or null if none is set
    //---------
    @Override
    public byte[] getIV()
    {
      Debug __d=debug; long __r=Debug.TYPE_PUBLIC;String class_name=debugClassName;String[] f_names=strings;
        if (__d!=null)
          {
            __d.entry(__r,class_name,f_names[11]);
            __d.exit(__r,class_name,f_names[11],iv);
          }
     
        return iv;
    } // public getIV

    //---------
    // Init the embedded cipher, generate iv and register (feedback) values.
    // @param key the secret key to use for encryption.
    //---------
    @Override
    void init(Key key) throws InvalidKeyException
    {
    
      Debug __d=debug; long __r=Debug.TYPE_PUBLIC;String class_name=debugClassName;String[] f_names=strings;
        if (__d!=null)
          __d.entry(__r,class_name,f_names[5],key);
        
        embeddedCipher.init(key);

        java.security.SecureRandom srdm=null;
        try
        {
            srdm=java.security.SecureRandom.getInstance(f_names[2]);
        }
        catch(NoSuchAlgorithmException nsae)
        {
            if (__d!=null)
              __d.exception(__r,class_name,f_names[5],nsae);
            
            srdm=new java.security.SecureRandom();
        } // try-catch NoSuchAlgorithException

        iv=new byte[blockSize];
        srdm.nextBytes(iv);
        System.arraycopy(iv,0,register,0,blockSize);
        
        if (__d!=null)
          __d.exit(__r,class_name,f_names[5]);
    } // init

    //---------
    // Initialize the embedded cipher, iv and register (feedback) values.
    // The input parameter must be an IvParameterSpec holding an 8 byte iv.
    // @param key the secret key to use for encryption.
    // @param params the input parameters for this algorithm, which in this case
    // is an instance of IvParameterSpec.
    // @exception InvalidKeyException if the key is invalid.
    // @exception InvalidAlgorithmParameterException if the parameters are invalid.
    //---------
    @Override
    void init(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException
    {
    
      Debug __d=debug; long __r=Debug.TYPE_PUBLIC;String class_name=debugClassName;String[] f_names=strings;
        if (__d!=null)
          __d.entry(__r,class_name,f_names[5],key,params);
        
        embeddedCipher.init(key);

        if (params!=null&&(params instanceof IvParameterSpec))
          {
            IvParameterSpec ivParamSpec=(IvParameterSpec)params;
            iv=ivParamSpec.getIV();
            if(iv != null && iv.length == 8)
            	System.arraycopy(iv,0,register,0,blockSize);
            else
            {
               if (__d!=null)
                 __d.text(__r,class_name,f_names[5],f_names[8]);

               throw new InvalidAlgorithmParameterException(f_names[8]);
            }

            if (__d!=null)
              __d.exit(__r,class_name,f_names[5]);
            return;
          }
          if (__d!=null)
            __d.text(__r,class_name,f_names[5],f_names[6]);
        
          throw new InvalidAlgorithmParameterException(f_names[6]);
    } // init
    
    
    //---------
    // Reset the feedback register to the initialization vector.
    //---------
    @Override
    public void reset()
    {
     Debug __d=debug; long __r=Debug.TYPE_PUBLIC;String class_name=debugClassName;String[] f_names=strings;
        if (__d!=null)
          __d.entry(__r,class_name,f_names[0]);
        
        System.arraycopy(iv,0,register,0,blockSize);
    
        if (__d!=null)
          __d.exit(__r,class_name,f_names[0]);
    } // public reset

    //---------
    // Encrypt the input subarray and write the resulting subarray.
    // @param in the byte array containing the data to encypher.
    // @param inOff the byte offset into the array where the data begins.
    // @param inLen the length of the input data.
    // @param out the buffer for the encrypted data.
    // @param outOff the offset into the buffer.
    // @exception IllegalBlockSizeException if thrown by the embedded cipher.
    //---------
    @Override
    void encrypt(byte in[],int inOff,int inLen,byte out[],int outOff) throws IllegalBlockSizeException
    {
        
        Debug __d=debug; long __r=Debug.TYPE_PUBLIC;String class_name=debugClassName;String[] f_names=strings;
        int len=inOff+inLen;
        if (__d!=null)
          {
            Object[] params={in,new Integer(inOff),new Integer(inLen),
                out,new Integer(outOff)};
              
            __d.entry(__r,class_name,f_names[3],params);
        }
        for(;inOff<len;inOff+=blockSize)
        {
            for (int i=0;i<blockSize; i++)
                register[i]=(byte)(register[i]^in[i+inOff]);

            embeddedCipher.encrypt(register,0,blockSize,out,outOff);
                
            for (int i=0;i<blockSize; i++)
                register[i]=(byte)(in[i+inOff]^out[i+outOff]);

            outOff+=blockSize;
        } // for inOff
        if (__d!=null)
          __d.exit(__r,class_name,f_names[3]);
    } // encrypt


    //---------
    // Decrypt the input subarray and write the resulting subarray.
    // @param in the byte array containing the data to decypher.
    // @param inOff the byte offset into the array where the data begins.
    // @param inLen the length of the input data.
    // @param out the buffer for the decrypted data.
    // @param outOff the offset into the buffer.
    // @exception IllegalBlockSizeException if thrown by the embedded cipher.
    //---------
    @Override
    void decrypt(byte in[],int inOff,int inLen,byte out[],int outOff)throws IllegalBlockSizeException
    {
        int len=inOff+inLen;
        
        Debug __d=debug; long __r=Debug.TYPE_PUBLIC;String class_name=debugClassName;String[] f_names=strings;
        if (__d!=null)
        {
            Object[] params={in,new Integer(inOff),new Integer(inLen),
                out,new Integer(outOff)};
              
                __d.entry(__r,class_name,f_names[9],params);
        }
        for(;inOff<len;inOff+=blockSize)
        {
            embeddedCipher.decrypt(in,inOff,blockSize,out,outOff);
            for (int i=0;i<blockSize;i++)
                out[i+outOff]=(byte)(out[i+outOff]^register[i]);
                
            for (int i=0;i<blockSize;i++)
               register[i]=(byte)(out[i+outOff]^in[i+inOff]);
            
            outOff+=blockSize;
        } // for inOff
        if (__d!=null)
          __d.exit(__r,class_name,f_names[9]);
    } // decrypt
    
} // class OutputFeedbackMode3
