/* Stand-in for the installer host's class finder: the class file of a class in a class path,
 * as a file path, or as "jar!entry" for a class inside a jar. */
package com.installshield.util;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ClassLocator {
    private final String classpath;

    public ClassLocator(String classpath) { this.classpath = classpath; }

    public String findClass(String className) {
        String entry = className.replace('.', '/') + ".class";
        for (String element : classpath.split(File.pathSeparator)) {
            File f = new File(element);
            if (f.isDirectory()) {
                File c = new File(f, entry);
                if (c.isFile()) return c.getPath();
            } else if (f.isFile()) {
                try (ZipFile z = new ZipFile(f)) {
                    if (z.getEntry(entry) != null) return f.getPath() + "!" + entry;
                } catch (IOException ignore) {
                }
            }
        }
        return null;
    }
}
