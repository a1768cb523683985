/* Stand-in for the installer host's text display: a text shown read-only, as one label per line
 * (HTML with display type 1, plain by default) or in a text area (display type 2). */
package com.installshield.wizardx.ui;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

public class TextDisplayComponent extends Panel {
    private String text = "";
    private int displayType;
    private boolean showBorder;

    public TextDisplayComponent() {
        super(new BorderLayout());
    }

    public TextDisplayComponent(String text, boolean showBorder) {
        this();
        this.text = text;
        this.showBorder = showBorder;
    }

    public String getText() { return text; }

    public void setText(String text) {
        this.text = text;
        if (getComponentCount() > 0) createComponentUI();
    }

    public void setDisplayType(int displayType) { this.displayType = displayType; }

    public void setShowBorder(boolean showBorder) { this.showBorder = showBorder; }

    public void createComponentUI() {
        removeAll();
        String t = text == null ? "" : text;
        if (displayType == 1) t = t.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]+>", "");
        if (displayType == 2) {
            TextArea area = new TextArea(t, 12, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
            area.setEditable(false);
            add(area, BorderLayout.CENTER);
        } else {
            Panel lines = new Panel(new java.awt.GridLayout(0, 1));
            for (String l : t.split("\n")) {
                while (l.length() > 90) {
                    int cut = l.lastIndexOf(' ', 90);
                    if (cut <= 0) cut = 90;
                    lines.add(new Label(l.substring(0, cut)));
                    l = l.substring(cut).trim();
                }
                lines.add(new Label(l));
            }
            add(lines, BorderLayout.NORTH);
        }
        validate();
    }
}
