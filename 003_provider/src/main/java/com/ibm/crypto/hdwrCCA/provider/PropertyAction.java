/*
 * Looks up one system property through a PrivilegedAction: the static initializer builds the
 * property name once by XORing each character with a position-dependent mask, and run passes that
 * name to System.getProperty.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.PrivilegedAction;

final class PropertyAction implements PrivilegedAction {
    private static final String propertyName;

    @Override
    public Object run() {
        // Returns null when the property is not set, as System.getProperty does.
        return System.getProperty(PropertyAction.propertyName);
    }

    static {
        // The property name is decoded with key 35
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        int i = 0;
        do {
            final char c = charArray[i];
            char mask = '\0';
            // The mask repeats every seven characters, so positions 0 and 7 use the same mask.
            switch (i % 7) {
                case 0: {
                    mask = '\u00ae';
                    break;
                }
                case 1: {
                    mask = '\u00d8';
                    break;
                }
                case 2: {
                    mask = '\u0010';
                    break;
                }
                case 3: {
                    mask = '>';
                    break;
                }
                case 4: {
                    mask = '\u00a9';
                    break;
                }
                case 5: {
                    mask = '\u001b';
                    break;
                }
                default: {
                    mask = '\u00bf';
                    break;
                }
            }
            // Applying the same XOR again restores the input.
            charArray[i] = (char)(c ^ (35 ^ mask));
            ++i;
        } while (i < length);
        propertyName = new String(charArray).intern();
    }
}
