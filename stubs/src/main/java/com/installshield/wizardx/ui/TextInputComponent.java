/* Stand-in for the installer host's text input: one text field. */
package com.installshield.wizardx.ui;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextListener;

public class TextInputComponent extends Panel {
    protected final TextField field = new TextField(40);

    public TextInputComponent() {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    public String getText() { return field.getText(); }

    public void setText(String text) { field.setText(text); }

    public void addTextListener(TextListener l) { field.addTextListener(l); }

    public void removeTextListener(TextListener l) { field.removeTextListener(l); }

    public void createComponentUI() {
    }
}
