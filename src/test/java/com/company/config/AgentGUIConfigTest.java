/*
 * Builds AgentGUIConfig on three temp homes. With no AgentService.ini, every getter gives its
 * default. With given values, each is read back, and a later set writes request_focus while
 * keeping the other keys. With values that cannot be parsed, log_level and the port fall back.
 */
package com.company.config;

import static com.company.TestSupport.home;
import static com.company.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.log4j.Level;
import org.junit.Test;

public class AgentGUIConfigTest {

    @Test
    public void readsTheIniWithDefaultsForMissingOrBadValuesAndWritesOnlyAnExistingFile() throws Exception {
        File missing = home(null);
        AgentGUIConfig defaults = new AgentGUIConfig(missing.getPath());
        assertEquals(Level.TRACE, defaults.getLogLevel());
        assertEquals(4, defaults.getMaxLogIndex());
        assertTrue(defaults.getCreateZip());
        assertEquals(9999, defaults.getAgentGuiPort());
        assertTrue(defaults.needLockInput());
        // Setting a value must not create the ini when there was none.
        defaults.setRequestFocus(false);
        assertFalse(new File(missing, "AgentService.ini").exists());

        File given = home("log_level=WARN\nmax_log_index=7\ncreate_zip=false\nagent_gui_port=4321\nneed_lock_input=false\n");
        AgentGUIConfig read = new AgentGUIConfig(given.getPath());
        assertEquals(Level.WARN, read.getLogLevel());
        assertEquals(7, read.getMaxLogIndex());
        assertFalse(read.getCreateZip());
        assertEquals(4321, read.getAgentGuiPort());
        assertFalse(read.needLockInput());
        read.setRequestFocus(false);
        String written = read(new File(given, "AgentService.ini"));
        assertTrue(written.contains("request_focus=false"));
        assertTrue(written.contains("agent_gui_port=4321"));

        // An unknown level gives ERROR, not TRACE as with no key. A port that is not a number
        // gives the 9999 default.
        AgentGUIConfig bad = new AgentGUIConfig(home("log_level=VERBOSE\nagent_gui_port=abc\n").getPath());
        assertEquals(Level.ERROR, bad.getLogLevel());
        assertEquals(9999, bad.getAgentGuiPort());
    }

}
