/*
 * Runs the example's install and uninstall wizards through run-wizard.sh and checks the files,
 * links and registry entries they leave in a temporary run folder. @BeforeAll probes once whether
 * unshare can create a private mount and PID namespace here, adding -r when not root, and skips
 * the tests otherwise. install must run before uninstall, as @Order sets, because both use the
 * static run folder and uninstall checks that what install wrote is gone.
 * installEndsAtTheMissingPrerequisite uses its own folder and no -esscli option.
 */
package com.ibm.itcins.ica1.example;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The install and uninstall wizards run silently through the example, confined by run-wizard.sh
 * (a private mount namespace whose /etc, /usr and /var changes land in the run folder).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InstallerExampleTest {

    /**
     * Static so the ordered tests share one folder for the whole class.
     */
    @TempDir
    static Path run;

    @BeforeAll
    static void confinementWorks() throws Exception {
        // id -u prints 0 only for root.
        boolean root = "0".equals(exec("id", "-u").trim());
        List<String> probe = new ArrayList<>(Arrays.asList("unshare", "-m", "-p", "-f", "--mount-proc", "true"));
        // Without root, -r (map the caller to root in a new user namespace) is inserted right
        // after the command name so unshare is allowed.
        if (!root) probe.add(1, "-r");
        Process p = new ProcessBuilder(probe).redirectErrorStream(true).start();
        // Output is drained before waitFor so a full pipe cannot block the child.
        p.getInputStream().readAllBytes();
        // A non-zero exit skips the tests instead of failing them.
        org.junit.jupiter.api.Assumptions.assumeTrue(p.waitFor() == 0, "no private mount namespace here");
    }

    private static String exec(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    private static int wizard(Path folder, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("bash",
                Path.of(System.getProperty("basedir", "."), "008_ica1/example/run-wizard.sh").toString()));
        // Script arguments are the wizard name, then the folder, then the remaining options.
        cmd.add(args[0]);
        cmd.add(folder.toString());
        cmd.addAll(Arrays.asList(args).subList(1, args.length));
        // All output goes to <name>.out in the folder, where installEndsAtTheMissingPrerequisite
        // reads its message; the script's exit code is returned.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(folder.resolve(args[0] + ".out").toFile()).start();
        return p.waitFor();
    }

    private static String registry() throws Exception {
        return Files.readString(run.resolve("tmp/vpd.properties"));
    }

    @Test
    @Order(1)
    void installWizardInstallsTheProduct() throws Exception {
        assertEquals(0, wizard(run, "install", "-esscli"));
        Path inst = run.resolve("opt/cimagent");
        String setup = Files.readString(inst.resolve("setupCmdLine"));
        // The install path must replace the placeholders, each value ending its line, and no %[
        // marker may remain.
        assertTrue(setup.contains("CIMOM_HOME=" + inst + "\n"), setup);
        assertTrue(setup.contains("SLPDIR=" + inst + File.separator + "slp\n"), setup);
        assertFalse(setup.contains("%["), setup);
        assertTrue(Files.exists(inst.resolve("persistent/repository")), "compilemof ran");
        assertTrue(Files.readString(inst.resolve("cimom.keystore")).startsWith("certificate made"), "mkcertificate ran");
        assertTrue(Files.isSymbolicLink(inst.resolve("slp/libslp.so")));
        // the system files went to the run folder's overlay
        assertTrue(Files.exists(run.resolve("root/etc/init.d/slpd")));
        assertTrue(Files.exists(run.resolve("root/etc/slp.conf")));
        assertTrue(Files.isSymbolicLink(run.resolve("root/etc/rc3.d/S99cimom")));
        // Registry line for the product with its version fields and the install path.
        assertTrue(registry().contains("=ibmcimagent|1.1,0,0,0|1|" + inst + "|"), registry());
        assertFalse(Files.exists(run.resolve("root/var/icat/icatcleanfile")), "resume file removed after the install");
        assertTrue(Files.readString(inst.resolve("logs/install.log")).contains("successfully installed"));
    }

    @Test
    @Order(2)
    void uninstallWizardRemovesTheProduct() throws Exception {
        assertEquals(0, wizard(run, "uninstall"));
        Path inst = run.resolve("opt/cimagent");
        assertFalse(Files.exists(inst.resolve("setupCmdLine")));
        assertFalse(Files.exists(inst.resolve("slp")));
        assertFalse(Files.exists(inst.resolve("persistent")));
        assertFalse(registry().contains("ibmcimagent"), registry());
        assertFalse(Files.exists(run.resolve("root/etc/init.d/slpd")));
        assertFalse(Files.exists(run.resolve("root/etc/rc3.d/S99cimom")));
        assertFalse(Files.exists(run.resolve("root/etc/slp.conf")));
    }

    @Test
    void installEndsAtTheMissingPrerequisite(@TempDir Path other) throws Exception {
        // Without -esscli the wizard stops with exit code 2 and installs nothing.
        assertEquals(2, wizard(other, "install"));
        assertFalse(Files.exists(other.resolve("opt/cimagent/setupCmdLine")));
        assertTrue(Files.readString(other.resolve("install.out")).contains("ESS CLI is not installed"));
    }
}
