/* Stand-in for the installer host's build-time packager: what a bean asks to package. */
package com.installshield.archive;

import java.io.IOException;
import java.net.URL;

public interface ArchiveBuilderSupport {
    void putClass(String className) throws IOException;
    void putResource(URL source, String name) throws IOException;
    void putResource(String source, String name) throws IOException;
    void putResourceBundles(String baseName) throws IOException;
    void putPackage(String pkg) throws IOException;
    void putPackage(String pkg, boolean subpackages) throws IOException;
}
