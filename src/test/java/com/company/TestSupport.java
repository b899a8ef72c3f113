package com.company;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Helpers shared by the tests: a temp home with its own AgentService.ini, waiting for a condition,
 * reading a file.
 */
public class TestSupport {

    public static File home(String ini) throws IOException {
        File home = Files.createTempDirectory("agent-gui").toFile();
        if (ini != null) {
            Files.write(new File(home, "AgentService.ini").toPath(), ini.getBytes(StandardCharsets.UTF_8));
        }
        return home;
    }

    public static String read(File file) throws IOException {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** True once the condition holds, false when it still fails after timeoutMs. */
    public static boolean waitUntil(long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return condition.call();
    }

}
