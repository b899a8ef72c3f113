/*
 * Runs a command meant to set DISPLAY in a child process, waits for it to finish, then destroys
 * it; any exception is only logged.
 */
package com.company.screenLocker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XDisplayActivator {
    private final static Logger LOG = LoggerFactory.getLogger(XDisplayActivator.class);

    /**
     * Запуск команды "export DISPLAY=:0.0"
     */
    public static void activate(){
        try {
            Process p = Runtime.getRuntime().exec("export DISPLAY=:0.0");
            p.waitFor();
            p.destroy();
        } catch (Exception e) {
            LOG.error("Error run script: export DISPLAY=:0", e);
        }
    }
}
