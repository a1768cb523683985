/*
 * Supplies the ORB's build strings and version numbers, with the major and minor numbers taken
 * from PartnerVersionUtil. When trace logging is on, it logs the ORB and JDK versions. It also
 * rejects an ORB/JDK pairing whose 1.4 levels disagree.
 */
package com.ibm.rmi.util;

import com.ibm.CORBA.ras.ORBRas;
import com.ibm.rmi.io.LibraryManager;

import java.security.AccessController;
import java.security.PrivilegedAction;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;

/**
 *  Build and version information of the ORB.
 */
public class Version
{
  public static final String PROJECT_NAME = "IBM Java ORB";
  public static final String BUILD = "cxia32131-20051021";
  public static final String FULL = PROJECT_NAME + " build " + BUILD + " (SR9) ";
  /**
   * Gives the major number in hex and the minor in decimal; a major of 20 with minor 3 would give
   * "14:3". It is computed at class initialisation, so it must come before MAIN, which reads it.
   */
  public static final String PARTNER_VERSION = Integer.toHexString(getVersionMajor()) +
                                               ":" + getVersionMinor();
  public static final String MAIN = FULL + " version " + PARTNER_VERSION;
  private static final String thisClassName = "com.ibm.rmi.util.Version";

  public static String asString()
  {
      // Tries the native library on every call, and the result only picks the suffix.
      if ( LibraryManager.load() )
      return FULL + " using native library";
    else
      return FULL + " native library unavailable";
  }

  public static String getBuildLevel()
  {
    return BUILD;
  }

  public static short getVersionMajor()
  {
    return PartnerVersionUtil.getORB_MAJOR();
  }

  public static short getVersionMinor()
  {
    return PartnerVersionUtil.getORB_MINOR();
  }

  // Returns java.version up to (excluding) its second '.', e.g. "1.4"
  private static String getBaseversion()
  {
      // Reads the property inside doPrivileged so the lookup can succeed under a security manager
      // even when callers lack that permission.
      final String javaVersion = (String)AccessController.doPrivileged(new PrivilegedAction() {
                                                                      public Object run() {
                                                                          return System.getProperty("java.version");
                                                                      }
                                                                  });
      // For "1.4.2_08" the first '.' is at 1, the search from 2 finds 3, and substring(0,3) gives
      // "1.4". With fewer than two dots the inner search yields -1 and substring throws.
      return javaVersion.substring(0, javaVersion.indexOf('.', (javaVersion.indexOf('.')+1)));
  }
  /**
   * Filled lazily, and only by logVersions.
   */
  private static String fullversion=null;     // Cache the value that is returned from getFullversion()
  private static String getFullversion()
  {
      return (String)AccessController.doPrivileged(new PrivilegedAction() {
                                                      public Object run() {
                                                          return System.getProperty("java.fullversion");
                                                      }
                                                  });
  }

  /**
   *  Log the ORB and JDK versions.
   */
  public static void logVersions()

  {
    if (ORBRas.isTrcLogging)
    {
        // Looks up the property only on the first logging call; later calls reuse it.
        if (fullversion == null) fullversion = getFullversion();

        ORBRas.orbTrcLogger.trace(8208L,
                thisClassName, "logVersions:118", FULL);
        ORBRas.orbTrcLogger.trace(8208L,
                thisClassName, "logVersions:125", fullversion);
    }
  }

  /**
   *  Checks that the ORB partner version fits the JDK level:
   *  a 1.3.x ORB cannot run on a 1.4.x JDK and vice versa.
   *  A mismatch is reported as an INITIALIZE exception.
   */
  public static void checkVersions()
  {
      String s = "";
      String baseversion = getBaseversion();
      short vmajor = getVersionMajor();
      short vminor = getVersionMinor();
      // This parse sits outside the try, so a non-numeric base version escapes as
      // NumberFormatException rather than INITIALIZE.
      double baseversion_val = Double.valueOf(baseversion).doubleValue();

      // Each mismatch throws a plain Exception so the catch below logs it and rethrows it as
      // INITIALIZE with COMPLETED_NO.
      try {
              if ((! PartnerVersionUtil.isORB14OrGreater(vmajor,vminor)) &&
                      (baseversion_val >= (double)1.4))
              {

                  s = "Cannot use a 1.3.x ORB with a 1.4.x JDK" ;
                  System.err.println(s);
                  throw new Exception(s);
              }

              if (( PartnerVersionUtil.isORB14OrGreater(vmajor,vminor)) &&
                      (baseversion_val < (double)1.4))
              {
                  s = "Cannot use a 1.4.x ORB with a 1.3.x JDK" ;
                  System.err.println(s);
                  throw new Exception(s);
              }

          } catch (Exception ex) {
                  ORBRas.orbTrcLogger.exception(4104L,
                          thisClassName, "checkVersions:161", ex);
              throw new INITIALIZE(ex.toString(), 1229124869, CompletionStatus.COMPLETED_NO);
          }
  }

  public static void main(String[] args)
  {
    // Prints the full string, including the partner version.
    System.out.println(MAIN);
  }
}
