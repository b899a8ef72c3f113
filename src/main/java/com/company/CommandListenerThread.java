/*
 * Polls the shared TrafficHolder for text received over the socket, parses each piece with
 * CommandParser and acts on three commands: unlock and lock go to the GUIcreator, and cmd_stop
 * ends the process. Other parsed commands are only logged. When no command was handled, the thread
 * pauses 100 ms before polling again, and it runs until its thread is interrupted, as happens when
 * the pool it runs on is shut down now.
 */
package com.company;

import com.company.appDataTransfer.TrafficHolder;
import com.company.commands.BaseCommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
    Listens for commands read from the socket
    and executes them
 */
public class CommandListenerThread extends Thread{

    private final Logger LOG = LoggerFactory.getLogger(getClass().getName());
    private GUIcreator guiCreator;
    /**
     * Holds the command from the latest poll; every parse overwrites it, including with null.
     */
    private BaseCommand baseCommand = null;

    public CommandListenerThread(GUIcreator guiCreator) {
        this.guiCreator = guiCreator;
    }

    @Override
    public void run() {
        //Wait init
        try {
            // One-second pause before polling begins. An interrupt during it is kept, so the loop
            // does not start.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        LOG.info("Start CommandListenerThread");

        //Listen commands on socket
        while (!Thread.interrupted()){
            try{

                String strCmdResult = TrafficHolder.getInstance().getReadedData();
                if (strCmdResult!=null){

                    //Parse command from string
                    baseCommand = CommandParser.getInstance().parse(strCmdResult);
                    // Null here means the text had an unknown name or could not be split and
                    // converted.
                    if(baseCommand==null){
                        LOG.info("Error answer format: {}", strCmdResult);
                    }else{
                        LOG.info("Read --> {}", baseCommand);
                        if(baseCommand.getName().equals("cmd_unlockScreen")) {
                            //Execute command
                            LOG.info("GET UNLOCK_SCREEN COMMAND");
                            guiCreator.unlockScreen();
                            // Skipping the pause lets the next waiting packet be read at once.
                            continue;
                        } else
                            if(baseCommand.getName().equals("cmd_lockScreen")) {
                            //Execute command
                            LOG.info("GET LOCK SCREEN COMMAND");
                            // Catching Throwable keeps errors from the lock call from ending the
                            // thread, since the outer catch only handles Exception.
                            try {
                                guiCreator.lockScreen();
                            } catch (Throwable t) {
                                LOG.error("", t);
                            }
                            continue;
                        } else
                            if(baseCommand.getName().equals("cmd_stop")){
                                LOG.info("GET STOP GUI COMMAND - STOP GUI");
                                System.exit(0);
                                continue;
                            }
                    }

                }

                //Wait
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Restoring the flag makes the loop condition see the interrupt and stop.
                    Thread.currentThread().interrupt();
                }

            } catch (Exception e) {
                // The loop goes on after a logged exception.
                LOG.error("CommandListenerThread error", e);
            }
        }
        LOG.info("CommandListenerThread stopped");
    }


}
