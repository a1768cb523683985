package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class implements a RACF input stream which may be used
 * to obtain material from a RACF keyring.  The purpose of this
 * class is to provide a way to load material from a RACF keyring
 * to a JCERACFKS keystore.
 */
public class RACFInputStream extends InputStream {

    /**
     * magic number identifying the JCERACFKS data format
     */
    private static final int JCERACFKS_MAGIC = 0x123D4ACF;
    /**
     * eye catcher written at the start of the keystore data
     */
    private static final String EYE_CATCHER;
    /**
     * Version 1 persistent data format
     */
    private static final int VERSION_1 = 0x01;
    /**
     * Vector of key and trusted certificate entries in RACF keyring
     */
    Vector entries = null;
    /**
     * Buffer receiving the serialized keystore data
     */
    ByteArrayOutputStream baos = null;
    /**
     * Object containing serialized JCERACFKS format information
     */
    ObjectOutputStream oos = null;
    /**
     * RACF data in a JCERACFKS keystore format
     */
    byte[] ba = null;
    /**
     * Current count of ba bytes read
     */
    int current = 0;
    /**
     * used to deserialize encoded certificate objects
     */
    CertificateFactory cf = null;

    static private Debug debug;
    static private String className;
    static private final String[] stringTable;

    // decodes the string table used for messages, algorithm and provider names
    static {
        String[] decoded = new String[66];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 12;
        int pos = -1;
        int key = 80;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 154;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 176;
                        break;
                    case 5:
                        mask = 177;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 8;
            pos = -1;
            key = 187;
            lastPart = true;
        }
        stringTable = decoded;
        EYE_CATCHER = stringTable[9];
        debug = Debug.getInstance(stringTable[16]);
        className = stringTable[18];
    }

    /**
     * Constructs an instance that represents a keyring profile.
     *
     * @param userName identifies the RACF user
     * @param ringName identifies the name of the keyring profile
     * @param password for encrypting the keyring contents
     *
     * @throws IOException
     */
    public RACFInputStream(String userName, String ringName, char[] password)
            throws IOException {
        if (debug != null) {
            Object[] tmp = { userName, ringName, password };
            debug.entry(Debug.TYPE_PUBLIC, className, mn1, tmp);
        }

        MessageDigest md = null;
        char[] tmpPass = null;
        if (password == null){
            tmpPass = defaultPassword.toCharArray();
        } else {
            tmpPass = password.clone();
        }

        String tmpUser = null;
        if(userName != null){
            tmpUser = userName.toUpperCase();
        }

        if (ringName != null){
            baos = new ByteArrayOutputStream();
            // get MAC for integrity        
            if (tmpPass != null) {
                try{
                    md = createDigest(tmpPass);
                } catch(Exception e){
                    if(debug != null){
                        debug.exception(Debug.TYPE_PUBLIC, className, mn1, e);
                    }
                    throw new IOException(e.getMessage(), e);
                }
            }

            try{
                cf = CertificateFactory.getInstance(stringTable[12]);
            } catch(Exception e){
                if(debug != null){
                    debug.exception(Debug.TYPE_PUBLIC, className, mn1, e);
                }
                throw new IOException(e.getMessage(), e);
            }

            if(tmpPass != null){
                oos = new ObjectOutputStream(
                    new DigestOutputStream(baos, md));
            } else {
                oos = new ObjectOutputStream(baos);
            }
            
            // load the entries from RACF keyring into a vector
            entries = loadEntries(tmpUser, ringName, tmpPass);
            // output the eye catcher
            oos.writeObject(EYE_CATCHER);

            // output JCERACFKS magic number
            oos.writeInt(JCERACFKS_MAGIC);

            // output version
            oos.writeInt(VERSION_1);

            // output number of entries
            oos.writeInt(entries.size());
            // output the keystore entries
            for (int i=0; i < entries.size(); i++) {
                Object obj = entries.elementAt(i);
                oos.writeObject(obj);
            }

            if (tmpPass != null) {
                // calculate the keyed hash over everything and append it
                byte digest[] = md.digest();
                oos.write(digest);
            }
            oos.flush();
            ba = baos.toByteArray();
            oos.close();
        }

        if (ba == null){
            if (debug != null){
                debug.text(Debug.TYPE_PUBLIC, className, mn1, mng4);
            }
            throw new IOException(mng4);
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, mn1);
        }
    }

    /**
     * Reads bytes of the keystore data built from the RACF keyring
     * into the specified buffer.
     * <p>
     * @param  b the buffer to place the contents of the RACF keyring
     * @return the total number of bytes read into the buffer, or
     *         -1 if there is no more data
     * @throws IOException if the bytes cannot be read
     * @see #read(byte[], int, int)
     */
    public int read(byte[] b) throws IOException {
        if(debug != null){
            Object[] tmp = { b };
            debug.entry(Debug.TYPE_PUBLIC, className, mn2, tmp);
        }
        return read(b, 0, b.length);
    }

    /**
     * Reads up to the specified number of bytes of the keystore data
     * built from the RACF keyring into the specified buffer.
     * <p>
     * @param  b the buffer to place the contents of the RACF keyring
     * @param  off the offset position to store the data
     * @param  len the length of data to read
     * @return the total number of bytes read into the buffer, or
     *         -1 if there is no more data
     * @throws IOException if the bytes cannot be read
     * @see #read(byte[])
     */
    public int read(byte[] b, int off, int len) throws IOException {
        if(debug != null){
            Object[] tmp = { b, Integer.valueOf(off), Integer.valueOf(len) };
            debug.entry(Debug.TYPE_PUBLIC, className, mn2, tmp);
        }
        if (b.length < len) {
            return -1;
        } else {
            int remaining = ba.length - current;
            if (len > 0 && remaining <= 0) {
                return -1;
            }
            if (len > remaining) {
                len = remaining;
            }
            System.arraycopy(ba, current, b, off, len);
            current+=len;
            if(debug != null){
                debug.exit(Debug.TYPE_PUBLIC, className, mn2, len);
            }
            return len;
        }
    }

    /**
     * Reads the next byte of the keystore data built from the RACF keyring.
     * <p>
     * @return the next byte, or -1 if there is no more data
     * @throws IOException if the byte cannot be read
     */
    public int read() throws IOException {
        if(debug != null){
            debug.entry(Debug.TYPE_PUBLIC, className, mn2);
        }
        if (ba.length <= current) {
            return -1;
        } else {
            int retInt = ba[current] & BYTE_MASK;
            current++;
            if(debug != null){
                debug.exit(Debug.TYPE_PUBLIC, className, mn2, retInt);
            }
            return retInt;
        }
    }

    /**
     * This method returns the number of bytes that could be read
     * from the stream without blocking
     * <p>
     * @return a value representing the number of bytes that
     *         can be read from the input stream without blocking
     */
    public int available() {
        return (ba.length - current);
    }

    /**
     * This method is not supported as marks are unsupported.
     *
     * @return the boolean false, mark is not supported
     */
    public boolean markSupported() {
        return false;
    }

    /**
     * The close method closes the input stream
     * @throws IOException if the RACF keyring cannot be closed
     */
    public void close() throws IOException {
        baos.close();
    }

    /**
     * This method is not supported
     */
    public synchronized void mark(int readlimit) {
        return;
    }

    /**
     * This method is not supported as marks are unsupported.
     * @throws IOException
     */
    public synchronized void reset() throws IOException {
        throw new IOException(mng9);
    }

    /**
     * This method loads the aliases from RACF keyring profiles into
     * a Vector of key and trusted certificate entries.
     * @param userName identifies the RACF user
     * @param ringName the name of the RACF keyring
     * @param password used to protect the RACF keyring
     * @returns Vector a Vector of key and trusted certificate entries
     *          extracted from a RACF keyring profile
     * @throws IOException
     */
    private Vector loadEntries(String userName, String ringName, char[] password)
            throws IOException {
        if (debug != null) {
            Object[] tmp = { userName, ringName };
            debug.entry(Debug.TYPE_PUBLIC, className, mn3, tmp);
        }

        Vector certs = new Vector();
        Vector temp = new Vector();

        // create a RACF object and request the records of the keyring
        RACF racf = new RACF();
        if(debug != null){
            racf.setDebug(true);
        }

        int records;
        try{
            records = racf.getRecords(userName, stringTable[60], ringName);
        } catch(Exception e){
            if(debug != null){
                debug.exception(Debug.TYPE_PUBLIC, className, mn3, e);
            }
            throw new IOException(e.getMessage(), e);
        }
        if (records > 8) {
            if(debug != null){
                debug.exit(Debug.TYPE_PUBLIC, className, mn3, certs); 
            }
            return certs;
        }

        Hashtable hh = racf.getRACFHashtable();

        Enumeration keys = hh.keys();
        while (keys.hasMoreElements()) {
            String s = (String) keys.nextElement();
            Object entry = null;

            if(debug != null){
                debug.text(Debug.TYPE_PUBLIC, className, mn3, mng13+s);
            }
            entry = getEntry(hh, s, password);

            if (entry != null){
                certs.addElement(entry);
            } else {
                if(debug != null){
                    debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                            mng2+s+mng7);
                }
            }
        }

        HashSet TAs = null;
        try{
            List keyCerts = new ArrayList();

            TAs = new HashSet();

            Enumeration enum1 = certs.elements();
            while (enum1.hasMoreElements()) {
                Object o = enum1.nextElement();
                if(o instanceof HWKeyEntryRACF) {
                    if (debug != null){
                        debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                                msg7 +((HWKeyEntryRACF)o).chain[0].getClass().
                                getName());
                        debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                                stringTable[43]+((HWKeyEntryRACF)o).alias);
                    }
                    keyCerts.add(((HWKeyEntryRACF) o).chain[0]);
                } else if(o instanceof TrustedCertEntryRACF) {
                    if (debug != null){
                        debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                                msg7 +((TrustedCertEntryRACF)o).cert
                                .getClass().getName());
                        debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                                stringTable[43]+((TrustedCertEntryRACF)o).alias);
                    }
                    TAs.add(new TrustAnchor(
                            (X509Certificate)((TrustedCertEntryRACF) o).cert, 
                            null));
                    keyCerts.add(((TrustedCertEntryRACF) o).cert);
                }
            }

            // build the certificate chain of each private key entry
            enum1 = certs.elements();
            while (enum1.hasMoreElements()) {
                Object o = enum1.nextElement();
                if (o instanceof HWKeyEntryRACF) {
                    if (debug != null){
                        debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                                mng1+((HWKeyEntryRACF)o).alias);
                    }
                    try{
                        X509Certificate cert = 
                            (X509Certificate)((HWKeyEntryRACF) o).chain[0];

                        CertChainBuilder cb = new CertChainBuilder();
                        cb.validate(cert, keyCerts);

                        if (cb != null) {
                            if (o instanceof HWKeyEntryRACF) {
                                List certList = cb.getCertChain();
                                ((HWKeyEntryRACF) o).chain = 
                                    new X509Certificate[certList.size() + 1];

                                int i=0;
                                Iterator ii = certList.iterator();
                                while (ii.hasNext()){
                                    ((HWKeyEntryRACF) o).chain[i++] = 
                                        (X509Certificate)ii.next();
                                }
                                ((HWKeyEntryRACF) o).chain[i] = cb.getTrustAnchor();
                            }

                            if (debug != null){
                                debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                                        mng6+((HWKeyEntryRACF)o).alias);
                            }
                            temp.addElement(o);
        
                        } else {
                            if (debug != null){
                                debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                                        mng6+((HWKeyEntryRACF)o).alias);
                            }
                            temp.addElement(o);
                        }
                    } catch(CertificateException ce){
                        // keep the entry with the chain it already has
                        if (debug != null){
                            debug.exception(Debug.TYPE_PUBLIC, className, mn3, ce);
                            debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                                    stringTable[26]+ce.getMessage());
                        }
                        if (debug != null){
                            debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                                    mng6+((HWKeyEntryRACF)o).alias);
                        }
                        temp.addElement(o);
                    }
                } else if (o instanceof TrustedCertEntryRACF) {
                    // no further processing necessary since 
                    // TrustAnchors are always the top of a certificate chain
                    // and you only need the TA in order to verify the
                    // certificates that were signed with it as a Root CA
                    if (debug != null){
                        debug.text(Debug.TYPE_PUBLIC, className, mn3, 
                                stringTable[37]+((TrustedCertEntryRACF)o).alias);
                    }
                    temp.addElement(o);
                }
            }
        } catch(InvalidAlgorithmParameterException ke){
            if(debug != null){
                debug.exception(Debug.TYPE_PUBLIC, className, mn3, ke);
                debug.text(Debug.TYPE_PUBLIC, className, mn3, mng15);
            }
            throw new IOException(mng15, ke);
        } catch(Exception ke){
            if(debug != null){
                debug.exception(Debug.TYPE_PUBLIC, className, mn3, ke);
                debug.text(Debug.TYPE_PUBLIC, className, mn3, ke.getMessage());
            }
            throw new IOException(ke.getMessage(), ke);
        }

        if (debug != null){
            debug.exit(Debug.TYPE_PUBLIC, className, mn3, temp);
        }
        return temp;
    }

    /**
     * Util to dump out bytes to a string to print to a stream
     * @param key the bytes to dump
     * @returns a String to print
     */
    String hexDump(byte[] key){

        StringBuffer temp = new StringBuffer(key.length + 100);
        String format = stringTable[8];

        temp.append(stringTable[57] + key.length + stringTable[52] + dumpLineEnd);
        for (int j=0; j < key.length; j++){
            Byte b = new Byte(key[j]);
            int zz = b.intValue() & 0xff;
            try{
                if (zz < 16){
                    temp.append("");
                }
                temp.append(Integer.toHexString(zz));
                if(j % 16 == 15){
                    temp.append(dumpTextPrefix + new String(key, j -15, 16, dumpCharset) + dumpLineEnd);
                } else if(j +1 == key.length){
                    temp.append(format.substring(( (j % 16) * 2) + (j % 16/4)));
                    temp.append(new String(key, j - (j % 16), j % 16 + 1, dumpCharset) + dumpLineEnd);
                } else if((j % 4) == 3){
                    temp.append(" ");
                }
            } catch(Exception e){
                if(debug != null){
                    debug.exception(Debug.TYPE_PUBLIC, className, mn4, e);
                }
            }
        }
        return temp.toString();
    }

    /**
     * Builds a keystore entry from a RACFObject
     * @param hh Hashtable of aliases to RACFObjects
     * @param alias of RACFObject to process
     * @param password used to protect the key material
     * @returns Object translated from RACFObject
     * @throws IOException
     */
    public Object getEntry(Hashtable hh, String alias, char[] password)
            throws IOException  {

        if(debug != null){
            debug.entry(Debug.TYPE_PUBLIC, className, mn5, hh, alias);
        }

        char[] tmpPass = null;
        if (password == null){
            tmpPass = defaultPassword.toCharArray();
        } else {
            tmpPass = password;
        }

        RACFObject r = (RACFObject)hh.get(alias);
        if (r == null){
            if(debug != null){
                debug.text(Debug.TYPE_PUBLIC, className, mn5, mng8+alias);
                debug.exit(Debug.TYPE_PUBLIC, className, mn6, null);
            }
            return null;
        }

        if (r.getCert() == null) {
            if(debug != null){
                debug.text(Debug.TYPE_PUBLIC, className, mn5, mng10+alias);
                debug.exit(Debug.TYPE_PUBLIC, className, mn11, null);
            }
            return null;

        } else {
            // get the certificate
            X509Certificate cert = null;

            try{
                cert = (X509Certificate) 
                    cf.generateCertificate(new ByteArrayInputStream(r.getCert()));
            } catch(Exception ce){
                if(debug != null){
                    debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                            msg8+ce.toString()+stringTable[28]);
                    debug.exception(Debug.TYPE_PUBLIC, className, mn5, ce);
                }
                throw new IOException(ce.getMessage(), ce);
            }

            if(debug != null){
                debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                        mng2+alias+msg4);
                debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                        mng2+alias+stringTable[21]+r.getUsage());
            }

            if (r.getUsage() == TRUSTED_CERT_IN_RACF_KEYRING) {
                if(debug != null){
                    debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                            mng2+alias+stringTable[44]);
                }
                TrustedCertEntryRACF tt = new TrustedCertEntryRACF();
                tt.alias = new String(alias);
                tt.certOwner = r.getCertOwner();
                tt.date = new Date();
                tt.cert = cert;
                if(debug != null){
                    debug.exit(Debug.TYPE_PUBLIC, className, mn20, tt); 
                }
                return tt;

            } else if (r.getUsage() == DSA_IN_RACF_KEYRING) {  

                if(r.getKeyLength() == 0) {
                    if(debug != null){
                        debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                                stringTable[15]+alias+stringTable[41]);
                    }
                    throw new IOException(stringTable[15]+alias+stringTable[41]);
                }

                if(debug != null){
                    debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                            mng2+alias+stringTable[24]);
                }

                HWKeyEntryRACF recEntry = null;

                if ((r.getKeyType() == 2) || 
                        (r.getKeyType() == 3)) {
                    
                        if(debug != null){
                            debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                                    mng2+alias+stringTable[0]+r.getKeyType()+stringTable[59]);
                        }

                        recEntry = new HWKeyEntryRACF();
                        recEntry.date = new Date();
                        recEntry.alias = new String(alias);
                        recEntry.certOwner = r.getCertOwner();
                        recEntry.chain = new X509Certificate[1];
                        recEntry.chain[0] = cert;
                        recEntry.keyType = r.getKeyType();
        
                        try{
                            RSAPrivateHWKeySpec privSpec = 
                                new RSAPrivateHWKeySpec(r.getKey(), (byte) 0);

                            KeyFactory keyFactory;
                            if (Security.getProvider(stringTable[17]) == null) {
                                keyFactory = KeyFactory.getInstance(stringTable[34],
                                        stringTable[6]);
                            } else {
                                keyFactory = KeyFactory.getInstance(stringTable[34],
                                        stringTable[17]);
                            }
                            PrivateKey kp = keyFactory.generatePrivate(privSpec);
        
                            KeyProtector kpro = new KeyProtector(tmpPass);
                            recEntry.encToken = kpro.sealToken(((RSAPrivateHWKey) kp).getToken());
                            recEntry.keyAttribs = 
                                new RSAKeyHWAttributes(((RSAPrivateHWKey) kp).getType(),
                                        ((RSAPrivateHWKey) kp).getUsage());
                            recEntry.externalKeyToken = null;
                            recEntry.encodedPrivateKey = null;
        
                        } catch (Exception ke) {
                            if(debug != null){
                                debug.exception(Debug.TYPE_PUBLIC, className, mn5, ke);
                            }
                            throw new IOException(ke.getMessage(), ke);
                        }

                } else if (r.getKeyType() == 9){
                    if(debug != null){
                        debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                                mng2+alias+stringTable[0]+r.getKeyType()+stringTable[59]);
                    }

                    recEntry = new HWKeyEntryRACF();
                    recEntry.date = new Date();
                    recEntry.alias = new String(alias);
                    recEntry.certOwner = r.getCertOwner();
                    recEntry.chain = new X509Certificate[1];
                    recEntry.chain[0] = cert;
                    recEntry.keyType = r.getKeyType();
    
                    try{
                        java.security.interfaces.ECPublicKey eck = 
                            (java.security.interfaces.ECPublicKey)cert.getPublicKey();
                        ECParameterSpec algo = eck.getParams();
                        ECPrivateHWKeySpec privSpec = 
                            new ECPrivateHWKeySpec(r.getKey(), algo, (byte) 0);
    
                        KeyFactory keyFactory = KeyFactory.getInstance(stringTable[27],
                                stringTable[17]);
                        ECPrivateHWKey kp = (ECPrivateHWKey)
                            keyFactory.generatePrivate(privSpec);
    
                        KeyProtector kpro = new KeyProtector(tmpPass);
                        recEntry.encToken = kpro.sealToken(kp.getToken());
                        recEntry.keyAttribs = 
                            new ECHWKeyAttributes(kp.getType(), kp.getUsage());
                        recEntry.externalKeyToken = null;
                        recEntry.encodedPrivateKey = null;
    
                     } catch (Exception ke) {
                        IOException ioe = new IOException(ke.getMessage(), ke);
                        if(debug != null){
                            debug.exception(Debug.TYPE_PUBLIC, className, mn5, ke);
                            debug.exception(Debug.TYPE_PUBLIC, className, mn5, ioe);
                            debug.exit(Debug.TYPE_PUBLIC, className, mn5);
                        }
                        throw ioe;
                    }
                
                } else if (r.getKeyType() == 1) {
                    if(debug != null){
                        debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                                mng2+alias+stringTable[25]);
                    }
                    try{
                        recEntry = new HWKeyEntryRACF();
                        recEntry.date = new Date();
                        recEntry.alias = new String(alias);
                        recEntry.certOwner = r.getCertOwner();
                        recEntry.chain = new X509Certificate[1];
                        recEntry.chain[0] = cert;
                        recEntry.keyType = r.getKeyType();

                        PKCS8EncodedKeySpec privSpec = 
                            new PKCS8EncodedKeySpec(r.getKey());

                        PrivateKey softKey = KeyFactory.getInstance(stringTable[34],
                                stringTable[1]).generatePrivate(privSpec);

                        // convert the software key into a hardware key
                        KeyPairUtils utils = new KeyPairUtils();
                        utils.initialize(((RSAPrivateKey) softKey).getModulus().bitLength(),
                                null, new RSAKeyHWAttributes((byte) 2, (byte) 4), null);
                        RSAPrivateHWKey kp = (RSAPrivateHWKey)
                            utils.generatePrivateHWKey(cert.getPublicKey(), (PrivateKey) softKey);

                        recEntry.keyAttribs = 
                            new RSAKeyHWAttributes(kp.getType(), kp.getUsage());

                        KeyProtector kpro = new KeyProtector(tmpPass);
                        recEntry.encToken = kpro.sealToken(kp.getToken());

                        byte[] pkb = kp.getExternalKeyToken();
                        if (pkb != null){
                            if(debug != null){
                                debug.text(Debug.TYPE_PUBLIC, className, mn5, msg32);
                            }
                            recEntry.externalKeyToken = kpro.sealToken(pkb);
                        } else {
                            if(debug != null){
                                debug.text(Debug.TYPE_PUBLIC, className, mn5, msg33);
                            }
                            recEntry.externalKeyToken = null;
                        }

                        recEntry.encodedPrivateKey = kpro.sealToken(r.getKey());

                    } catch (Exception ke) {
                        if(debug != null){
                            debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                                    msg8+ke.toString()+stringTable[51]);
                            debug.exception(Debug.TYPE_PUBLIC, className, mn5, ke);
                        }
                        throw new IOException(ke.getMessage(), ke);
                    }
                } else if (r.getKeyType() == 7) {
                    if(debug != null){
                        debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                                mng2+alias+stringTable[25]);
                    }
                     try{
                        recEntry = new HWKeyEntryRACF();
                        recEntry.date = new Date();
                        recEntry.alias = new String(alias);
                        recEntry.certOwner = r.getCertOwner();
                        recEntry.chain = new X509Certificate[1];
                        recEntry.chain[0] = cert;
                        recEntry.keyType = r.getKeyType();

                        PKCS8EncodedKeySpec privSpec = 
                            new PKCS8EncodedKeySpec(r.getKey());

                        KeyFactory keyFactory = 
                            KeyFactory.getInstance(stringTable[27], stringTable[17]);
                    
                        ECPrivateHWKey kp = (ECPrivateHWKey)
                            keyFactory.generatePrivate(privSpec);

                        recEntry.keyAttribs = 
                            new ECHWKeyAttributes(kp.getType(), kp.getUsage());

                        KeyProtector kpro = new KeyProtector(tmpPass);
                        recEntry.encToken = kpro.sealToken(kp.getToken());

                        byte[] pkb = kp.getExternalKeyToken();
                        if (pkb != null){
                            if(debug != null){
                                debug.text(Debug.TYPE_PUBLIC, className, mn5, msg32);
                            }
                            recEntry.externalKeyToken = kpro.sealToken(pkb);
                        } else {
                            if(debug != null){
                                debug.text(Debug.TYPE_PUBLIC, className, mn5, msg33);
                            }
                            recEntry.externalKeyToken = null;
                        }
                
                        recEntry.encodedPrivateKey = kpro.sealToken(r.getKey());


                    } catch (Exception ke) {
                        IOException ioe = new IOException(ke.getMessage(), ke);
                        if(debug != null){
                            debug.text(Debug.TYPE_PUBLIC, className, mn5, 
                                    msg8+ke.toString()+msg36);
                            debug.exception(Debug.TYPE_PUBLIC, className, mn5, ke);
                            debug.exception(Debug.TYPE_PUBLIC, className, mn5, ioe);
                            debug.exit(Debug.TYPE_PUBLIC, className, mn5);
                        }
                        throw ioe;
                    }
                } else if (r.getKeyType() == 4 || r.getKeyType() == 6) {

                    StringBuilder blder = new StringBuilder();
                    IOException ioe = new IOException(blder.append(stringTable[15])
                            .append(alias).append(stringTable[45]).append(stringTable[47]).toString());
                        if(debug != null){
                            debug.exception(Debug.TYPE_PUBLIC, className, mn5, ioe);
                            debug.exit(Debug.TYPE_PUBLIC, className, mn5);
                        }
                        throw ioe;
                } else { 

                    StringBuilder blder = new StringBuilder();
                    IOException ioe = new IOException(blder.append(stringTable[15])
                            .append(alias).append(stringTable[3]).append(stringTable[56]).toString());
                        if(debug != null){
                            debug.exception(Debug.TYPE_PUBLIC, className, mn5, ioe);
                            debug.exit(Debug.TYPE_PUBLIC, className, mn5);
                        }
                        throw ioe;
                }

                if(debug != null){
                    debug.exit(Debug.TYPE_PUBLIC, className, mn5, recEntry);
                }
                return recEntry;

            } else {
                
                StringBuilder blder = new StringBuilder();
                IOException ioe = new IOException(blder.append(stringTable[61])
                        .append(alias).append(stringTable[65]).append(stringTable[50]).toString());
                if(debug != null){
                    debug.exception(Debug.TYPE_PUBLIC, className, mn5, ioe);
                    debug.exit(Debug.TYPE_PUBLIC, className, mn5);
                }
                throw ioe;
            }
        }
    }

    /**
     * creates a message digest seeded with the password
     * <p>
     * @param password used to seed the digest
     *
     * @returns the seeded MessageDigest
     *
     * @throws NoSuchAlgorithmException when a unavailable algorithm is used
     * @throws UnsupportedEncodingException when the character encoding is not supported
     */
    private MessageDigest createDigest(char password[]) 
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = null;

        try {
            if (Security.getProvider(stringTable[17]) == null) {
                md = MessageDigest.getInstance(digestAlgorithm, stringTable[6]);
            } else {
                md = MessageDigest.getInstance(digestAlgorithm, stringTable[17]);
            }
        } catch (NoSuchProviderException nspe) {
            md = MessageDigest.getInstance(digestAlgorithm);
        }

        byte[] bb = new byte[password.length * 2];
        int j = 0;
        for (int i = 0; i < password.length; i++) {
            bb[j++] = (byte) (password[i] >> 8);
            bb[j++] = (byte) password[i];
        }
        md.update(bb);
        for (int i = 0; i < bb.length; i++) {
            bb[i] = 0;
        }

        md.update(digestSuffix.getBytes(stringTable[7]));
        return md;
    }

    /**
     * returns a HEX dump of the whole byte array of cleartext contents
     * @param input the byte array for formating
     * @param width the number of hex values on each line
     * @param linbreak if true, offsets and the character column are left out
     */
    static String formatHex(byte[] input, int width, boolean linbreak) {
        final int uW = 0x0000FFFF;
        final int bW = 0x000000FF;
        String out = new String();
        for (int i = 0; i < input.length; i ++) {
            // output the offset at the start of each line
            if (i %width == 0 & linbreak == false){
                out = out.concat(Integer.toHexString(i &uW |0x00010000)
                        .substring(1,5) + stringTable[30] );
            }
            // output hex value
            out = out.concat(Integer.toHexString(input[i]&bW |0x00000100)
                    .substring(1,3));
            // add a space after every fourth byte
            out = out.concat(( i > 1 & (i +1) % 4 == 0 ) ? " ": "");
            // if last byte in a line
            if (i %width == width-1 | i == input.length-1 ){
                // pad the hex column for missing values
                for (int j = width -i %width; j > 1;j--){
                    out = out.concat(stringTable[63]);
                    out = out.concat(((j %4 == 0) ? " ": ""));
                }
                out = out.concat(!linbreak ? stringTable[30]: "");
                int x1 = (i /width) *width;
                int x2 = input.length < ( i +1) ? input.length : ( i +1);
                for (int j = x1; (j < x2 & !linbreak); j++){
                    // only output printable ascii characters
                    if (input[j] >= 32 & input[j] <= 126){
                        out = out.concat(String.valueOf((char)input[j]));
                    } else {
                        out = out.concat("");
                    }
                }
                out = out.concat("\n");

            }
        }
        out = out.concat("\n");

        return out;
    }
    private static final int TRUSTED_CERT_IN_RACF_KEYRING = 0x02;
    private static final int DSA_IN_RACF_KEYRING = 0x08;
    private static final int BYTE_MASK = 0x000000FF;

    static private final String mn1 = stringTable[22];
    static private final String mn2 = stringTable[54];
    static private final String mn3 = stringTable[33];
    static private final String mn4 = stringTable[38];
    static private final String mn5 = stringTable[62];
    static private final String mn6 = stringTable[53];
    static private final String mn11 = stringTable[46];
    static private final String mn20 = stringTable[19];
    static private final String mng1 = stringTable[49];
    static private final String mng2 = stringTable[2];
    static private final String mng4 = stringTable[42];
    static private final String mng6 = stringTable[29];
    static private final String mng7 = stringTable[55];
    static private final String mng8 = stringTable[5];
    static private final String mng9 = stringTable[14];
    static private final String mng10 = stringTable[40];
    static private final String mng13 = stringTable[39];
    static private final String mng15 = stringTable[48];
    static private final String digestAlgorithm = stringTable[31];
    static private final String defaultPassword = stringTable[64];
    static private final String dumpLineEnd = stringTable[23];
    static private final String dumpTextPrefix = stringTable[20];
    static private final String digestSuffix = stringTable[58]; 
    static private final String dumpCharset = stringTable[36];
    static private final String msg4        = stringTable[13];
    static private final String msg7        = stringTable[11];
    static private final String msg8        = stringTable[32];
    static private final String msg32       = stringTable[35];
    static private final String msg33       = stringTable[10];
    static private final String msg36       = stringTable[4];

}
