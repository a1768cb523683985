/*
 * Finds every concrete CCAVerb subclass in three verb packages by listing the class files next to
 * CCAVerb on disk. It builds each one with its no-argument constructor and calls executeNocheck
 * with no inputs set. A RuntimeException whose message starts with "Unable to locate entry point"
 * records that verb as failed; other exceptions are ignored. The count of 92 fixes how many verbs
 * must be found.
 */
package com.ibm.crypto.hardware;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.crypto.hardware.common.CCAVerb;

/** The verb API as a library: each verb wrapper reaches its own native through CCAObject's root. */
class VerbWrappersTest {

    private static List<Class<?>> classes(String pkg) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        // The classes have to load from a directory, because the code lists its files; with a jar
        // location dir.list() returns null.
        File root = new File(CCAVerb.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File dir = new File(root, pkg.replace('.', '/'));
        for (String name : dir.list()) {
            // Skips nested and anonymous classes (names with '$') and strips the six-character
            // ".class" suffix to get the class name.
            if (name.endsWith(".class") && !name.contains("$")) {
                found.add(Class.forName(pkg + "." + name.substring(0, name.length() - 6)));
            }
        }
        return found;
    }

    @Test
    void every_verb_wrapper_calls_its_native() throws Exception {
        int verbs = 0;
        List<String> failed = new ArrayList<>();
        for (String pkg : new String[] { "com.ibm.crypto.hardware.cca", "com.ibm.crypto.hardware.ibm4758",
                "com.ibm.crypto.hardware.icsf" }) {
            for (Class<?> c : classes(pkg)) {
                if (!CCAVerb.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())) continue;
                verbs++;
                CCAVerb verb = (CCAVerb) c.getConstructor().newInstance();
                try {
                    verb.executeNocheck();
                } catch (RuntimeException e) {
                    // a wrapper may refuse its unset inputs before the call; a missing native may not
                    if (String.valueOf(e.getMessage()).startsWith("Unable to locate entry point")) {
                        failed.add(c.getSimpleName());
                    }
                }
            }
        }
        // A count other than 92 means a verb class was added, lost, made abstract or moved out of
        // these packages.
        assertEquals(92, verbs);
        assertEquals(List.of(), failed);
    }
}
