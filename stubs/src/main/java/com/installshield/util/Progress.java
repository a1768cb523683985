/* Stand-in for the installer host's progress: minimum, maximum and position. */
package com.installshield.util;

public class Progress {
    public int min, max = 100, position;
}
