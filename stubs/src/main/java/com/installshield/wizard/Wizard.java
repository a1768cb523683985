/* Stand-in for the installer host's wizard: it holds the services, the user interface (none when
 * silent) and the beans, and runs the beans in order. Silent: each bean's execute. On screen:
 * actions run execute, panels are shown through the UI with Back, Next and Cancel. exit ends the
 * run with its code. On screen, an action that supplies a progress renderer for the UI is shown
 * through it while it runs. */
package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;
import java.util.ArrayList;
import java.util.List;

public class Wizard {
    private final WizardServices services = new WizardServices(this);
    private final WizardLog log = new WizardLog();
    private final List<WizardBean> beans = new ArrayList<>();
    private WizardUI ui;
    private String title = "";
    private int exitCode;
    private String exitMessage;
    private boolean exited;
    private WizardBean current;

    public Wizard(WizardUI ui) {
        this.ui = ui;
        services.setValue("isSilentMode", Boolean.valueOf(ui == null));
    }

    public WizardServices getServices() { return services; }

    public WizardUI getUI() { return ui; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public WizardLog getWizardLog() { return log; }

    public WizardBean getCurrentBean() { return current; }


    public String getExitMessage() { return exitMessage; }

    public void setExitCode(int exitCode) { this.exitCode = exitCode; }

    public void exit(int exitCode, String message) {
        this.exitCode = exitCode;
        this.exitMessage = message;
        exited = true;
        log.logEvent(this, "exit " + exitCode, message);
    }

    public void add(WizardBean bean) {
        bean.setWizard(this);
        beans.add(bean);
    }

    /** Calls build on each bean, as the packager does, and returns what they registered. */
    public WizardBuilderSupport build() {
        WizardBuilderSupport support = new WizardBuilderSupport();
        for (WizardBean b : beans) b.build(support);
        return support;
    }

    /** Runs the beans in order until the last one or exit; returns the exit code. */
    public int run() {
        WizardBeanEvent event = new WizardBeanEvent(this);
        List<Integer> shown = new ArrayList<>();
        int i = 0;
        while (i < beans.size() && !exited) {
            WizardBean bean = current = beans.get(i);
            if (!bean.isActive()) { i++; continue; }
            if (ui == null || !(bean instanceof WizardPanel)) {
                ProgressRenderer r = ui == null || !(bean instanceof WizardAction) ? null : ui.showProgress((WizardAction) bean);
                if (r instanceof AbstractCancelableProgressRenderer)
                    ((AbstractCancelableProgressRenderer) r).addCancelListener(e -> exit(1, "cancelled"));
                if (r != null) r.startProgress();
                bean.execute(event);
                if (r != null) r.endProgress();
                i++;
                continue;
            }
            WizardPanel panel = (WizardPanel) bean;
            if (!panel.queryEnter(event)) { i++; continue; }
            panel.prepareUI(event);
            ui.resetNavigation();
            panel.entered(event);
            while (!exited) {
                int nav = ui.showPanel(panel, !shown.isEmpty());
                if (nav == 0) { exit(1, "cancelled"); break; }
                if (nav < 0) {
                    panel.exited(event);
                    i = shown.remove(shown.size() - 1);
                    break;
                }
                if (panel.queryExit(event)) {
                    panel.exited(event);
                    shown.add(i++);
                    break;
                }
            }
        }
        current = null;
        if (ui != null) ui.close();
        return exitCode;
    }

    /** A message to the user; with options, the chosen one (the default when silent). */
    public String userMessage(String title, String message, String[] options, String def) {
        if (ui != null) return ui.userMessage(title, message, options, def);
        System.out.println((title == null ? "" : title + ": ") + message);
        return def;
    }
}
