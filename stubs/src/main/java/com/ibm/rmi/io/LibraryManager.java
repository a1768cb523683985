/*
 * Stand-in for the ORB runtime's native-library loader (not in this project, served by no
 * registry): load() tries to load the ORB's native helper library once and reports whether it could.
 */
package com.ibm.rmi.io;

public class LibraryManager
{
  public static final String LIBRARY = "ibmorbnative";
  private static Boolean loaded;

  public static synchronized boolean load()
  {
    if (loaded == null) {
      try {
        System.loadLibrary(LIBRARY);
        loaded = Boolean.TRUE;
      } catch (UnsatisfiedLinkError | SecurityException e) {
        loaded = Boolean.FALSE;
      }
    }
    return loaded.booleanValue();
  }
}
