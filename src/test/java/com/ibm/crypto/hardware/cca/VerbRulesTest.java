/*
 * Runs sample verb sequences through the native layer and checks the refusals callers rely on: a
 * changed signature or MAC fails verification, an unstored label is reported, outputs reach the
 * getters, and PIN lengths are checked. assertRefused compares the return and reason codes as one
 * "rc/reason" string, so a mismatch shows both at once, with the exception message as the failure
 * text. The signature test chains a key-token build, key generation, public-key extraction and
 * hashing before it signs and verifies in each format.
 */
package com.ibm.crypto.hardware.cca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.ibm4758.CSNBKSI;
import org.junit.jupiter.api.Test;

/** The verb rules the samples rest on, run on the ccajni13 stand-in. */
class VerbRulesTest
{
    /**
     * Passes only if call throws CCAException with exactly these codes; any other exception type
     * fails assertThrows.
     */
    private static void assertRefused(int returnCode, int reasonCode, CCAVerbCall call)
    {
        CCAException e = assertThrows(CCAException.class, call::run);
        assertEquals(returnCode + "/" + reasonCode, e.getReturnCode() + "/" + e.getReasonCode(), e.getMessage());
    }

    /**
     * Lets lambdas and verb method references such as mvr::execute, which throw the checked
     * CCAException, be passed to assertRefused.
     */
    interface CCAVerbCall
    {
        void run() throws CCAException;
    }

    /**
     * Builds a fresh CSNDDSG for each call, so rules from an earlier format never carry over; rule
     * picks the signature format.
     */
    private static byte[] sign(String rule, CCAPKAKeyToken key, byte[] hash) throws CCAException
    {
        CSNDDSG dsg = new CSNDDSG();
        dsg.addRule(rule);
        dsg.setPrivateKey(key);
        dsg.setHash(hash);
        dsg.execute();
        return dsg.getSignature();
    }

    private static void verify(String rule, CCAPKAKeyToken key, byte[] hash, byte[] signature) throws CCAException
    {
        CSNDDSV dsv = new CSNDDSV();
        dsv.addRule(rule);
        dsv.setPublicKey(key);
        dsv.setHash(hash);
        dsv.setSignature(signature);
        dsv.execute();
    }

    @Test
    void changedHashOrSignatureFailsVerify() throws CCAException
    {
        // A 1024-bit skeleton with exponent 65537 is generated under the MASTER rule, and then
        // CSNDPKX takes its public part for verification.
        CSNDPKB pkb = new CSNDPKB();
        pkb.addRule("RSA-PRIV");
        pkb.createKeyValueStructure(1024, 65537);
        pkb.execute();
        CSNDPKG pkg = new CSNDPKG();
        pkg.addRule("MASTER");
        pkg.setSkeletonKey(pkb.getKeyToken());
        pkg.execute();
        CSNDPKX pkx = new CSNDPKX();
        pkx.setSourceKey(pkg.getGeneratedKeyToken());
        pkx.execute();
        CCAPKAKeyToken privateKey = pkg.getGeneratedKeyToken(), publicKey = pkx.getPublicKey();
        CSNBOWH owh = new CSNBOWH();
        owh.addRule("SHA-1");
        // With SHA-1 and ONLY, the whole text is hashed in one call, with no chaining state.
        owh.addRule("ONLY");
        owh.setText(CCAUtil.string2Bytes("I've got blisters on my fingers."));
        owh.execute();
        byte[] hash = owh.getHash();

        for (String rule : new String[] {"ISO-9796", "PKCS-1.0", "PKCS-1.1", "ZERO-PAD", "X9.31"})
        {
            byte[] signature = sign(rule, privateKey, hash);
            // A 1024-bit modulus gives 128-byte signatures in every format listed.
            assertEquals(128, signature.length, rule);
            verify(rule, publicKey, hash, signature);
            byte[] otherHash = hash.clone();
            // Flipping the low bit of one byte must turn success into return 4, reason 429.
            otherHash[3] ^= 1;
            assertRefused(4, 429, () -> verify(rule, publicKey, otherHash, signature));
            byte[] otherSignature = signature.clone();
            // Byte 100 falls inside the 128-byte signature, so the signature value itself changes
            // rather than its length.
            otherSignature[100] ^= 1;
            assertRefused(4, 429, () -> verify(rule, publicKey, hash, otherSignature));
        }
        // a signature in one format does not verify in another
        byte[] iso = sign("ISO-9796", privateKey, hash);
        assertRefused(4, 429, () -> verify("PKCS-1.1", publicKey, hash, iso));
    }

