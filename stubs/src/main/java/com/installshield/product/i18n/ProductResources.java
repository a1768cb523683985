/* Stand-in for the installer host's product messages: the keys the beans look up. */
package com.installshield.product.i18n;

import java.util.ListResourceBundle;

public class ProductResources extends ListResourceBundle {
    protected Object[][] getContents() { return new Object[][] {{"errorOccured", "An error occurred: "}}; }
}
