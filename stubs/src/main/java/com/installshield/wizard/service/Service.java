/* Stand-in for the installer host's service type: what a wizard service lookup returns. */
package com.installshield.wizard.service;

public interface Service {
}
