/*
 * Runs a daemon thread that, every 10 ms, brings the frame to the front and requests focus for it.
 * The loop ends when stop() clears the flag or the thread is interrupted. The only way to get an
 * instance is create(), which starts the thread itself.
 */
package com.company.screenLocker;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the lock window in front and focused while it runs, so Alt+Tab cannot leave it.
 */
public class AltTabStopper implements Runnable {

    private final static Logger LOG = LoggerFactory.getLogger(AltTabStopper.class);
    private final JFrame frame;
    /**
     * Volatile, so the loop thread sees a false written by stop() from another thread.
     */
    private volatile boolean working = true;

    private AltTabStopper(JFrame frame) {
        this.frame = frame;
    }

    public static AltTabStopper create(JFrame frame) {
        AltTabStopper stopper = new AltTabStopper(frame);
        Thread thread = new Thread(stopper, "AltTabStopper");
        thread.setDaemon(true);
        thread.start();
        return stopper;
    }

    public void stop() {
        working = false;
    }

    @Override
    public void run() {
        LOG.info("AltTabStopper start");
        while (working) {
            frame.toFront();
            frame.requestFocus();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                working = false;
            }
        }
        LOG.info("AltTabStopper stopped");
    }

}
