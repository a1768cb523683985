/* Stand-in for the installer host's wizard services: the wizard values, the named services,
 * the resolution of $D(dir), $P(property) and $L(bundle, key), the log and the user messages. */
package com.installshield.wizard.service;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.Wizard;
import java.util.HashMap;
import java.util.Map;

public class WizardServices {
    private final Wizard wizard;
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Service> services = new HashMap<>();
    private final Map<String, String> directories = new HashMap<>();

    public WizardServices(Wizard wizard) {
        this.wizard = wizard;
        directories.put("temp", System.getProperty("java.io.tmpdir"));
        String root = System.getenv("SystemRoot");
        directories.put("os_main", root != null ? root : "/");
    }

    public Wizard getWizard() { return wizard; }

    public Object getValue(String name) { return values.get(name); }

    public void setValue(String name, Object value) { values.put(name, value); }

    public void setDirectory(String name, String path) { directories.put(name, path); }

    public void putService(String name, Service service) {
        if (service instanceof AbstractServiceImplementor)
            ((AbstractServiceImplementor) service).setServices(this);
        services.put(name, service);
    }

    public Service getService(String name) throws ServiceException {
        Service s = services.get(name);
        if (s == null) throw new ServiceException(1, "service not available: " + name);
        return s;
    }

    /** Replaces every $D(name), $P(name) and $L(bundle, key) in the text; unknown ones stay. */
    public String resolveString(String s) {
        if (s == null) return null;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            int start = s.indexOf('$', i);
            int close = start < 0 ? -1 : s.indexOf(')', start);
            if (start < 0 || close < 0) {
                out.append(s.substring(i));
                break;
            }
            if (start + 2 >= s.length() || s.charAt(start + 2) != '(') {
                out.append(s, i, start + 1);
                i = start + 1;
                continue;
            }
            out.append(s, i, start);
            String arg = s.substring(start + 3, close);
            String rez = resolveOne(s.charAt(start + 1), arg);
            out.append(rez != null ? rez : s.substring(start, close + 1));
            i = close + 1;
        }
        return out.toString();
    }

    private String resolveOne(char kind, String arg) {
        switch (kind) {
            case 'D': return directories.get(arg.trim());
            case 'P':
                try {
                    Object v = ((com.installshield.product.service.product.ProductService)
                            getService("productService")).getRootProperty(arg.trim());
                    return v == null ? null : v.toString();
                } catch (ServiceException e) {
                    return null;
                }
            case 'L':
                int comma = arg.indexOf(',');
                if (comma < 0) return null;
                return LocalizedStringResolver.resolve(arg.substring(0, comma).trim(), arg.substring(comma + 1).trim());
            default: return null;
        }
    }

    public void logEvent(Object origin, String type, Object msg) {
        wizard.getWizardLog().logEvent(origin, type, msg);
    }

    public void displayUserMessage(String title, String message, int type) {
        wizard.userMessage(title, message, null, null);
    }

    /** Returns the chosen option; a run without a screen takes the default. */
    public Object getUserInput(String title, String prompt, String[] options, String def) {
        return wizard.userMessage(title, prompt, options, def);
    }
}
