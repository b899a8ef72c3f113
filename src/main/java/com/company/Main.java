/*
 * Starts the program: exits with status 1 if another process holds the JUnique lock, and takes the
 * home path from the first argument or the working directory. It then loads the config and
 * logging, and starts the stop-file monitor and the client. After the client is connected it
 * starts the connection monitor, and main returns while those threads keep the process alive.
 */
package com.company;

import com.company.config.AgentGUIConfig;
import com.company.config.logConfig.LogConfig;

import it.sauronsoftware.junique.AlreadyLockedException;
import it.sauronsoftware.junique.JUnique;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
    Init AgentService Gui app
 */
public class Main {
    private static final Logger LOG = LoggerFactory.getLogger(Main.class );

    public static void main(String[] args) {

        try{

            checkStartInstanceJUnique();
            String homePath;
            if(args != null && args.length > 0 && args[0] != null){
                homePath = args[0];
            }else{
                homePath = System.getProperty("user.dir");
            }
            
            AgentGUIConfig agentGUIConfig = new AgentGUIConfig(homePath);

            //Journaling
            LogConfig.configureLogger(agentGUIConfig.getLogLevel(), agentGUIConfig.getMaxLogIndex(), agentGUIConfig.getCreateZip(), homePath);

            //Run client
            //start monitor stop task

            MonitorGuiStopTask monitorGuiStopTask = new MonitorGuiStopTask();
            monitorGuiStopTask.start();

            try {
                // Errors from start are logged and execution still reaches the wait below.
                GuiClient.getInstance().start(homePath, agentGUIConfig);
            } catch (Throwable t){
                LOG.error("", t);
            }

            LOG.info("GuiClient started");
            // Spins with no pause until the flag is set; start normally returns only after connect
            // has set it.
            while (!GuiClient.getInstance().isAgentServiceStarted()){}

            MonitorAgentServiceConnection monitorAgentServiceConnection = new MonitorAgentServiceConnection(homePath, agentGUIConfig);
            monitorAgentServiceConnection.start();

        }catch (Throwable t){
            LOG.error("Throwable ", t);
            System.err.println(t);
        }
    }

    private static void checkStartInstanceJUnique(){
        final String appId = "com.company";
        boolean alreadyRunning;
        try {

            // Throws AlreadyLockedException when the lock for this id is already held.
            JUnique.acquireLock(appId);
            alreadyRunning = false;

        } catch (AlreadyLockedException e) {
            alreadyRunning = true;
        }
        if (alreadyRunning) {
            LOG.error("An Instance of this app is already running");
            System.exit(1);
        }
    }
}
