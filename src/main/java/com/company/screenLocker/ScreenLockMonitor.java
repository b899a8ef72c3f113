package com.company.screenLocker;

/**
 * Watches the lock screen while it shows. ScreenLocker only interrupts it, and nothing starts it.
 */
public class ScreenLockMonitor extends Thread {
}
