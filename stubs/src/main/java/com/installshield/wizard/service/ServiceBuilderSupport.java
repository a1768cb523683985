/* Stand-in for the installer host's build-time support of services. */
package com.installshield.wizard.service;

import com.installshield.archive.ArchiveBuilderSupport;

public interface ServiceBuilderSupport extends ArchiveBuilderSupport {
    void putRequiredService(String name);
}
