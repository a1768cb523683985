package com.ibm.crypto.ibmjcehybrid.provider;

import static org.junit.jupiter.api.Assertions.*;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IBMJCEHYBRIDTest {

    @BeforeAll
    static void register() {
        Security.addProvider(new IBMJCEHYBRID());
    }

    @AfterAll
    static void unregister() {
        Security.removeProvider("IBMJCEHYBRID");
    }

    @Test
    void services_are_listed_under_their_types_names_and_aliases() {
        Provider p = Security.getProvider("IBMJCEHYBRID");
        assertEquals("IBMJCEHybrid Provider", p.getInfo());
        Provider.Service mac = p.getService("Mac", "HMACwithSHA384");
        assertEquals("HmacSHA384", mac.getAlgorithm());
        assertEquals("com.ibm.crypto.ibmjcehybrid.provider.HmacSHA384Hybrid", mac.getClassName());
        assertEquals(p.getService("CertificateFactory", "X509"), p.getService("CertificateFactory", "X.509"));
        assertEquals("JCEHYBRIDRACFKS", p.getService("KeyStore", "JCEHYBRIDRACFKS").getAlgorithm());
        assertTrue(p.getService("AlgorithmParameters", "AlgParmNoPro").supportsParameter(null));
        assertTrue(p.getServices().size() > 100);
    }

    @Test
    void a_lookup_ends_at_the_missing_implementation_class() {
        NoSuchAlgorithmException e = assertThrows(NoSuchAlgorithmException.class,
                () -> Signature.getInstance("SHA256withRSA", "IBMJCEHYBRID"));
        assertTrue(e.getCause() instanceof ClassNotFoundException, String.valueOf(e.getCause()));
    }
}
