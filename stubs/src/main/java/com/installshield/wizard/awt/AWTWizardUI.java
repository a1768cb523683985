/* Stand-in for the installer host's AWT user interface: one frame with the wizard title, the
 * panel's description and content, and Back, Next and Cancel. With the system property
 * wizard.autoNext=<ms>, Next presses itself after that delay, or Cancel when Next is disabled
 * (for unattended screen runs). */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class AWTWizardUI implements WizardUI {
    private final Frame frame;
    private final Label heading = new Label();
    private final com.installshield.wizardx.ui.TextDisplayComponent description = new com.installshield.wizardx.ui.TextDisplayComponent();
    private final Panel center = new Panel(new BorderLayout());
    private final Button back = new Button("< Back");
    private final Button next = new Button("Next >");
    private final Button cancel = new Button("Cancel");
    private final BlockingQueue<Integer> pressed = new ArrayBlockingQueue<>(8);
    private final NavigationController navigation = new NavigationController();

    /** The wizard's navigation buttons. */
    public class NavigationController {
        public Component back() { return back; }

        public Component next() { return next; }

        public Component cancel() { return cancel; }
    }

    public AWTWizardUI(String title) {
        frame = new Frame(title);
        frame.setLayout(new BorderLayout());
        Panel top = new Panel(new BorderLayout());
        heading.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 14));
        top.add(heading, BorderLayout.NORTH);
        top.add(description, BorderLayout.CENTER);
        frame.add(top, BorderLayout.NORTH);
        frame.add(center, BorderLayout.CENTER);
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(back);
        buttons.add(next);
        buttons.add(cancel);
        frame.add(buttons, BorderLayout.SOUTH);
        back.addActionListener(e -> pressed.offer(-1));
        next.addActionListener(e -> pressed.offer(1));
        cancel.addActionListener(e -> pressed.offer(0));
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { pressed.offer(0); }
        });
        frame.setSize(760, 540);
    }

    public NavigationController getNavigationController() { return navigation; }

    public Frame getFrame() { return frame; }

    public int getWidth() { return frame.getWidth(); }

    public int getHeight() { return frame.getHeight(); }

    public void setWaitCursor() { frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); }

    public void setDefaultCursor() { frame.setCursor(Cursor.getDefaultCursor()); }

    public void resetNavigation() {
        next.setEnabled(true);
        back.setEnabled(true);
        cancel.setEnabled(true);
    }

    public int showPanel(WizardPanel panel, boolean canGoBack) {
        if (panel.getWizard() != null) frame.setTitle(panel.getWizard().getTitle());
        heading.setText(frame.getTitle());
        description.setText(panel.resolveString(panel.getDescription()).trim());
        description.createComponentUI();
        center.removeAll();
        center.add(panel.getContentPane(), BorderLayout.CENTER);
        back.setEnabled(canGoBack);
        pressed.clear();
        frame.validate();
        frame.setVisible(true);
        frame.repaint();
        long auto = Long.getLong("wizard.autoNext", 0L);
        try {
            Integer nav = auto > 0 ? pressed.poll(auto, TimeUnit.MILLISECONDS) : pressed.take();
            return nav != null ? nav : next.isEnabled() ? 1 : 0;
        } catch (InterruptedException e) {
            return 0;
        }
    }

    public com.installshield.wizard.ProgressRenderer showProgress(com.installshield.wizard.WizardAction action) {
        com.installshield.wizard.ProgressRenderer r = action.getProgressRendererImpl(AWTProgressRenderer.class);
        if (!(r instanceof AWTProgressRenderer)) return null;
        center.removeAll();
        center.add(((AWTProgressRenderer) r).getComponent(), BorderLayout.CENTER);
        back.setEnabled(false);
        frame.validate();
        frame.setVisible(true);
        return r;
    }

    public String userMessage(String title, String message, String[] options, String def) {
        if (Long.getLong("wizard.autoNext", 0L) > 0) {
            System.out.println(title + ": " + message);
            return def;
        }
        if (options == null) {
            javax.swing.JOptionPane.showMessageDialog(frame, message, title, javax.swing.JOptionPane.PLAIN_MESSAGE);
            return def;
        }
        int i = javax.swing.JOptionPane.showOptionDialog(frame, message, title, javax.swing.JOptionPane.DEFAULT_OPTION,
                javax.swing.JOptionPane.PLAIN_MESSAGE, null, options, def);
        return i >= 0 ? options[i] : def;
    }

    public void close() { frame.dispose(); }
}
