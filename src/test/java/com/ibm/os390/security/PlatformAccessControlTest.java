/*
 * Calls checkPermission in both forms, with and without the class name, and expects the same
 * refused answer: success false and return code 8 for USER1 on BPX.SERVER.
 */
package com.ibm.os390.security;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PlatformAccessControlTest {

    @Test
    void both_forms_return_the_security_servers_answer() {
        PlatformReturned r = PlatformAccessControl.checkPermission("BPX.SERVER", "USER1", 2);
        assertFalse(r.success);
        assertEquals(8, r.returnCode);
        PlatformReturned c = PlatformAccessControl.checkPermission("BPX.SERVER", "FACILITY", "USER1", 2);
        assertFalse(c.success);
        assertEquals(8, c.returnCode);
    }
}
