/* Stand-in for the installer host's choice: options shown as a drop-down list (type 1) or as
 * check boxes (type 2); the selected index is -1 when none is chosen. */
package com.installshield.wizardx.ui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Panel;

public class ChoiceComponent extends Panel {
    private String[] options = {};
    private int componentType = 1;
    private int selected = -1;
    private Choice choice;
    private Checkbox[] boxes;

    public ChoiceComponent() {
        super(new GridLayout(0, 1));
    }

    public ChoiceComponent(String[] options) {
        this();
        this.options = options;
    }

    public void setOptions(String[] options) { this.options = options; }

    public void setComponentType(int componentType) { this.componentType = componentType; }

    public void setSelectedIndex(int index) {
        selected = index;
        if (choice != null && index >= 0) choice.select(index);
        if (boxes != null) for (int i = 0; i < boxes.length; i++) boxes[i].setState(i == index);
    }

    public int getSelectedIndex() {
        if (choice != null) return choice.getSelectedIndex();
        if (boxes != null) for (int i = 0; i < boxes.length; i++) if (boxes[i].getState()) return i;
        return boxes != null ? -1 : selected;
    }

    public void createComponentUI() {
        removeAll();
        if (componentType == 1) {
            choice = new Choice();
            for (String o : options) choice.add(o);
            if (selected >= 0) choice.select(selected);
            add(choice);
        } else {
            boxes = new Checkbox[options.length];
            for (int i = 0; i < options.length; i++) add(boxes[i] = new Checkbox(options[i], i == selected));
        }
    }
}
