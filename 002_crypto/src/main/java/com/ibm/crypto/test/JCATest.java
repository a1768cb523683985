/*
 * Runs a self-checking suite of RSA signature tests against the provider registered below. main
 * first creates one signing key token and stores it under two labels. Each test then builds JCA
 * keys from those labels, or from the token read back, and signs 1024 random bytes before
 * verifying them. Finally the records are deleted and a tally is printed. The two label fields set
 * by createKeys are shared by every test, so createKeys must run before any of them. Each test
 * method catches its own exceptions, so one failure does not stop the others.
 */
package com.ibm.crypto.test;

import com.ibm.crypto.hardware.cca.CSNDKRC;
import com.ibm.crypto.hardware.cca.CSNDKRR;
import com.ibm.crypto.hardware.cca.CSNDPKB;
import com.ibm.crypto.hardware.cca.CSNDPKG;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.provider.CCAKeyLabelSpec;
import com.ibm.crypto.provider.CCAKeyTokenSpec;
import com.ibm.crypto.provider.CCAProvider;
import com.ibm.crypto.provider.CCARsaAlgorithmParameterSpec;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;

/**
 * JCATest
 * 
 * Tests RSA signing and verification through the CCA JCA provider.
 */

public class JCATest
{
    /**
     * Label the generated key token is stored under. createKeys sets it and each test turns it
     * into a key spec, so it stays null until createKeys runs.
     */
    CCAKeyLabel privateKeyLabel;

    /**
     * Second label, which createKeys fills with the same generated token as the private label; the
     * tests ask KeyFactory for their public key from it.
     */
    CCAKeyLabel publicKeyLabel;

    boolean initOk = false;

    /**
     * Modulus length in bits handed to the key value structure in createKeys, where the public
     * exponent is fixed at 0x10001 (65537).
     */
    private static final int keysize = 1024;

    /**
     * Registers the CCA provider as the preferred provider
     * 
     */

    static
    {
        // Static initializer
        System.out.println("Adding CCA CCAProvider");
        // Position 1 puts this provider ahead of all others, so the Signature.getInstance calls
        // below that name no provider resolve to it first.
        Security.insertProviderAt(new CCAProvider(), 1);
    }

    /**
     * Statistics
     * 
     */

    private int testsOk = 0;

    private int testsNotOk = 0;

    private int tests = 0;

    /**
     * Each test method calls this once before recording its outcome through assertTrue.
     */
    private void begintest()
    {
        this.tests++;
    }

    public void statTests()
    {
        System.out.println("Number of tests: " + this.tests + " Ok: " + this.testsOk + " Failed: "
                + this.testsNotOk);
    }

    /**
     * Records an outcome instead of throwing, so a failed check lets main go on to the next test.
     */
    private void assertTrue(boolean assertion)
    {
        if (assertion)
        {
            this.testsOk++;
        }
        else
        {
            this.testsNotOk++;
        }
    }

    /**
     * main
     * 
     * @param args
     *            java.lang.String[]
     */

    public static void main(String[] args)
    {
        JCATest me = new JCATest();
        CCADebug.enable();
        try
        {
            // Every test catches Exception itself, so a CCAException reaching this handler can
            // only come from key creation. In that case all tests are skipped, but cleanup and the
            // tally below still run.
            me.createKeys();
            me.testBadSignature1();
            me.testBadSignature2();
            me.testSignVerifyMd5Iso9796();
            me.testSignVerifyMd5Pkcs10();
            me.testSignVerifyMd5Pkcs11();

            me.testSignVerifyShaIso9796();
            me.testSignVerifyShaPkcs10();
            me.testSignVerifyShaPkcs11();

            me.testSignVerifyTokenShaPkcs11();

        }
        catch (CCAException cex)
        {
            System.out.println("CCAException occurred: " + cex);
        }
        me.deleteKeys();
        me.statTests();
    }

