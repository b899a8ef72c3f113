package com.company;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Polls every 300 ms for a stop file, and shuts the app down when it appears.
 */
public class MonitorGuiStopTask extends Thread{

    private final static Logger LOG = LoggerFactory.getLogger(MonitorGuiStopTask.class );
    private final static String guiStopTaskName = "gui_stop.tsk";

    @Override
    public void run() {
        LOG.info("MonitorGuiStopTask start ");

        File workingDir = new File("");
        // An empty File resolves to the working directory, and the file name is joined to it with
        // the platform's separator.
        File guiStopTask = new File(workingDir.getAbsolutePath() + File.separator + guiStopTaskName);
        while (!Thread.interrupted()) {

            try {
                if(guiStopTask.exists()) {
                    LOG.info("Gui stop task exists");
                    // The app shuts down either way. Exit code is 0 when the file was removed and
                    // 1 when it remains.
                    if(guiStopTask.delete()) {
                        LOG.error("Gui stop task delete");
                        // Before the first connection there is no GUIcreator and nothing to close.
                        if (GuiClient.getInstance().getGuiCreator() != null) {
                            GuiClient.getInstance().getGuiCreator().closeConnection();
                            GuiClient.getInstance().getGuiCreator().stopReadWriteThreads();// close socket and stop socket read and write threads
                            GuiClient.getInstance().stop(); //stop gui
                        }
                        System.exit(0);
                    } else {
                        LOG.error("Gui stop task doesn't delete");
                        if (GuiClient.getInstance().getGuiCreator() != null) {
                            GuiClient.getInstance().getGuiCreator().closeConnection();
                            GuiClient.getInstance().getGuiCreator().stopReadWriteThreads();// close socket and stop socket read and write threads
                            GuiClient.getInstance().stop(); //stop gui
                        }
                        System.exit(1);
                    }
                }


                Thread.sleep(300);
            } catch (InterruptedException e) {
                LOG.error("MonitorGuiStopTask interrupt error {}", e.getMessage());
                Thread.currentThread().interrupt();
            }
        }
        LOG.info("MonitorGuiStopTask end ");
    }
}
