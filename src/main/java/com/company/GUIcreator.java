/*
 * Carries out GUI-side actions for the command listener and the monitors: closing the socket,
 * stopping the thread pool, and locking or unlocking the screen through the ScreenLocker
 * singleton. Locking first clears the config's request-focus flag. Unlocking sets it back before
 * releasing the screen and switching focus.
 */
package com.company;

import com.company.appDataTransfer.SocketConnector;
import com.company.config.AgentGUIConfig;
import com.company.screenLocker.ScreenLocker;

import java.awt.TrayIcon;
import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
    GUI creator
*/
public class GUIcreator {

    private final static Logger LOG = LoggerFactory.getLogger(GUIcreator.class);

    private TrayIcon trayIcon = null;
    private ScheduledExecutorService pool;
    private SocketConnector socketConnector;
    private ScreenLocker screenLocker;
    private AgentGUIConfig agentGUIConfig;

    public void setSocketConnector(SocketConnector socketConnector) {
        this.socketConnector = socketConnector;
    }

    public TrayIcon getTrayIcon() {return trayIcon;}


    public GUIcreator(SocketConnector socketConnector, ScheduledExecutorService pool, AgentGUIConfig agentGUIConfig) {
        this.pool = pool;
        this.socketConnector = socketConnector;
        this.agentGUIConfig = agentGUIConfig;

        try {
            // If this throws, the error is logged and the locker field stays null.
            screenLocker = ScreenLocker.getInstance();

        } catch (Exception e) {
            LOG.error("", e);
        }
    }


    public void closeConnection() {
        if(socketConnector!=null){
            try {
                socketConnector.closeConnection();
            } catch (IOException e) {
                LOG.error("Error close socket connection");
            }finally {
                try {
                    // The finally block closes the connector again whether or not the first close
                    // succeeded.
                    socketConnector.closeConnection();
                } catch (IOException e) {
                    LOG.error("Error second close socket connection");
                }
            }
        }
    }


    public void stopReadWriteThreads() {
           // Interrupts the pool's running tasks, which ends the command listener's loop, and
           // drops queued ones; it does not wait for them to finish.
           pool.shutdownNow();
    }


    //lock screen
    public void lockScreen() {
        agentGUIConfig.setRequestFocus(false);
        screenLocker.lockScreen(agentGUIConfig.needLockInput());
    }

    //unlock screen
    public void unlockScreen() {
        agentGUIConfig.setRequestFocus(true);
        screenLocker.unlockScreen();
        screenLocker.switchFocus();
    }


}