    public void createKeys()
        throws CCAException
    {
        System.out.print("Creating keys...");
        // Fixed labels, so every run writes its records under the same names.
        privateKeyLabel = new CCAKeyLabel("JCATEST.TEST142.PRI");
        publicKeyLabel = new CCAKeyLabel("JCATEST.TEST142.PUB");
        CSNDPKB pkb = new CSNDPKB();
        pkb.addRule("RSA-PRIV");
        pkb.addRule("SIG-ONLY");
        // The skeleton gets rules RSA-PRIV and SIG-ONLY, a 1024-bit modulus and exponent 65537;
        // its token is the template for the generation step below.
        pkb.createKeyValueStructure(keysize, 0x10001);
        pkb.execute();
        Delete csnd;
        csnd = new Delete();
        // Removes whatever is stored under both labels before the new token is written to them.
        csnd.deletePKA(privateKeyLabel.toString());
        csnd.deletePKA(publicKeyLabel.toString());
        CSNDPKG pkg = new CSNDPKG();
        pkg.addRule("MASTER");
        // Generation starts from the skeleton token and uses rule MASTER; its output token is what
        // both labels receive.
        pkg.setSkeletonKey(pkb.getKeyToken());
        pkg.execute();
        CSNDKRC krc = new CSNDKRC();
        krc.setKeyToken(pkg.getGeneratedKeyToken());
        krc.setKeyLabel(privateKeyLabel);
        krc.execute();
        // A fresh instance writes the very same generated token under the public label, so both
        // labels hold one identical token.
        krc = new CSNDKRC();
        krc.setKeyToken(pkg.getGeneratedKeyToken());
        krc.setKeyLabel(publicKeyLabel);
        krc.execute();
        System.out.println("done");
    }

    /**
     * Removes both stored records; main calls this after the tests whatever their results.
     */
    public void deleteKeys()
    {
        System.out.print("Deleting keys...");
        Delete csnd = new Delete();
        csnd.deletePKA(privateKeyLabel.toString());
        csnd.deletePKA(publicKeyLabel.toString());
        System.out.println("done");
    }

