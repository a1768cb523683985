/*
 * Stand-in for the JDK vendor's internal trace facility (a class of its runtime, served by no
 * registry). getInstance(name) returns a tracer when the system property "ibm.debug" (or the
 * JDK's "java.security.debug") names the component or says "all", else null, which callers test
 * for; trace lines go to standard error.
 */
package com.ibm.misc;

import java.util.Arrays;

public class Debug
{
  public static final long TYPE_PUBLIC = 0x2000L;
  public static final long TYPE_FINE = 0x4000L;
  public static final long TYPE_FINER = 0x8000L;
  public static final long TYPE_FINEST = 0x10000L;

  private final String component;

  protected Debug(String component)
  {
    this.component = component;
  }

  public static Debug getInstance(String component)
  {
    return isOn(component) ? new Debug(component) : null;
  }

  static boolean isOn(String component)
  {
    String on = System.getProperty("ibm.debug", System.getProperty("java.security.debug"));
    if (on == null) {
      return false;
    }
    for (String name : on.split("[,;:\\s]+")) {
      if (name.equals("all") || (component != null && name.equalsIgnoreCase(component))) {
        return true;
      }
    }
    return false;
  }

  public void entry(long type, String className, String method, Object... args)
  {
    print(type, className, method, "entry " + Arrays.deepToString(args));
  }

  public void exit(long type, String className, String method)
  {
    print(type, className, method, "exit");
  }

  public void exit(long type, String className, String method, Object result)
  {
    print(type, className, method, "exit " + Arrays.deepToString(new Object[] {result}));
  }

  public void text(long type, String className, String method, String text, Object... args)
  {
    print(type, className, method, args.length == 0 ? text : text + " " + Arrays.deepToString(args));
  }

  public void exception(long type, String className, String method, Throwable t)
  {
    print(type, className, method, "exception " + t);
  }

  private void print(long type, String className, String method, String message)
  {
    System.err.println("[" + component + " 0x" + Long.toHexString(type) + "] " + className + "."
        + method + ": " + message);
  }
}
