/* Stand-in for the installer host's message lookup: a resource bundle key, formatted with
 * MessageFormat when arguments are given; null when the bundle or key is missing. */
package com.installshield.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStringResolver {
    public static String resolve(String bundle, String key) {
        try {
            Object v = ResourceBundle.getBundle(bundle).getObject(key);
            return v instanceof String ? (String) v : null;
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public static String resolve(String bundle, String key, Object[] args) {
        String s = resolve(bundle, key);
        return s == null || args == null ? s : MessageFormat.format(s, args);
    }
}
