/*
 * Prepares a log folder with three zipped rolled files and a current log whose last-modified time
 * is one day back. It then configures logging through LogConfig with 2 as the max log index and
 * zip turned on, and logs one line. The appender takes the current file's period from that time,
 * so the first event rolls the old content into a zip named with yesterday's suffix. Old zips are
 * pruned by name order down to two rolled files.
 */
package com.company.config.logConfig.CustomLogAppender;

import static com.company.TestSupport.home;
import static com.company.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.company.config.logConfig.LogConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipFile;

import org.apache.log4j.Level;
import org.junit.Test;
import org.slf4j.LoggerFactory;

public class CustomDailyRollingFileAppenderTest {

    @Test
    public void aLogFromYesterdayRollsIntoAZipAndOnlyMaxLogIndexRolledFilesStay() throws Exception {
        File home = home(null);
        File dir = new File(home, "logs/AgentGuiLog");
        assertTrue(dir.mkdirs());
        // All three names sort before the one made from yesterday, so deleteOldFiles counts them
        // as the oldest.
        for (String day : new String[] {"2026-01-01", "2026-01-02", "2026-01-03"}) {
            Files.write(new File(dir, "agentGui.log." + day + ".zip").toPath(), new byte[] {1});
        }
        File log = new File(dir, "agentGui.log");
        Files.write(log.toPath(), "old line\n".getBytes(StandardCharsets.UTF_8));
        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        // activateOptions reads the current file's period from this last-modified time.
        assertTrue(log.setLastModified(yesterday));

        LogConfig.configureLogger(Level.INFO, 2, true, home.getPath());
        LoggerFactory.getLogger("com.company.Roll").info("new line");

        // The expected name is file, then yesterday's suffix in the appender's default pattern,
        // then .zip.
        String rolled = "agentGui.log" + new SimpleDateFormat("'.'yyyy-MM-dd").format(new Date(yesterday)) + ".zip";
        try (ZipFile zip = new ZipFile(new File(dir, rolled))) {
            String entry = zip.entries().nextElement().getName();
            // The entry carries the rolled file's name without .zip and holds the old content.
            assertEquals(rolled.replace(".zip", ""), entry);
            byte[] content = new byte[64];
            int count = zip.getInputStream(zip.getEntry(entry)).read(content);
            assertEquals("old line\n", new String(content, 0, count, StandardCharsets.UTF_8));
        }
        assertTrue(read(log).contains("new line"));
        assertFalse(read(log).contains("old line"));
        String[] names = dir.list();
        Arrays.sort(names);
        // agentGui.log does not start with "agentGui.log.", so it is not counted. Of the four
        // zips, the last two by name stay.
        assertEquals(Arrays.asList("agentGui.log", "agentGui.log.2026-01-03.zip", rolled), Arrays.asList(names));
    }

}
