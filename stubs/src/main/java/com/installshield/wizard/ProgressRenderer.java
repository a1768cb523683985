/* Stand-in for the installer host's progress renderer. */
package com.installshield.wizard;

public interface ProgressRenderer {
    void startProgress();

    void updateProgress(com.installshield.util.Progress progress);

    void endProgress();
}