    @Test
    void macOverChangedTextFailsVerify() throws CCAException
    {
        // The token skeleton is a DATAM internal key with no control vector; CSNBKGN then fills it
        // with a 16-byte operational key.
        CSNBKTB ktb = new CSNBKTB();
        ktb.addRule("INTERNAL");
        ktb.addRule("NO-CV");
        ktb.setKeyType("DATAM");
        ktb.execute();
        CSNBKGN kgn = new CSNBKGN();
        kgn.setKeyForm("OP");
        kgn.setKeyLength("KEYLN16");
        kgn.setKeyType1("TOKEN");
        kgn.setGeneratedKeyToken1(ktb.getKeyToken());
        kgn.execute();
        CCADESKeyToken key = kgn.getGeneratedKeyToken1();

        CSNBMGN mgn = new CSNBMGN();
        mgn.addRule("ONLY");
        mgn.addRule("X9.19OPT");
        mgn.setKey(key);
        mgn.setText(CCAUtil.string2Bytes("I've got blisters on my fingers."));
        mgn.execute();
        CSNBMVR mvr = new CSNBMVR();
        mvr.addRule("ONLY");
        mvr.addRule("X9.19OPT");
        mvr.setKey(key);
        mvr.setMAC(mgn.getMAC());
        // The text differs from the MAC'd text only in its last character ('!' for '.'), and that
        // alone must give return 4, reason 1.
        mvr.setText(CCAUtil.string2Bytes("I've got blisters on my fingers!"));
        assertRefused(4, 1, mvr::execute);
    }

    @Test
    void labelNotStoredIsReported() throws CCAException
    {
        // Initializes both DES and PKA key storage with files created under relative paths, so
        // CSNDKRR and CSNBKRD have storage to search.
        for (String kind : new String[] {"DES", "PKA"})
        {
            CSNBKSI ksi = new CSNBKSI();
            ksi.addRule("CURRENT");
            ksi.addRule(kind);
            ksi.setKeyStorageFilename(kind.toLowerCase() + ".key");
            ksi.execute();
        }
        CSNDKRR krr = new CSNDKRR();
        krr.setKeyLabel(new CCAKeyLabel("NOT.STORED"));
        // The PKA read must report 8/30; the DES read below is only checked for the same message
        // text.
        assertRefused(8, 30, krr::execute);
        CSNBKRD krd = new CSNBKRD();
        krd.addRule("LABEL-DL");
        krd.setKeyLabel(new CCAKeyLabel("NOT.STORED"));
        CCAException e = assertThrows(CCAException.class, krd::execute);
        assertTrue(e.getMessage().contains("No record with a matching key label is in key storage."), e.getMessage());
    }

    @Test
    void pinProfileAndDataBlockOutputsReachTheCaller() throws CCAException
    {
        CSNBSPN spn = new CSNBSPN();
        spn.execute();
        // With no inputs set, the verbs must still copy their outputs out: a 24-byte PIN profile
        // and a 16-byte data block matching the 16-byte input.
        assertEquals(24, spn.getOutputPINProfile().length);
        CSNDSBD sbd = new CSNDSBD();
        sbd.setDESEncryptedDataBlock(new byte[16]);
        sbd.execute();
        assertEquals(16, sbd.getDataBlock().length);
    }

    @Test
    void pinLengthsOutsideFourToSixteenAreRefused()
    {
        // The setters refuse lengths outside 4..16 right away, before any execute.
        assertThrows(RuntimeException.class, () -> new CSNBPGN().setPINLength(17));
        assertThrows(RuntimeException.class, () -> new CSNBPGN().setPINCheckLength(3));
        assertThrows(RuntimeException.class, () -> new CSNBCPA().setPINCheckLength(20));
    }
}
