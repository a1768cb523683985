/*
 * Checks the installer's helper classes on their own: process running in ProcUtl, the messages of
 * CmdException, the string, path and directory-search helpers of ICAStringUtils, the resume file
 * of ICAResume, and version comparison in RPMUtl and LPPUtl. The resume test must set
 * ICAInstGlobals' Wizard and its ResumeFile value before any ICAResume call, since ICAResume is
 * given no path of its own.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.installshield.wizard.Wizard;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of the installer's own helpers that the wizard beans rest on. */
class InstallerUtilsTest {

    /**
     * A fresh directory per test, since the field is not static.
     */
    @TempDir
    Path tmp;

    @Test
    void procUtlRunsShellAndArgvWithExitCodesOutputAndStdin() throws IOException {
        ProcUtl proc = new ProcUtl();
        StringBuffer out = new StringBuffer(), err = new StringBuffer();
        // system runs the text through a shell, so the pipe and redirect work and exit 3 becomes
        // the return code; stdout and stderr fill separate buffers.
        assertEquals(3, proc.system("echo one | tr o O; echo two >&2; exit 3", true, null, out, err));
        assertEquals("One\n", out.toString());
        assertEquals("two\n", err.toString());

        out.setLength(0);
        // The third buffer is written to the program's standard input, so cat echoes it back.
        assertEquals(0, proc.execcmd("/bin/cat", true, new StringBuffer("q\n"), out, null));
        assertEquals("q\n", out.toString());

        // no shell for execcmd: the pipe sign is an argument
        out.setLength(0);
        assertEquals(0, proc.execcmd(new String[] {"/bin/echo", "a|b"}, true, null, out, null));
        assertEquals("a|b\n", out.toString());

        // system(String[]) keeps a quoted path with a blank as one word
        File script = tmp.resolve("my dir").resolve("run").toFile();
        script.getParentFile().mkdirs();
        Files.writeString(script.toPath(), "#!/bin/sh\necho ran\n");
        // The script is run directly, so it must be executable.
        script.setExecutable(true);
        out.setLength(0);
        assertEquals(0, proc.system(new String[] {Utilities.quote(script.getPath())}, true, null, out, null));
        assertEquals("ran\n", out.toString());

        // without wait the code comes from waitForProcess
        assertEquals(0, proc.system("exit 5", false, null, null, null));
        assertEquals(5, proc.waitForProcess());

        // A program that does not exist gives IOException rather than a return code.
        assertThrows(IOException.class, () -> new ProcUtl().execcmd("/no/such/program", true, null, null, null));
    }

    @Test
    void cmdExceptionCarriesCommandAndMessage() {
        // The empty argument is left out of the command; the message loses the leading blank and
        // trailing newline of its text.
        CmdException e = new CmdException(2, "/bin/rpm", new String[] {"-q", "", "x"}, " not installed\n");
        assertInstanceOf(IOException.class, e);
        assertEquals("/bin/rpm -q x", e.getCommand());
        assertEquals("Return code: 2\nnot installed", e.getMessage());
        // A null message gives only the return code line, and null lines in an array are skipped.
        assertEquals("Return code: 1", new CmdException(1, "ps", (String) null).getMessage());
        assertEquals("Return code: 1\nline1\nline2", new CmdException(1, "ps", new String[] {"line1", null, "line2"}).getMessage());
    }

    @Test
    void stringUtilsJoinsPathsAndSearchDirectories() throws IOException {
        // The default separator is a dot.
        assertEquals("2.1.0.8", ICAStringUtils.arrayToString(new String[] {"2", "1", "0", "8"}));
        assertEquals("a b", ICAStringUtils.arrayToString(new String[] {"a", "b"}, " "));
        assertEquals("x-y-y", ICAStringUtils.globalReplace("x.y.y", ".", "-"));
        assertEquals("/opt", ICAStringUtils.removeLastSlash("/opt/"));
        // A lone slash is kept, so the root path stays non-empty.
        assertEquals("/", ICAStringUtils.removeLastSlash("/"));
        assertEquals("/a/b/c", ICAStringUtils.goodSlashes("/a\\b/c"));
        assertEquals("C:\\x", ICAStringUtils.unquote("\"C:\\x\""));
        // The drive letter is upper-cased and followed by the platform separator.
        assertEquals("C:" + File.separator, ICAStringUtils.getDrive("c:\\data"));

        Files.createDirectories(tmp.resolve("alt"));
        Files.createDirectories(tmp.resolve("inst/cimom"));
        Files.writeString(tmp.resolve("inst/cimom/f.txt"), "x");
        ICAStringUtils.setSearchDirectories(new String[] {tmp.resolve("alt").toString(), tmp.resolve("inst").toString()});
        // alt is searched first but lacks the file, so the match comes from inst; a file found
        // nowhere gives null.
        assertEquals(tmp.resolve("inst/cimom/f.txt").toString(), ICAStringUtils.getSearchedFilePath("cimom/f.txt"));
        assertNull(ICAStringUtils.getSearchedFilePath("cimom/missing.txt"));
    }

    @Test
    void resumeFileRoundTrip() throws IOException {
        Wizard w = new Wizard(null);
        ICAInstGlobals.setWizard(w);
        String file = tmp.resolve("icat/icatcleanfile").toString();
        w.getServices().setValue("ResumeFile", file);
        assertFalse(ICAResume.exists());
        // Builds profile lines from none, with LastInstallPath in ICAResume's section.
        String[] lines = new ICAProfileParser(true).setProfileString(new String[0], ICAResume.SECTION, "LastInstallPath", "/opt/ica");
        ICAResume.createFile(lines);
        assertTrue(ICAResume.exists());
        assertEquals("/opt/ica", ICAResume.getCfg("LastInstallPath", null));
        // A missing key returns the given default.
        assertEquals("d", ICAResume.getCfg("Other", "d"));
        ICAResume.deleteFile();
        assertFalse(ICAResume.exists());
    }

    @Test
    void rpmVersionComparison() {
        // Parts compare as numbers, so 10 beats 9, and a missing trailing part counts as zero:
        // 1.2.0 equals 1.2, and 1.2 is below 1.2.1.
        assertEquals(1, RPMUtl.cmpPckgVersions("1.10", "1.9", null));
        assertEquals(0, RPMUtl.cmpPckgVersions("1.2.0", "1.2", null));
        assertEquals(-1, RPMUtl.cmpPckgVersions("1.2", "1.2.1", null));
        // -2 marks versions that cannot be compared, such as a non-numeric part or a blank string.
        assertEquals(-2, RPMUtl.cmpPckgVersions("1.x", "1.2", null));
        assertEquals(-2, RPMUtl.cmpPckgVersions(" ", "1.2", null));
        assertEquals(1, LPPUtl.cmpFilesetLevel("5.2.0.0", "5.1.0.0"));
    }
}
