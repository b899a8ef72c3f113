/*
 * Starts com.company.Main as a separate java process with the test's class path. Its working
 * folder and temp folder are set to a fresh home, which is also its only argument. Each test plays
 * the service through a loopback ServerSocket whose port it writes into that home's ini, and
 * follows the program by reading its log file. Stopping by cmd_stop, stopping by gui_stop.tsk,
 * reconnecting and the one-instance lock are covered. After each test every process started is
 * killed, so a failed assertion leaves none running.
 */
package com.company;

import static com.company.TestSupport.home;
import static com.company.TestSupport.read;
import static com.company.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.company.commands.StopCmd;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Main in a child JVM, as a user starts it: its own working folder, home and temp folder, and the
 * test's ServerSocket in the place of the AgentService.
 */
public class MainTest {

    private final List<Process> programs = new ArrayList<Process>();

    @After
    public void killPrograms() {
        for (Process program : programs) {
            program.destroyForcibly();
        }
    }

    private Process start(File home) throws IOException {
        // Runs the same java binary as the test itself.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Each home is also the temp folder, so the lock file that JUnique.acquireLock puts in
        // java.io.tmpdir is shared only by copies started on the same home.
        Process program = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Djava.io.tmpdir=" + home, "com.company.Main", home.getPath())
                .directory(home).redirectErrorStream(true)
                .redirectOutput(new File(home, "out-" + programs.size() + ".txt")).start();
        programs.add(program);
        return program;
    }

    private static ServerSocket service() throws IOException {
        // Port 0 lets the system pick a free port. Binding to loopback keeps the socket local.
        return new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    private static String ini(int port) {
        return "agent_gui_port=" + port + "\nlog_level=DEBUG\n";
    }

    private static File log(File home) {
        return new File(home, "logs/AgentGuiLog/agentGui.log");
    }

    private static Socket accept(ServerSocket service) throws IOException {
        // Gives up after 20 s, so a program that never connects fails the test instead of hanging
        // it.
        service.setSoTimeout(20000);
        return service.accept();
    }

    private static void waitStarted(final File home) throws Exception {
        assertTrue(waitUntil(20000, () -> read(log(home)).contains("AgentServiceGui start successful")));
    }

    private static void sendStop(Socket connection) throws IOException {
        OutputStream out = connection.getOutputStream();
        out.write(new StopCmd(7, "").getCommand().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static int exitCode(Process program) throws InterruptedException {
        // waitFor returns false if the process is still alive after 20 s, and the message then
        // reports that.
        assertTrue("program still runs", program.waitFor(20, TimeUnit.SECONDS));
        return program.exitValue();
    }

    /** cmd_stop in two reads, split inside a two-byte character of its data. */
    @Test
    public void startsConnectsLogsAndExitsOnCmdStopThatSpansTwoReads() throws Exception {
        try (ServerSocket service = service()) {
            File home = home(ini(service.getLocalPort()));
            Process program = start(home);
            try (Socket connection = accept(service)) {
                waitStarted(home);
                String log = read(log(home));
                assertTrue(log.contains("Start AgentServiceGui version: 1.0.5"));
                assertTrue(log.contains("Connect to AgentService is successful"));
                OutputStream out = connection.getOutputStream();
                byte[] stop = new StopCmd(7, "обновление").getCommand().getBytes(StandardCharsets.UTF_8);
                // In UTF-8 each of these letters is two bytes and FS is one. Holding back the last
                // four bytes therefore ends the first write after the first byte of a letter.
                out.write(stop, 0, stop.length - 4);
                out.flush();
                // The pause makes the two parts likely to arrive as separate reads.
                Thread.sleep(1000);
                out.write(stop, stop.length - 4, 4);
                assertEquals(0, exitCode(program));
            }
        }
    }

    @Test
    public void secondCopyExitsWithStatus1() throws Exception {
        // Nothing in this test listens on port 9, so the first copy keeps waiting to connect. It
        // is still alive, holding the lock in this home's temp folder, when the second copy
        // starts.
        final File home = home(ini(9));
        start(home);
        assertTrue(waitUntil(20000, () -> read(log(home)).contains("Wait connect to AgentService")));
        Process second = start(home);
        assertEquals(1, exitCode(second));
        // The second copy's output is in out-1.txt, because one process had been started before
        // it.
        assertTrue(read(new File(home, "out-1.txt")).contains("An Instance of this app is already running"));
    }

    @Test
    public void reconnectsAfterTheServiceClosesTheConnection() throws Exception {
        try (ServerSocket service = service()) {
            File home = home(ini(service.getLocalPort()));
            Process program = start(home);
            try (Socket first = accept(service)) {
                // The first socket closes when this block ends, after the monitor thread has
                // logged its start. The next accept waits for the program to connect again.
                assertTrue(waitUntil(20000, () -> read(log(home)).contains("MonitorAgentServiceConnection start")));
            }
            try (Socket again = accept(service)) {
                // By the time the second connection is accepted, the reconnect must already be
                // logged.
                assertTrue(read(log(home)).contains("Restart Gui"));
                sendStop(again);
                assertEquals(0, exitCode(program));
            }
        }
    }

    @Test
    public void stopFileEndsTheProgramBeforeAndAfterConnecting() throws Exception {
        int freePort;
        // Binding a server socket and closing it at once gives a port that is free now. The
        // program then finds no service and stays waiting.
        try (ServerSocket closed = service()) {
            freePort = closed.getLocalPort();
        }
        final File waiting = home(ini(freePort));
        Process program = start(waiting);
        assertTrue(waitUntil(20000, () -> read(log(waiting)).contains("Wait connect to AgentService")));
        assertTrue(new File(waiting, "gui_stop.tsk").createNewFile());
        assertEquals(0, exitCode(program));
        // The program removes the stop file as it exits.
        assertFalse(new File(waiting, "gui_stop.tsk").exists());

        try (ServerSocket service = service()) {
            File connected = home(ini(service.getLocalPort()));
            program = start(connected);
            try (Socket connection = accept(service)) {
                waitStarted(connected);
                // The same stop file also ends the program after it has connected and started.
                assertTrue(new File(connected, "gui_stop.tsk").createNewFile());
                assertEquals(0, exitCode(program));
                assertFalse(new File(connected, "gui_stop.tsk").exists());
            }
        }
    }

}
