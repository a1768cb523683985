/* Stand-in for the installer host's file attribute bits. */
package com.installshield.util;

public class FileAttributes {
    private int attributes;

    public int getAttributes() { return attributes; }

    public void setAttributes(int attributes) { this.attributes = attributes; }
}
