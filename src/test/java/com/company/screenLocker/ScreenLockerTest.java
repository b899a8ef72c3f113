/*
 * Needs a display. Starts GuiClient against a loopback ServerSocket whose port it writes into the
 * ini, then sends lock and unlock packets over the accepted socket. It watches three things:
 * ScreenLocker.isLocked, frames titled DisplayLocker, and request_focus in the ini, which turns
 * false while locked and true again after unlocking.
 */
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

    /** A lock window that shows, or with onlyShowing false, one that still holds a native window. */
    private static boolean lockWindow(boolean onlyShowing) {
        for (Frame frame : Frame.getFrames()) {
            // isShowing needs the window to be visible. isDisplayable stays true while a hidden
            // window still holds its native resources.
            if ("DisplayLocker".equals(frame.getTitle()) && (onlyShowing ? frame.isShowing() : frame.isDisplayable())) {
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
            // The client opens the connection itself. The accept below has no timeout and waits
            // for it.
            GuiClient.getInstance().start(home.getPath(), new AgentGUIConfig(home.getPath()));
            try (Socket connection = service.accept()) {
                OutputStream out = connection.getOutputStream();
                final ScreenLocker locker = ScreenLocker.getInstance();

                out.write(new LockScreenCmd(1).getCommand().getBytes(StandardCharsets.UTF_8));
                // Both the lock flag and a visible lock window must appear.
                assertTrue(waitUntil(20000, () -> locker.isLocked() && lockWindow(true)));
                assertTrue(read(ini).contains("request_focus=false"));

                // A second lock before the unlock: the unlock still removes every lock window.
                out.write(new LockScreenCmd(2).getCommand().getBytes(StandardCharsets.UTF_8));
                // The pause gives the second lock time to be handled before the unlock arrives.
                Thread.sleep(1000);
                out.write(new UnlockScreenCmd(3).getCommand().getBytes(StandardCharsets.UTF_8));
                // No DisplayLocker frame may remain displayable, including any window made by the
                // second lock.
                assertTrue(waitUntil(20000, () -> !locker.isLocked() && !lockWindow(false)));
                assertTrue(read(ini).contains("request_focus=true"));
            }
        }
    }

}
