/* Stand-in for the installer host's column layout constraints: left-aligned or stretched. */
package com.installshield.wizard.awt;

public class ColumnConstraints {
    final boolean fill;

    private ColumnConstraints(boolean fill) { this.fill = fill; }

    public static ColumnConstraints createLeftAlign() { return new ColumnConstraints(false); }

    public static ColumnConstraints createHorizontalFill() { return new ColumnConstraints(true); }
}
