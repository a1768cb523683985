/*
 * Checks the ORB and rmic version classes: each main prints one build line, the tool's runtime
 * checks pass, and checkVersions refuses this ORB version on the running JDK. run swaps System.out
 * for a buffer around one call and restores it in finally, so a throwing main leaves the console
 * in place for later tests.
 */
package com.ibm.rmi.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;

class VersionTest {

    private static String run(Runnable main) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString().trim();
    }

    @Test
    void orb_version_prints_its_build_line() {
        assertEquals(Version.FULL + " version 1310:3", run(() -> Version.main(new String[0])));
    }

    @Test
    void rmic_version_prints_its_build_and_matches_the_runtime() {
        assertEquals(com.ibm.tools.rmic.iiop.Version.PROJECT_NAME + " build cxia32131-20051021",
                run(() -> com.ibm.tools.rmic.iiop.Version.main(new String[0])));
        assertTrue(com.ibm.tools.rmic.iiop.Version.runtimeIsLoadable());
        assertEquals(Version.BUILD, com.ibm.tools.rmic.iiop.Version.getRuntimeBuildLevel());
        assertTrue(com.ibm.tools.rmic.iiop.Version.runtimeAndToolsAreCompatible());
    }

    @Test
    void a_13_orb_on_this_jdk_fails_the_version_check() {
        // checkVersions throws INITIALIZE with a fixed minor code and COMPLETED_NO.
        INITIALIZE e = assertThrows(INITIALIZE.class, Version::checkVersions);
        assertTrue(e.getMessage().contains("Cannot use a 1.3.x ORB with a 1.4.x JDK"), e.getMessage());
        assertEquals(1229124869, e.minor);
        assertEquals(CompletionStatus.COMPLETED_NO, e.completed);
        assertFalse(PartnerVersionUtil.isORB14OrGreater(Version.getVersionMajor(), Version.getVersionMinor()));
        // This ORB's own version fails the 1.4 check, while a major value of 0x1420 passes it.
        assertTrue(PartnerVersionUtil.isORB14OrGreater((short) 0x1420, (short) 0));
    }
}
