/* Stand-in for the installer host's source of product files: a file or (entry type 2) a folder,
 * with or without its subfolders, and the attributes given to the copies. */
package com.installshield.product.actions;

import com.installshield.util.FileAttributes;

public class SourceFile {
    private final String name;
    private int entryType;
    private boolean includeSubdirs;
    private FileAttributes attributes;

    public SourceFile(String name) { this.name = name; }

    public String getName() { return name; }
    public void setEntryType(int entryType) { this.entryType = entryType; }
    public boolean getIncludeSubdirs() { return includeSubdirs; }
    public void setIncludeSubdirs(boolean includeSubdirs) { this.includeSubdirs = includeSubdirs; }
    public FileAttributes getAttributes() { return attributes; }
    public void setAttributes(FileAttributes attributes) { this.attributes = attributes; }
}
