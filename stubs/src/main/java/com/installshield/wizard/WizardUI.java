/* Stand-in for the installer host's user interface of a wizard. */
package com.installshield.wizard;

public interface WizardUI {
    /** Resets the navigation before a panel is entered (the panel may then change it). */
    default void resetNavigation() {
    }

    /** Shows the panel and waits: 1 for Next, -1 for Back, 0 for Cancel. */
    int showPanel(WizardPanel panel, boolean canGoBack);

    /** Shows the action's progress renderer for this UI, if it has one, and returns it. */
    ProgressRenderer showProgress(WizardAction action);

    /** Shows a message; with options, returns the chosen one. */
    String userMessage(String title, String message, String[] options, String def);

    void close();
}
