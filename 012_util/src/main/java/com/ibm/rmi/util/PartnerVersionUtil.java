package com.ibm.rmi.util;

/**
 *  The ORB's partner version: the major number holds the ORB level in hex digits
 *  (0x1310 is a 1.3.1 ORB), the minor number its service level.
 */
public class PartnerVersionUtil
{
  private static final short ORB_MAJOR = 0x1310;
  private static final short ORB_MINOR = 3;
  private static final short ORB_14_MAJOR = 0x1400;

  public static short getORB_MAJOR()
  {
    return ORB_MAJOR;
  }

  public static short getORB_MINOR()
  {
    return ORB_MINOR;
  }

  public static boolean isORB14OrGreater(short major, short minor)
  {
    return (major & 0xffff) >= ORB_14_MAJOR;
  }
}
