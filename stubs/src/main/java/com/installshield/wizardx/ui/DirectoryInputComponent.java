/* Stand-in for the installer host's folder input: a text field for the folder name and a Browse
 * button that opens a folder dialog. */
package com.installshield.wizardx.ui;

import com.installshield.wizard.service.file.FileService;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;

public class DirectoryInputComponent extends TextInputComponent {
    private final Frame frame;

    public DirectoryInputComponent(String directory, Frame frame, FileService fileService) {
        this.frame = frame;
        field.setText(directory);
    }

    public String getDirectoryName() { return field.getText(); }

    public void setDirectoryName(String name) { field.setText(name); }

    public void createComponentUI() {
        if (getComponentCount() > 1 || frame == null) return;
        Button browse = new Button("Browse...");
        browse.addActionListener(e -> {
            FileDialog d = new FileDialog(frame);
            d.setDirectory(getDirectoryName());
            d.setVisible(true);
            if (d.getDirectory() != null) setDirectoryName(d.getDirectory());
        });
        add(browse, BorderLayout.EAST);
    }
}
