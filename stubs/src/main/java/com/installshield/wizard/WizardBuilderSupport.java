/* Stand-in for the installer host's build-time support: records the classes, resources,
 * packages and services that the beans register, after checking that each class exists. */
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceBuilderSupport;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WizardBuilderSupport implements ServiceBuilderSupport {
    public final List<String> classes = new ArrayList<>();
    public final List<String> resources = new ArrayList<>();
    public final List<String> services = new ArrayList<>();
    public final List<String> events = new ArrayList<>();

    public void putClass(String className) throws IOException {
        String res = className.replace('.', '/') + ".class";
        if (getClass().getClassLoader().getResource(res) == null)
            throw new IOException("class not found: " + className);
        if (!classes.contains(className)) classes.add(className);
    }

    public void putResource(URL source, String name) throws IOException { resources.add(name); }

    public void putResource(String source, String name) throws IOException {
        if (!new java.io.File(source).exists()) throw new IOException("resource not found: " + source);
        resources.add(name);
    }

    public void putResourceBundles(String baseName) throws IOException { resources.add(baseName); }

    public void putPackage(String pkg) throws IOException { resources.add(pkg); }

    public void putPackage(String pkg, boolean subpackages) throws IOException { resources.add(pkg); }

    public void putRequiredService(String name) {
        if (!services.contains(name)) services.add(name);
    }

    public void logEvent(Object origin, String type, Object msg) {
        events.add(type + ": " + msg);
    }
}
