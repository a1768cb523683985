package com.ibm.crypto.test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class JCATestTest {

   /** Runs a program in a new JVM, as the README starts it, in dir; returns what it printed. */
   private static String run(File dir, String... args) throws Exception {
      String[] cmd = new String[args.length + 4];
      cmd[0] = System.getProperty("java.home") + "/bin/java";
      cmd[1] = "-Djava.library.path=" + new File(System.getProperty("java.library.path")).getAbsolutePath();
      cmd[2] = "-cp";
      cmd[3] = System.getProperty("java.class.path");
      cmd[4] = "com.ibm.crypto.test." + args[0];
      System.arraycopy(args, 1, cmd, 5, args.length - 1);
      Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes());
      p.waitFor();
      return out;
   }

   @Test
   void allNineTestsPass() throws Exception {
      // A JVM of its own: JCATest puts its provider first, before the first verb runs.
      File dir = Files.createTempDirectory("jcatest").toFile();
      run(dir, "KSInit", "PKA");
      String out = run(dir, "JCATest");
      assertTrue(out.contains("Number of tests: 9 Ok: 9 Failed: 0"), out);
      new File(dir, "pka.key").delete();
      dir.delete();
   }
}
