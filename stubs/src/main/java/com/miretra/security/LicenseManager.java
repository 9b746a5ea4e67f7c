// Part of the stand-in for the agent platform: its licence check, which always refuses.
package com.miretra.security;

public class LicenseManager {
    /**
     * No licence is installed with the stand-in, so every feature is refused.
     */
    public static void checkLicense(int feature) {
	throw new SecurityException("No licence is installed for feature " + feature);
    }
}
