package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.BASE64Decoder;
import com.ibm.security.pkcs7.SignedData;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.X509CRLImpl;
import com.ibm.security.x509.X509CertImpl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactorySpi;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class X509Factory extends CertificateFactorySpi
{
    
    
    private static final String[/* 55 */] strings;
    public static final String BEGIN_CERT;
    public static final String END_CERT;
    protected static final String PKCS7_ALT_ENCODING;
    protected static final String PKCS7_ENCODING;
    protected static final String X509_ENCODING;
    private static char endMarkerChars[];
    private String pendingText;
    private ArrayList encodings;
    private Iterator encodingIterator;
    private static int initialCapacity;
    private static Debug debug;
    private static String debugTag;

    static
    {
        // Decodes the string table: two blocks of length-prefixed parts, each XOR-masked with its own key
        String[] decoded = new String[55];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u0005';
        int pos = -1;
        int key = 217;
        boolean lastBlock = false;
        while(true)
        {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int n = 0;
            do
            {
                int mask;
                switch(n % 7)
                {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 220;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[n] = (char)(chars[n] ^ (key ^ mask));
                n++;
            } while(n < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if(pos < dataLength)
            {
                partLength = data.charAt(pos);
                continue;
            }
            if(lastBlock)
                break;
            data = "";
            dataLength = data.length();
            partLength = '\u0017';
            pos = -1;
            key = 120;
            lastBlock = true;
        }
        strings = decoded;
        PKCS7_ENCODING = strings[0];
        END_CERT = strings[19];
        BEGIN_CERT = strings[30];
        X509_ENCODING = strings[26];
        PKCS7_ALT_ENCODING = strings[16];
        initialCapacity = 80;
        endMarkerChars = new char[] {};
        debug = Debug.getInstance(strings[3]);
        debugTag = strings[13];
    }
    
    public X509Factory()
    {
        pendingText = null;
        encodings = new ArrayList(2);
        encodings.add(PKCS7_ALT_ENCODING);
        encodings.add(PKCS7_ENCODING);
        encodingIterator = Collections.unmodifiableList(encodings).iterator();
    }
    
    @Override
    public Certificate engineGenerateCertificate(InputStream inputstream)
        throws CertificateException
    {
        try
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[45], inputstream);
            if(inputstream == null)
            {
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[45], strings[17]);
                throw new CertificateException(strings[17]);
            }
            if(!inputstream.markSupported())
            {
                byte abyte2[] = readAllBytes(new BufferedInputStream(inputstream));
                inputstream = new ByteArrayInputStream(abyte2);
            }
            if(isPemEncoded(inputstream))
            {
                byte abyte0[] = decodePemBlock(inputstream);
                X509CertImpl x509certimpl = new X509CertImpl(abyte0);
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[46], x509certimpl);
                return x509certimpl;
            }
            X509CertImpl x509certimpl1 = new X509CertImpl(inputstream);
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[49], x509certimpl1);
            return x509certimpl1;
        }
        catch(IOException ioexception)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[45], ioexception);
            throw new CertificateException(ioexception.getMessage());
        }
    }
    
    @Override
    public Collection engineGenerateCertificates(InputStream inputstream)
        throws CertificateException
    {
        try
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[14], inputstream);
            if(inputstream == null)
            {
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[14], strings[17]);
                throw new CertificateException(strings[17]);
            }
            if(!inputstream.markSupported())
            {
                byte abyte2[] = readAllBytes(new BufferedInputStream(inputstream));
                inputstream = new ByteArrayInputStream(abyte2);
            }
            if(isPemEncoded(inputstream))
            {
                byte abyte0[] = decodePemBlock(inputstream);
                Collection collection = parseCertificates(new ByteArrayInputStream(abyte0));
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[14], collection);
                return collection;
            }
            Collection collection1 = parseCertificates(inputstream);
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[14], collection1);
            return collection1;
        }
        catch(IOException ioexception)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[14], ioexception);
            throw new CertificateException(ioexception.getMessage());
        }
    }
    
    @Override
    public CRL engineGenerateCRL(InputStream inputstream)
        throws CRLException
    {
        try
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[43], inputstream);
            if(inputstream == null)
            {
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[43], strings[17]);
                throw new CRLException(strings[17]);
            }
            if(!inputstream.markSupported())
            {
                byte abyte2[] = readAllBytes(new BufferedInputStream(inputstream));
                inputstream = new ByteArrayInputStream(abyte2);
            }
            if(isPemEncoded(inputstream))
            {
                byte abyte0[] = decodePemBlock(inputstream);
                X509CRLImpl x509crlimpl = new X509CRLImpl(abyte0);
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[43], x509crlimpl);
                return x509crlimpl;
            }
            X509CRLImpl x509crlimpl1 = new X509CRLImpl(inputstream);
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[43], x509crlimpl1);
            return x509crlimpl1;
        }
        catch(IOException ioexception)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[43], ioexception);
            throw new CRLException(ioexception.getMessage());
        }
    }
    
    @Override
    public Collection engineGenerateCRLs(InputStream inputstream)
        throws CRLException
    {
        try
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[15], inputstream);
            if(inputstream == null)
            {
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[15], strings[17]);
                throw new CRLException(strings[17]);
            }
            if(!inputstream.markSupported())
            {
                byte abyte2[] = readAllBytes(new BufferedInputStream(inputstream));
                inputstream = new ByteArrayInputStream(abyte2);
            }
            if(isPemEncoded(inputstream))
            {
                byte abyte0[] = decodePemBlock(inputstream);
                Collection collection = parseCRLs(new ByteArrayInputStream(abyte0));
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[15], collection);
                return collection;
            }
            Collection collection1 = parseCRLs(inputstream);
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[15], collection1);
            return collection1;
        }
        catch(IOException ioexception)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[15], ioexception);
            throw new CRLException(ioexception.getMessage());
        }
    }
    
    private Collection parseCertificates(InputStream inputstream)
        throws CertificateException
    {
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[34], inputstream);
        try
        {
            inputstream.mark(inputstream.available());
            X509CertImpl x509certimpl = new X509CertImpl(inputstream);
            Collection collection = Arrays.asList(new X509Certificate[] {
                x509certimpl
            });
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[34], collection);
            return collection;
        }
        catch(CertificateException certificateexception)
        {
            try
            {
                inputstream.reset();
                byte abyte0[] = new byte[inputstream.available()];
                inputstream.read(abyte0);
                com.ibm.security.pkcs7.SignedData signeddata = new SignedData(abyte0);
                X509Certificate ax509certificate[] = (X509Certificate[])signeddata.getCertificates();
                if(ax509certificate == null)
                {
                    if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[34], new ArrayList(0));
                    return new ArrayList(0);
                }
                Collection collection1 = Arrays.asList(ax509certificate);
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[34], collection1);
                return collection1;
            }
            catch(IOException ioexception)
            {
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[34], ioexception);
                throw new CertificateException(ioexception.getMessage());
            }
        }
        catch(IOException ioexception1)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[34], ioexception1);
            throw new CertificateException(ioexception1.getMessage());
        }
    }
    
    private Collection parseCRLs(InputStream inputstream)
        throws CRLException
    {
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[2], inputstream);
        try
        {
            inputstream.mark(inputstream.available());
            X509CRLImpl x509crlimpl = new X509CRLImpl(inputstream);
            Collection collection = Arrays.asList(new X509CRL[] {
                x509crlimpl
            });
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[2], collection);
            return collection;
        }
        catch(CRLException crlexception)
        {
            try
            {
                inputstream.reset();
                byte abyte0[] = new byte[inputstream.available()];
                inputstream.read(abyte0);
                com.ibm.security.pkcs7.SignedData signeddata = new SignedData(abyte0);
                X509CRL ax509crl[] = (X509CRL[])signeddata.getCRLs();
                if(ax509crl == null)
                {
                    if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[2], new ArrayList(0));
                    return new ArrayList(0);
                }
                Collection collection1 = Arrays.asList(ax509crl);
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[2], collection1);
                return collection1;
            }
            catch(IOException ioexception)
            {
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[12], ioexception);
                throw new CRLException(ioexception.getMessage());
            }
        }
        catch(IOException ioexception1)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[2], ioexception1);
            throw new CRLException(ioexception1.getMessage());
        }
    }
    
    private byte[] decodePemBlock(InputStream inputstream)
        throws IOException
    {
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[6], inputstream);
        long l = 0L;
        inputstream.mark(inputstream.available());
        BufferedInputStream bufferedinputstream = new BufferedInputStream(inputstream);
        InputStreamReader inputstreamreader = null;
        try
        {
            String s = detectEncoding(inputstream);
            if(s.equalsIgnoreCase(strings[50]))
                inputstreamreader = new InputStreamReader(bufferedinputstream, strings[50]);
            else if(detectEncoding(inputstream).equalsIgnoreCase(strings[20]))
                inputstreamreader = new InputStreamReader(bufferedinputstream, strings[20]);
            else
                throw new IOException(strings[48]);
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            inputstreamreader = new InputStreamReader(bufferedinputstream);
        }
        BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
        String s2;
        String s1 = s2 = readLine(bufferedreader);
        if(s1 == null || !s2.startsWith(strings[35]))
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[6], strings[28]);
            throw new IOException(strings[28]);
        }
        l += s2.length();
        StringBuffer stringbuffer = new StringBuffer();
        String s4;
        do
        {
            if((s4 = readLine(bufferedreader)) == null || s4.startsWith(strings[23]))
                break;
            stringbuffer.append(s4);
        } while(true);
        String s3;
        if((s3 = s4) == null)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[6], strings[28]);
            throw new IOException(strings[28]);
        }
        l += s3.length();
        l += stringbuffer.length();
        inputstream.reset();
        inputstream.skip(l);
        byte abyte0[] = (new BASE64Decoder()).decodeBuffer(stringbuffer.toString());
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[6], abyte0);
        return abyte0;
    }
    
    private byte[] readAllBytes(InputStream inputstream)
        throws IOException
    {
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[51], inputstream);
        byte abyte0[] = new byte[8192];
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(2048);
        bytearrayoutputstream.reset();
        int i;
        for(; (i = inputstream.read(abyte0, 0, abyte0.length)) != -1; bytearrayoutputstream.write(abyte0, 0, i)) { }
        byte abyte1[] = bytearrayoutputstream.toByteArray();
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[51], abyte1);
        return abyte1;
    }
    
    private boolean isPemEncoded(InputStream inputstream)
        throws IOException
    {
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[8], inputstream);
        inputstream.mark(10);
        int i = inputstream.read();
        int j = inputstream.read();
        int k = inputstream.read();
        int l = inputstream.read();
        int i1 = inputstream.read();
        int j1 = inputstream.read();
        int k1 = inputstream.read();
        int l1 = inputstream.read();
        int i2 = inputstream.read();
        int j2 = inputstream.read();
        inputstream.reset();
        if(j2 == -1)
        {
            IOException ioexception = new IOException(strings[32]);
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            {
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[8], strings[18]);
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[8], ioexception);
            }
            throw ioexception;
        }
        if(i != 45 || j != 45 || k != 45 || l != 45 || i1 != 45 || j1 != 66 || k1 != 69 || l1 != 71 || i2 != 73 || j2 != 78)
        {
            if(i == 96 && j == 96 && k == 96 && l == 96 && i1 == 96 && j1 == 194 && k1 == 197 && l1 == 199 && i2 == 201 && j2 == 213)
            {
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                {
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[8], strings[24]);
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[8], true);
                }
                return true;
            }
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[8], false);
            return false;
        } else
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            {
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[8], strings[7]);
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[8], true);
            }
            return true;
        }
    }
    
    private String detectEncoding(InputStream inputstream)
        throws IOException
    {
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[41], inputstream);
        if(inputstream.available() < 1)
        {
            IOException ioexception = new IOException(strings[32]);
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            {
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[41], strings[32]);
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[41], ioexception);
            }
            throw ioexception;
        }
        inputstream.mark(1);
        int i = inputstream.read();
        inputstream.reset();
        if(i == 45)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            {
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[41], strings[7]);
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[41], true);
            }
            return strings[50];
        }
        if(i == 96)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            {
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[41], strings[24]);
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[41], true);
            }
            return strings[20];
        } else
        {
            IOException ioexception1 = new IOException(strings[18]);
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            {
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[41], strings[18]);
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(0x2000L, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[41], ioexception1);
            }
            throw ioexception1;
        }
    }
    
    private String readLine(BufferedReader bufferedreader)
        throws IOException
    {
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINER, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[38], bufferedreader);
        int i = 0;
        boolean flag = true;
        boolean flag1 = false;
        StringBuffer stringbuffer = new StringBuffer(initialCapacity);
        do
        {
            int j = bufferedreader.read();
            if(flag && i < endMarkerChars.length)
                flag = (char)j == endMarkerChars[i++];
            if(!flag1)
                flag1 = flag && i == endMarkerChars.length;
            stringbuffer.append((char)j);
            if(j == -1 || j == 10 || j == 13)
            {
                if(!flag1 && j == -1)
                    return null;
                if(j == 13)
                {
                    bufferedreader.mark(1);
                    int k = bufferedreader.read();
                    if(k == 10)
                        stringbuffer.append((char)j);
                    else
                        bufferedreader.reset();
                }
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINER, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[5], stringbuffer.toString());
                return stringbuffer.toString();
            }
        } while(true);
    }
    
    @Override
    public CertPath engineGenerateCertPath(InputStream inputstream)
        throws CertificateException
    {
        Class class1 = null;
        Constructor constructor = null;
        CertPath certpath = null;
        String s = strings[26];
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[37], inputstream);
        if(inputstream == null)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[37], strings[33]);
            throw new CertificateException(strings[22]);
        }
        try
        {
            byte abyte0[] = readAllBytes(new BufferedInputStream(inputstream));
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
            if(isPemEncoded(bytearrayinputstream))
                abyte0 = decodePemBlock(bytearrayinputstream);
            DerInputStream derinputstream = new DerInputStream(abyte0);
            DerValue aderinputstream[] = derinputstream.getSequence(3);
            Object aobj[] = new Object[2];
            try
            {
                class1 = Class.forName(strings[31]);
                if(class1 == null)
                {
                    if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[39], null);
                    return null;
                }
                constructor = class1.getDeclaredConstructor(new Class[] {
                    java.lang.String.class, java.util.List.class
                });
                if(constructor == null)
                {
                    if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[1], null);
                    return null;
                }
                constructor.setAccessible(true);
            }
            catch(Exception exception)
            {
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[44], null);
                return null;
            }
            if(aderinputstream.length == 0)
            {
                aobj[0] = s;
                aobj[1] = java.util.Collections.EMPTY_LIST;
                try
                {
                    certpath = (CertPath)constructor.newInstance(aobj);
                    if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[36], certpath);
                    return certpath;
                }
                catch(InstantiationException instantiationexception)
                {
                    if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    {
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], instantiationexception);
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[42], null);
                    }
                    return null;
                }
                catch(IllegalAccessException illegalaccessexception)
                {
                    if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    {
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], illegalaccessexception);
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[21], null);
                    }
                    return null;
                }
                catch(IllegalArgumentException illegalargumentexception)
                {
                    if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    {
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], illegalargumentexception);
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[4], null);
                    }
                    return null;
                }
                catch(InvocationTargetException invocationtargetexception)
                {
                    if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    {
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], invocationtargetexception);
                        com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[27], null);
                    }
                    return null;
                }
            }
            ArrayList arraylist = new ArrayList(aderinputstream.length);
            for(int i = aderinputstream.length - 1; i >= 0; i--)
            {
                ByteArrayInputStream bytearrayinputstream1 = new ByteArrayInputStream(aderinputstream[i].toByteArray());
                arraylist.add(engineGenerateCertificate(bytearrayinputstream1));
                bytearrayinputstream1.close();
            }

            aobj[0] = s;
            aobj[1] = java.util.Collections.unmodifiableList(arraylist);
            try
            {
                certpath = (CertPath)constructor.newInstance(aobj);
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[29], certpath);
                return certpath;
            }
            catch(Exception exception1)
            {
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                {
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], exception1);
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[10], null);
                }
            }
        }
        catch(IOException ioexception)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            {
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], ioexception);
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], (new StringBuilder()).append(strings[54]).append(ioexception).toString());
            }
            throw new CertificateException((new StringBuilder()).append(strings[54]).append(ioexception).toString());
        }
        return null;
    }
    
    @Override
    public CertPath engineGenerateCertPath(InputStream inputstream, String s)
        throws CertificateException
    {
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[37], inputstream, s);
        CertPath certpath;
        if(s.equals(strings[0]))
        {
            Collection collection = engineGenerateCertificates(inputstream);
            LinkedList linkedlist = new LinkedList();
            Iterator iterator = collection.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                X509Certificate certificate = (X509Certificate)iterator.next();
                linkedlist.add(certificate);
            } while(true);
            certpath = engineGenerateCertPath(((java.util.List) (linkedlist)));
        } else
        if(s.equals(strings[16]))
            certpath = engineGenerateCertPath(inputstream);
        else
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[37], (new StringBuilder()).append(strings[9]).append(s).append(strings[47]).toString());
            throw new CertificateException((new StringBuilder()).append(strings[9]).append(s).append(strings[47]).toString());
        }
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[37], certpath);
        return certpath;
    }
    
    @Override
    public CertPath engineGenerateCertPath(List list)
        throws CertificateException
    {
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[37], list);
        LinkedList linkedlist = new LinkedList();
        X509Certificate ax509certificate[] = new X509Certificate[list.size()];
        try
        {
            list.toArray(ax509certificate);
            for(int i = 0; i < ax509certificate.length; i++)
                linkedlist.add(ax509certificate[i]);

        }
        catch(ArrayStoreException arraystoreexception)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            {
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], arraystoreexception);
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.text(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], strings[25]);
            }
            throw new CertificateException(strings[25]);
        }
        Class class1 = null;
        Constructor constructor = null;
        CertPath certpath = null;
        try
        {
            class1 = Class.forName(strings[31]);
            if(class1 == null)
            {
                if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                    com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[40], null);
                return null;
            }
            constructor = class1.getDeclaredConstructor(new Class[] {
                java.lang.String.class, java.util.List.class
            });
            constructor.setAccessible(true);
        }
        catch(Exception exception)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            {
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], exception);
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[53], null);
            }
            return null;
        }
        Object aobj[] = new Object[2];
        aobj[0] = strings[26];
        aobj[1] = linkedlist;
        try
        {
            certpath = (CertPath)constructor.newInstance(aobj);
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], certpath);
            return certpath;
        }
        catch(Exception exception1)
        {
            if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
            {
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exception(Debug.TYPE_PUBLIC, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], exception1);
                com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[52], null);
            }
        }
        return null;
    }
    
    @Override
    public Iterator engineGetCertPathEncodings()
    {
        if(com.ibm.crypto.hdwrCCA.provider.X509Factory.debug != null)
        {
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.entry(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11]);
            com.ibm.crypto.hdwrCCA.provider.X509Factory.debug.exit(Debug.TYPE_FINE, com.ibm.crypto.hdwrCCA.provider.X509Factory.debugTag, strings[11], encodingIterator);
        }
        return encodingIterator;
    }
    
}
