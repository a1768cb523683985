/* Stand-in for the installer host's progress renderer that can be cancelled. */
package com.installshield.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCancelableProgressRenderer implements ProgressRenderer {
    private final List<ActionListener> listeners = new ArrayList<>();

    public void addCancelListener(ActionListener l) { listeners.add(l); }

    protected void fireCancelPerformed() {
        for (ActionListener l : listeners) l.actionPerformed(new ActionEvent(this, 0, "cancel"));
    }
}
