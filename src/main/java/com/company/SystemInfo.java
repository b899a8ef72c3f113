package com.company;

import java.io.File;

/**
 * Tells which system the program runs on.
 */
public class SystemInfo {

    /** A file that only TinyCore Linux ships. */
    private static final String TINY_CORE_RELEASE_FILE = "/usr/share/doc/tc/release.txt";

    public boolean isLinux() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("linux");
    }

    public boolean isTinyCore() {
        return isLinux() && new File(TINY_CORE_RELEASE_FILE).exists();
    }

}
