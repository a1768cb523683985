/*
 * Runs each sample program's main in this JVM and checks what it prints to standard output. A
 * static block installs one System.out for the whole class; each byte goes to the buffer in
 * captured while run is active and to the real console otherwise. run sets the buffer, calls main,
 * returns the trimmed text and clears the buffer in finally. Tests that use key storage run KSInit
 * for DES or PKA first, so the storage file exists before a sample reads or writes it.
 */
package com.ibm.crypto.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

/**
 * Each CCA sample program through its main, on the ccajni13 stand-in (surefire runs in
 * target/cca-work, where the key storage files go).
 */
class SamplesTest
{
    /**
     * Console as it was when the class loaded, used for output written while no run is active.
     */
    private static final PrintStream CONSOLE = System.out;
    /**
     * Non-null only inside run; the replacement stream checks it on every byte.
     */
    private static ByteArrayOutputStream captured;

    static
    {
        // one stream for good, so that CCADebug, which keeps the System.out it first sees, is captured too
        System.setOut(new PrintStream(new OutputStream()
        {
            @Override
            public void write(int b)
            {
                if (captured != null)
                    captured.write(b);
                else
                    CONSOLE.write(b);
            }
        }, true));
    }

    /**
     * Lets a static main be passed as a method reference such as Env::main, so run takes every
     * sample in one shape.
     */
    interface Main
    {
        void main(String[] args);
    }

    /** The standard output of one sample run. */
    static String run(Main sample, String... args)
    {
        // A fresh buffer per run, so each result holds only that sample's output.
        captured = new ByteArrayOutputStream();
        try
        {
            sample.main(args);
            return captured.toString().trim();
        }
        finally
        {
            // Cleared even when main throws, so later output goes back to the console.
            captured = null;
        }
    }

    private static String hex(String algorithm, byte[] data) throws Exception
    {
        // Upper-case hex without separators, the form the Hash sample must print after its labels.
        return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance(algorithm).digest(data));
    }

    @Test
    void env()
    {
        assertTrue(run(Env::main).contains("java.version : " + System.getProperty("java.version")));
    }

    @Test
    void jniTest()
    {
        assertTrue(run(JNITest::main).endsWith("Library called OK"));
    }

    @Test
    void hash() throws Exception
    {
        String out = run(Hash::main);
        byte[] message = "I've got plasters on my fingers.".getBytes();
        assertTrue(out.contains("SHA1 hash retrieved = " + hex("SHA-1", message)), out);
        assertTrue(out.contains("MD5 hash retrieved = " + hex("MD5", message)), out);
    }

    @Test
    void mac()
    {
        assertTrue(run(Mac::main).endsWith("MAC verified OK"));
    }

    @Test
    void ksInit()
    {
        // Deleting first makes the isFile check prove that this KSInit run created the file.
        new File("des.key").delete();
        assertEquals("DES key storage initialized with current master key", run(KSInit::main, "DES"));
        assertTrue(new File("des.key").isFile());
        // An unknown storage type gets the usage line.
        assertTrue(run(KSInit::main, "none").startsWith("Parameters are: DES | PKA"));
    }

    @Test
    void macLabel()
    {
        run(KSInit::main, "DES");
        String out = run(MacLabel::main);
        // The output must show the missing label, the verified MAC and the deleted record, and the
        // DES store must be empty afterwards.
        assertTrue(out.contains("Key label 'CCAJNI.TEST.MAC' not found in key storage"), out);
        assertTrue(out.contains("MAC verified OK"), out);
        assertTrue(out.endsWith("Key record deleted from key storage"), out);
        assertEquals("NO key records found in DES key storage.", run(KSList::main, "DES"));
    }

    @Test
    void sign()
    {
        assertTrue(run(Sign::main).endsWith("Program succesfully ended."));
    }

    @Test
    void signLabel()
    {
        run(KSInit::main, "PKA");
        // Run without arguments, SignLabel leaves no record in PKA storage.
        assertTrue(run(SignLabel::main).endsWith("Program succesfully ended."));
        assertEquals("NO key records found in PKA key storage.", run(KSList::main, "PKA"));
    }

    @Test
    void ksListAfterSignLabel()
    {
        run(KSInit::main, "PKA");
        // with one label for both keys, the second store is refused and SignLabel stops, keeping the first
        assertTrue(run(SignLabel::main, "TEST.KEY.PRI", "test.key.pri").contains("CSNDKRC failed."));
        // Same label for both keys again, so only TEST.KEY.PUB is kept from this run.
        run(SignLabel::main, "TEST.KEY.PUB", "TEST.KEY.PUB");
        // Carriage returns are removed so the comparison does not depend on the line separator.
        assertEquals("1. TEST.KEY.PRI\n2. TEST.KEY.PUB\n2 records found in PKA key storage.",
            run(KSList::main, "PKA").replace("\r", ""));
        // A pattern argument lists only the matching labels.
        assertTrue(run(KSList::main, "PKA", "*.PUB").startsWith("1. TEST.KEY.PUB\n1 records found"));
    }

    @Test
    void delete()
    {
        run(KSInit::main, "PKA");
        run(KSInit::main, "DES");
        run(SignLabel::main, "KEPT.KEY", "KEPT.KEY");
        // The label is given in lower case and echoed as given; the second call finds it in
        // neither store.
        assertEquals("Key kept.key deleted from PKA keystorage.", run(Delete::main, "kept.key"));
        assertEquals("Key kept.key not found in PKA or DES keystorage.", run(Delete::main, "kept.key"));
    }

    @Test
    void logon()
    {
        assertTrue(run(Logon::main, "user1", "secret").endsWith("You is now logged on with userid user1 on IBM 4758."));
        // Without a password only the usage line is printed.
        assertTrue(run(Logon::main, "user1").startsWith("Parameters are: <userid> <password>"));
    }
}
