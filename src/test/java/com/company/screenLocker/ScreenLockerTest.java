package com.company.screenLocker;

import static com.company.TestSupport.home;
import static com.company.TestSupport.read;
import static com.company.TestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import com.company.GuiClient;
import com.company.commands.LockScreenCmd;
import com.company.commands.UnlockScreenCmd;
import com.company.config.AgentGUIConfig;

import java.awt.Frame;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Needs a display (Xvfb): the lock window is a real window.
 */
public class ScreenLockerTest {

    private static boolean lockWindowShows() {
        for (Frame frame : Frame.getFrames()) {
            if ("DisplayLocker".equals(frame.getTitle()) && frame.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cmdLockScreenShowsTheLockWindowAndCmdUnlockScreenRemovesIt() throws Exception {
        try (ServerSocket service = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            File home = home("agent_gui_port=" + service.getLocalPort() + "\n");
            final File ini = new File(home, "AgentService.ini");
            GuiClient.getInstance().start(home.getPath(), new AgentGUIConfig(home.getPath()));
            try (Socket connection = service.accept()) {
                OutputStream out = connection.getOutputStream();
                final ScreenLocker locker = ScreenLocker.getInstance();

                out.write(new LockScreenCmd(1).getCommand().getBytes(StandardCharsets.UTF_8));
                assertTrue(waitUntil(20000, () -> locker.isLocked() && lockWindowShows()));
                assertTrue(read(ini).contains("request_focus=false"));

                out.write(new UnlockScreenCmd(2).getCommand().getBytes(StandardCharsets.UTF_8));
                assertTrue(waitUntil(20000, () -> !locker.isLocked() && !lockWindowShows()));
                assertTrue(read(ini).contains("request_focus=true"));
            }
        }
    }

}
