package com.company.screenLocker;

import com.company.SystemInfo;

import java.awt.AWTException;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.ProcessBuilder.Redirect;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Full-screen window shown while the software updates. There is one shared instance, and state
 * persists between lock and unlock calls.
 */
public class ScreenLocker {

    private final static Logger LOG = LoggerFactory.getLogger(ScreenLocker.class);
    private SystemInfo systemInfo = new SystemInfo();
    private boolean linuxX = systemInfo.isLinux() && !systemInfo.isTinyCore(); // Linux, все, кроме TinyCor-а
    // Singleton
    private ScreenLocker() {
        if (!linuxX) { // не Linux или TinyCore
            try {
                // device stays null on Linux with X, or if this lookup fails. lockScreen uses it
                // only when linuxX is false.
                device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            } catch (Exception e){
                LOG.error("Error init GUI screen {}", e);
            }
        }
    }
    /**
     * The holder class defers creation until the first getInstance call. Class initialization by
     * the JVM makes creation run once, even across threads.
     */
    private static class SingletonHolder {
        private final static ScreenLocker instance = new ScreenLocker();
    }
    public static ScreenLocker getInstance() {
        return ScreenLocker.SingletonHolder.instance;
    }
    private AtomicBoolean screenLock = new AtomicBoolean(false);

    private GraphicsDevice device;
    private AltTabStopper altTabStopper;
    private ScreenLockMonitor screenLockMonitor;
    private JFrame frame;
    private JLabel errorLabel;
    private JButton btnClose;
    private JPanel panel;
    private KeyEventDispatcher keyEventDispatcher;

    public void lockScreen(boolean needLockInput) {
        if (linuxX) {
            try {
                LOG.info("Update X user sessions data...");
                // waitFor blocks until the script exits, so the session update finishes before the
                // frame appears. Its output goes to this program's own output, so a full pipe can't
                // block it. Any failure is only logged, and locking continues.
                String[] commandForRun = new String[] {"sudo", "bash", "/etc/init.d/comproxy", "start", "update"};
                LOG.info("Update X user sessions data : cmd : {}", Arrays.asList(commandForRun));
                new ProcessBuilder(commandForRun).redirectOutput(Redirect.INHERIT)
                        .redirectError(Redirect.INHERIT).start().waitFor();
                LOG.info("Update X user sessions success");
            } catch (Exception e) {
                LOG.error("Error update X user sessions {}", e);
            }
        }

        // A lock over a lock first releases the old window, its stopper and its key dispatcher.
        unlockScreen();
        // Создание обычного фрейма
        frame = new JFrame("DisplayLocker");
        // Запрет закрытия фрейма при нажатии на Alt + F4
        if(needLockInput) {
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        } else {
            // With this setting, closing the window ends the whole JVM.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        }
        // Лишение фрейма header-а
        frame.setUndecorated(true);
        // кнопка закрыть
        btnClose = new JButton("Close");
        btnClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                unlockScreen();
                // The lock ends first, and the window is then minimized.
                frame.setExtendedState(JFrame.ICONIFIED);
            }
        });
        // надпись ErrorMsg
        errorLabel = new JLabel("Производится обновление ПО");
        errorLabel.setFont(new Font("Arial", Font.BOLD, 20));
        // панель
        panel = new JPanel(new GridBagLayout());
        // добавляем на панель
        panel.add(errorLabel);
        panel.add(btnClose);
        // добавляем на фрейм панель (и её содержимое добавится само)
        frame.add(panel);
        // Пакуем все добавленные компоненты, вычисляя для фрейма оптимальный размер
        frame.pack();
        // скрываем / открываем компоненты
        errorLabel.setVisible(true);
        btnClose.setVisible(!needLockInput); // в зависимости, от того, требуется ли зализить ввод

        if (!linuxX) { // не Linux с сервером X
            device.setFullScreenWindow(frame);
        } else { // открываем на весь экран
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        frame.setFocusable(true);
        // The flag is set before the frame is shown, so isLocked returns true from here on.
        screenLock.set(true); // обозначаем, что экран локнут

        frame.setVisible(true);
        // Always-on-top is applied after the frame becomes visible.
        frame.setAlwaysOnTop(true); // пин фрейма поверх остальных окон
        frame.setFocusableWindowState(true); // окно может получать фокус
        frame.requestFocus();

        if (needLockInput) {
            // обработчики нажатий на клавиатуру ничего не делают и событий не поглощают
            frame.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent e) {
                }
                @Override
                public void keyPressed(KeyEvent e) {
                }
                @Override
                public void keyReleased(KeyEvent e) {
                }
            });
            keyEventDispatcher = new KeyEventDispatcher() {
                @Override
                public boolean dispatchKeyEvent(KeyEvent e) {
                    return false;
                }
            };
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
            // AltTabStopper
            altTabStopper = AltTabStopper.create(frame);
        }

        LOG.info("<---------- LockScreen ---------->");
    }
    /**
     * This can run before any lockScreen call, because the null checks skip the missing frame and
     * stopper, and removing a null dispatcher does nothing.
     */
    public void unlockScreen() {
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }
        if (altTabStopper != null)
            altTabStopper.stop();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);

        screenLock.set(false);

        LOG.info("<---------- UnlockScreen ---------->");
    }

    /**
     * Requires an earlier lockScreen call, because errorLabel and btnClose are created there.
     */
    public void showErrorMsg() {
        errorLabel.setVisible(true);
        btnClose.setVisible(true);
        if (screenLockMonitor != null)
            screenLockMonitor.interrupt(); // останавливаем мониторинг работы

        LOG.info("<---------- Show Error on LockScreen ---------->");
    }

    /**
     * Эмуляция нажатия Alt + Tab
     */
    public void switchFocus() {
        try {
            Robot r = new Robot();
            r.keyPress(KeyEvent.VK_ALT);
            r.keyPress(KeyEvent.VK_TAB);
            // Alt and Tab are held for 1000 ms, then released in reverse order so they register as
            // one combination.
            r.delay(1000);
            r.keyRelease(KeyEvent.VK_TAB);
            r.keyRelease(KeyEvent.VK_ALT);

            LOG.info("<---------- SwitchFocus ---------->");
        } catch (AWTException e) {
            // new Robot throws AWTException where low-level input control is not allowed. The
            // error is logged and no keys are sent.
            LOG.error("{}", e);
        }
    }

    public boolean isLocked() {
    	return screenLock.get();
    }

}