    /**
     * Each of the six scheme tests differs only in the digest algorithm and padding scheme passed
     * to signVerify, and an exception counts as one failure.
     */
    public void testSignVerifyShaPkcs11()
    {
        begintest();
        try
        {
            assertTrue(signVerify("SHA1withRSA", "PKCS-1.1"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    public void testSignVerifyShaPkcs10()
    {
        begintest();
        try
        {
            assertTrue(signVerify("SHA1withRSA", "PKCS-1.0"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    public void testSignVerifyShaIso9796()
    {
        begintest();
        try
        {
            assertTrue(signVerify("SHA1withRSA", "ISO-9796"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    public void testSignVerifyMd5Pkcs11()
    {
        begintest();
        try
        {
            assertTrue(signVerify("MD5withRSA", "PKCS-1.1"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    public void testSignVerifyMd5Pkcs10()
    {
        begintest();
        try
        {
            assertTrue(signVerify("MD5withRSA", "PKCS-1.0"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    public void testSignVerifyMd5Iso9796()
    {
        begintest();
        try
        {
            assertTrue(signVerify("MD5withRSA", "ISO-9796"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    /**
     * Unlike signVerify, this test reads the token back from the private label instead of using
     * label specs, and the same byte array yields both the private and the public key.
     */
    public void testSignVerifyTokenShaPkcs11()
    {
        begintest();
        try
        {
            System.out.println("Testing [SHA1withRSA/PKCS-1.1]...");
            CSNDKRR krr = new CSNDKRR();
            krr.setKeyLabel(privateKeyLabel);
            krr.execute();
            byte[] tokenb = krr.getKeyToken().toByteArray();
            // Provider is named explicitly here, while Signature below relies on the provider
            // order set in the static initializer.
            KeyFactory kf = KeyFactory.getInstance("RSA", "IBMJCACCA");
            PrivateKey privateKey = kf.generatePrivate(new CCAKeyTokenSpec(tokenb));
            PublicKey publicKey = kf.generatePublic(new CCAKeyTokenSpec(tokenb));
            byte[] data = new byte[1024];
            SecureRandom.getInstance("CCA", "IBMJCACCA").nextBytes(data);
            CCARsaAlgorithmParameterSpec paramSpec = new CCARsaAlgorithmParameterSpec();
            paramSpec.setScheme("PKCS-1.1");
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initSign(privateKey);
            sig.setParameter(paramSpec);
            sig.update(data);
            byte[] signature = sig.sign();
            sig.initVerify(publicKey);
            sig.setParameter(paramSpec);
            // Verification input is fed as one byte and then the remaining 1023, so both update
            // overloads are exercised while the total still matches the 1024 signed bytes.
            sig.update(data[0]);
            sig.update(data, 1, data.length - 1);
            assertTrue(sig.verify(signature));
            System.out.println("... done");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    /**
     * Passes only when verify returns false for a corrupted signature over unchanged data.
     */
    public void testBadSignature1()
    {
        begintest();
        try
        {
            System.out.println("Testing [changed signature]...");
            KeyFactory kf = KeyFactory.getInstance("RSA", "IBMJCACCA");
            PrivateKey privateKey = kf.generatePrivate(new CCAKeyLabelSpec(privateKeyLabel
                    .getKeyLabel()));
            PublicKey publicKey = kf.generatePublic(new CCAKeyLabelSpec(publicKeyLabel.getKeyLabel()));
            byte[] data = new byte[1024];
            SecureRandom.getInstance("CCA", "IBMJCACCA").nextBytes(data);
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initSign(privateKey);
            sig.update(data);
            byte[] signature = sig.sign();
            // XOR with 3 flips the two lowest bits of the third signature byte, for example 0x5A
            // becomes 0x59, so the signature no longer matches the data.
            signature[2] ^= 3;
            sig.initVerify(publicKey);
            sig.update(data);
            assertTrue(!sig.verify(signature));
            System.out.println("...done");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    /**
     * Signs under scheme PKCS-1.0 and verifies under PKCS-1.1, passing only when verify returns
     * false.
     */
    public void testBadSignature2()
    {
        begintest();
        try
        {
            System.out.println("Testing [changend padding]...");
            KeyFactory kf = KeyFactory.getInstance("RSA", "IBMJCACCA");
            PrivateKey privateKey = kf.generatePrivate(new CCAKeyLabelSpec(privateKeyLabel
                    .getKeyLabel()));
            PublicKey publicKey = kf.generatePublic(new CCAKeyLabelSpec(publicKeyLabel.getKeyLabel()));
            byte[] data = new byte[1024];
            SecureRandom.getInstance("CCA", "IBMJCACCA").nextBytes(data);
            CCARsaAlgorithmParameterSpec paramSpec = new CCARsaAlgorithmParameterSpec();
            paramSpec.setScheme("PKCS-1.0");
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initSign(privateKey);
            sig.setParameter(paramSpec);
            sig.update(data);
            byte[] signature = sig.sign();
            // The spec object is changed only after sign has run and is applied again after
            // initVerify, so only the verify side sees PKCS-1.1.
            paramSpec.setScheme("PKCS-1.1");
            sig.initVerify(publicKey);
            sig.setParameter(paramSpec);
            sig.update(data);
            assertTrue(!sig.verify(signature));
            System.out.println("...done");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    /**
     * Returns the verify result for one digest and scheme pair. Exceptions from provider lookup,
     * key creation or signing propagate to the calling test, which counts them as failures.
     */
    private boolean signVerify(String algo, String scheme)
        throws Exception
    {
        System.out.println("Testing [" + algo + "/" + scheme + "]...");
        KeyFactory kf = KeyFactory.getInstance("RSA", "IBMJCACCA");
        PrivateKey privateKey = kf.generatePrivate(new CCAKeyLabelSpec(privateKeyLabel.getKeyLabel()));
        PublicKey publicKey = kf.generatePublic(new CCAKeyLabelSpec(publicKeyLabel.getKeyLabel()));
        byte[] data = new byte[1024];
        // Data comes from the provider's SecureRandom named CCA, so each call signs a different
        // 1024 bytes.
        SecureRandom.getInstance("CCA", "IBMJCACCA").nextBytes(data);
        CCARsaAlgorithmParameterSpec paramSpec = new CCARsaAlgorithmParameterSpec();
        paramSpec.setScheme(scheme);
        Signature sig = Signature.getInstance(algo);
        sig.initSign(privateKey);
        // The same spec is set after initSign and again after initVerify, keeping one scheme on
        // both sides.
        sig.setParameter(paramSpec);
        sig.update(data);
        byte[] signature = sig.sign();
        sig.initVerify(publicKey);
        sig.setParameter(paramSpec);
        sig.update(data[0]);
        sig.update(data, 1, data.length - 1);
        System.out.println("...done");
        // Verify runs after the done message is printed, so that message appears even when the
        // signature is rejected.
        return sig.verify(signature);
    }
}
