/* Stand-in for the installer host's wizard log: events go to standard error; getLogOutput names
 * the file that the log service writes to. */
package com.installshield.wizard;

public class WizardLog {
    private String logOutput;

    public String getLogOutput() { return logOutput; }

    public void setLogOutput(String logOutput) { this.logOutput = logOutput; }

    public void logEvent(Object origin, String type, Object msg) {
        String from = origin == null ? "" : origin instanceof String ? (String) origin : origin.getClass().getName();
        System.err.println("(" + type + ") " + from + ": " + msg);
    }
}
