/*
 * Watches the client once a second and rebuilds it when the service flag is false and no connect
 * attempt is pending. It closes the socket, stops the pool threads, stops the client, waits two
 * seconds and calls start again, which blocks until a new connection opens.
 */
package com.company;

import com.company.config.AgentGUIConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorAgentServiceConnection extends Thread{

    private final static Logger LOG = LoggerFactory.getLogger(MonitorAgentServiceConnection.class);

    private final String homePath;
    private AgentGUIConfig agentGUIConfig;

    public MonitorAgentServiceConnection(String homePath, AgentGUIConfig agentGUIConfig) {
        this.homePath = homePath;
        this.agentGUIConfig = agentGUIConfig;

    }


    @Override
    public void run() {

        LOG.info("MonitorAgentServiceConnection start");

        while (!Thread.interrupted()) {
            try {
                // Checking waitConnection avoids tearing down while GuiClient is still retrying
                // its connect.
                if(!GuiClient.getInstance().isAgentServiceStarted() && !GuiClient.getInstance().getWaitConnection() ){
                    LOG.info("isAgentServiceStarted {} getWaitConnection {} ",GuiClient.getInstance().isAgentServiceStarted(),  GuiClient.getInstance().getWaitConnection());
                    GuiClient.getInstance().getGuiCreator().closeConnection();
                    GuiClient.getInstance().getGuiCreator().stopReadWriteThreads();// close socket and stop socket read and write threads
                    GuiClient.getInstance().stop();//stop gui
                    Thread.sleep(2000); //pause
                    LOG.info("Restart Gui");
                    //init gui again with new socket connection
                    GuiClient.getInstance().start(homePath, agentGUIConfig);
                }

                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restoring the flag ends the loop on the next check.
                Thread.currentThread().interrupt();
            }
        }

        LOG.info("MonitorAgentServiceConnection end ");
    }
}
