/*
 * Stand-in for the ORB runtime's trace facility (not in this project, served by no registry):
 * the members that com.ibm.rmi.util.Version uses. Trace lines go to standard error.
 */
package com.ibm.CORBA.ras;

public class ORBRas
{
  /** True while trace logging is on; the ORB runtime sets it. */
  public static boolean isTrcLogging = false;

  public static final Logger orbTrcLogger = new Logger();

  public static class Logger
  {
    public void trace(long type, String className, String method, String text)
    {
      System.err.println(className + "." + method + " [" + type + "] " + text);
    }

    public void exception(long type, String className, String method, Throwable t)
    {
      System.err.println(className + "." + method + " [" + type + "] " + t);
    }
  }
}
