package com.company;

import com.company.appDataTransfer.SocketConnector;
import com.company.appDataTransfer.SocketReader;
import com.company.appDataTransfer.SocketWriter;
import com.company.config.AgentGUIConfig;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
    Client  to read commands from appication via sockets
 */
public class GuiClient {

    private GuiClient() {
        LOG.info("Start AgentServiceGui version: {}", Version.getVersion());
    }

    //Initialization-on-demand holder idiom
    private static class SingletonHolder {
        private final static GuiClient instance = new GuiClient();
    }

    public static GuiClient getInstance() {
        return GuiClient.SingletonHolder.instance;
    }

    /**
     * Field initializers run before the constructor body, so this logger is ready when the
     * constructor logs.
     */
    private final Logger LOG = LoggerFactory.getLogger(this.getClass().getName());
    private GUIcreator guiCreator;

    private SocketConnector socketConnector;
    private SocketReader socketReader;
    private SocketWriter socketWriter;
    private CommandListenerThread commandListenerThread;

    private ScheduledExecutorService pool;
    private boolean isConnected = false;
    private int agentGuiPort = 9999;
    private AtomicBoolean agentServiceStarted = new AtomicBoolean(false);
    /**
     * Read by MonitorAgentServiceConnection, which skips a restart while it is true.
     */
    private AtomicBoolean waitConnection = new AtomicBoolean(false);
    public GUIcreator getGuiCreator() {return guiCreator;}

    public boolean getWaitConnection() {return waitConnection.get();}

    public void setWaitConnection(boolean waitConnection) {
        this.waitConnection.set(waitConnection);
    }

    public boolean isAgentServiceStarted() {
        return agentServiceStarted.get();
    }

    public void setAgentServiceStarted(boolean agentServiceStarted) {
        this.agentServiceStarted.set(agentServiceStarted);
    }

    private boolean connect() {
        try {
            //Connect to Service
            waitConnection.set(true);
            // A failed connect throws IOException before the flags change, so waitConnection stays
            // true through the whole retry loop and the monitor does not restart meanwhile.
            socketConnector = new SocketConnector(agentGuiPort,"127.0.0.1");
            waitConnection.set(false);
            agentServiceStarted.set(true);
            LOG.info("Connect to AgentService is successful");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    //Start GUI app
    public void start(String homePath, AgentGUIConfig agentGUIConfig) {
        //Set home path
        LOG.info("HomePath : {}", homePath);
        //Socket connect to Agent service
        LOG.info("Wait connect to AgentService...");
        isConnected = false;
        agentGuiPort = agentGUIConfig.getAgentGuiPort();
        // Even after success the loop sleeps one second before going on; an interrupt is only
        // logged, so retrying continues.
        while (!isConnected) {
            isConnected = connect();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LOG.error("GuiClient error connect socket", e);
            }
        }

        try {
            //Init thread pool
            pool = Executors.newScheduledThreadPool(10, new ThreadFactory() {

                private AtomicInteger threadIndex = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable r) {
                    // The counter starts at zero for each new factory, so names repeat after a
                    // restart; a Thread task is renamed and run as is rather than wrapped.
                    String nameCommon = "Proxy-Internal-Pool-Executor_" + this.threadIndex.getAndIncrement();
                    if (r instanceof Thread) {
                        Thread thread = (Thread) r;
                        thread.setName(
                                nameCommon + "_" + r.getClass().getName());
                        return thread;
                    } else {
                        return new Thread(r, nameCommon);
                    }
                }

            });

        } catch(Exception ex) {
            LOG.error("", ex);
        }

        //Start socket connection
        socketReader = new SocketReader(socketConnector);
        socketWriter = new SocketWriter(socketConnector);
        pool.execute(socketWriter);
        pool.execute(socketReader);

        //GUI
        guiCreator = new GUIcreator(socketConnector, pool, agentGUIConfig);
        commandListenerThread = new CommandListenerThread(guiCreator);
        pool.execute(commandListenerThread);

        LOG.info("AgentServiceGui start successful");
    }


    //Stop GUI app
    public void stop() {
        LOG.info("Stop AgentServiceGui");
        // shutdown stops new submissions, and shutdownNow then interrupts running tasks and drops
        // queued ones; neither waits for termination.
        pool.shutdown();
        pool.shutdownNow();
    }

}
