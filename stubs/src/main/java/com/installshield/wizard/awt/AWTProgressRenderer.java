/* Stand-in for the installer host's AWT progress renderer type. */
package com.installshield.wizard.awt;

import com.installshield.wizard.ProgressRenderer;

public interface AWTProgressRenderer extends ProgressRenderer {
    java.awt.Component getComponent();
}
