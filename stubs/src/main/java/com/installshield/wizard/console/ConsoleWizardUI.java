/* Stand-in for the installer host's console user interface: panels and messages on standard
 * output, answers from standard input. */
package com.installshield.wizard.console;

import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConsoleWizardUI implements WizardUI {
    private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    public int showPanel(WizardPanel panel, boolean canGoBack) {
        System.out.println(panel.resolveString(panel.getDescription()));
        String a = ask("Next: 1, Back: 2, Cancel: 3 [1]");
        return "3".equals(a) ? 0 : "2".equals(a) && canGoBack ? -1 : 1;
    }

    public com.installshield.wizard.ProgressRenderer showProgress(com.installshield.wizard.WizardAction action) {
        return null;
    }

    public String userMessage(String title, String message, String[] options, String def) {
        System.out.println(title + ": " + message);
        if (options == null) return def;
        String a = ask(String.join(" / ", options) + " [" + def + "]");
        for (String o : options) if (o.equalsIgnoreCase(a)) return o;
        return def;
    }

    private String ask(String prompt) {
        System.out.print(prompt + " ");
        try {
            String a = in.readLine();
            return a == null ? "" : a.trim();
        } catch (IOException e) {
            return "";
        }
    }

    public void close() {
    }
}
