/*
 * Runs the game's frame loop and input handling on a full-screen canvas. A background thread asks
 * for a repaint about every 40 ms, and each paint clears the screen, updates the current
 * GameScreen and then draws it. Key events become bitmasks of mapped key codes, kept in static
 * fields that screens read and that setScreen zeroes. Pressing the same key group twice within 500
 * ms opens a 4 s combo window, which a timer task closes. A MIDI player is prepared once when the
 * canvas is built.
 */
package com.miterix.arestale;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.DeviceUtil;
import unnamed.GameScreen;
import unnamed.InitialScreen;
import unnamed.PlayScreen;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Bitmasks of mapped key codes, public and static so screens can read them: pressedSinceReset
     * and releasedKeys only gain bits until setScreen zeroes them, while heldKeys also loses bits
     * on release.
     */
    public static int pressedSinceReset = 0;
    public static int releasedKeys = 0;
    public static int heldKeys = 0;
    private int pressedKeys = 0;
    /**
     * Time of the previous press in each key group. Because these start at 0, the gap on a first
     * press is the whole current time, so a first press never passes the 500 ms double-tap test.
     */
    private long lastRightKeyTime = 0;
    private long lastLeftKeyTime = 0;
    private long lastUpKeyTime = 0;
    private long lastDownKeyTime = 0;
    private long lastFireKeyTime = 0;
    /**
     * Set to true by keyPressed and back to false by a reset task on the timer's own thread, so it
     * can change between two frames without any key event.
     */
    public static boolean keyComboActive = false;
    public static boolean pauseRequested = false;
    /**
     * A single Timer runs every reset task on its background thread; pendingTask is shared by all
     * four direction groups, and any earlier one is cancelled before a new one is scheduled.
     */
    private Timer timer = new Timer();
    private TimerTask pendingTask = null;
    private TimerTask fireKeyTask = null;
    private static GameScreen currentScreen;
    /**
     * Latest press time per direction group, exposed for screens; in this class they are only
     * written, never compared.
     */
    public static long upKeyPressTime = 0;
    public static long leftKeyPressTime = 0;
    public static long downKeyPressTime = 0;
    public static long rightKeyPressTime = 0;

    public static Player musicPlayer = null;

    public static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public GameCanvas() {
        setFullScreenMode(true);
        // Any failure while setting up music is printed and ignored, so musicPlayer can stay null,
        // or exist with its volume unset, and the canvas still starts.
        try {
            InputStream is = getClass().getResourceAsStream("/sound.mid");
            musicPlayer = Manager.createPlayer(is, "audio/midi");
            musicPlayer.realize();
            VolumeControl vc = (VolumeControl) musicPlayer.getControl("VolumeControl");
            vc.setLevel(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first screen is set before the frame thread starts, because paint calls
        // currentScreen without a null check.
        setScreen(new InitialScreen());
        new Thread(this).start();
    }

    public final void run() {
        long startTime;
        try {
            while (true) {
                // Frames are paced at about 40 ms: a frame that takes 15 ms then sleeps 25 ms,
                // close to 25 frames a second, while a frame of 40 ms or more starts the next one
                // at once.
                startTime = System.currentTimeMillis();
                repaint();
                serviceRepaints();
                long timeTaken = System.currentTimeMillis() - startTime;
                if (timeTaken < 40) {
                    Thread.sleep(40 - timeTaken);
                }
            }
        } catch (Exception e) {
            // Any exception that reaches here ends the loop, and no more frames are requested
            // after the message.
            System.out.println("Error " + e);
        }
    }

    protected final void keyPressed(int keyCode) {
        int mappedKeyCode;
        long currentTime;

        // The groups below are tested with else-if in order, so a code whose bits fall in several
        // masks counts only for the first group it matches.
        mappedKeyCode = DeviceUtil.mapKeyCode(keyCode);

        currentTime = System.currentTimeMillis();

        // A second press of the same key group (RIGHT or 6, LEFT or 4, UP or 2, DOWN or 8, FIRE or 5)
        // within 500 ms opens a 4 s combo window
        if ((mappedKeyCode & 0x2040) != 0) {
            // With the last right press at 1000 ms and this one at 1300 ms, the 300 ms gap opens
            // the window. A further quick press while the window is open is ignored, but it still
            // moves the last press time.
            if (currentTime - this.lastRightKeyTime < 500 && !keyComboActive) {
                keyComboActive = true;
                if (this.pendingTask != null) {
                    this.pendingTask.cancel();
                }
                this.pendingTask = new RightKeyResetTask(this);
                this.timer.schedule(this.pendingTask, 4000);
            }
            this.lastRightKeyTime = currentTime;
            rightKeyPressTime = currentTime;
        } else if ((mappedKeyCode & 0x1010) != 0) {
            if (currentTime - this.lastLeftKeyTime < 500 && !keyComboActive) {
                keyComboActive = true;
                if (this.pendingTask != null) {
                    this.pendingTask.cancel();
                }
                this.pendingTask = new LeftKeyResetTask(this);
                this.timer.schedule(this.pendingTask, 4000);
            }
            this.lastLeftKeyTime = currentTime;
            leftKeyPressTime = currentTime;
        } else if ((mappedKeyCode & 0x404) != 0) {
            if (currentTime - this.lastUpKeyTime < 500 && !keyComboActive) {
                keyComboActive = true;
                if (this.pendingTask != null) {
                    this.pendingTask.cancel();
                }
                this.pendingTask = new UpKeyResetTask(this);
                this.timer.schedule(this.pendingTask, 4000);
            }
            this.lastUpKeyTime = currentTime;
            upKeyPressTime = currentTime;
        } else if ((mappedKeyCode & 0x900) != 0) {
            if (currentTime - this.lastDownKeyTime < 500 && !keyComboActive) {
                keyComboActive = true;
                if (this.pendingTask != null) {
                    this.pendingTask.cancel();
                }
                this.pendingTask = new DownKeyResetTask(this);
                this.timer.schedule(this.pendingTask, 4000);
            }
            this.lastDownKeyTime = currentTime;
            downKeyPressTime = currentTime;
        } else if ((mappedKeyCode & 0x4020) != 0) {
            // Unlike the direction groups, fire skips the keyComboActive check and has its own
            // fireKeyTask, so every fire double-tap within 500 ms restarts its 4 s task, even
            // during a direction combo.
            if (currentTime - this.lastFireKeyTime < 500) {
                if (this.fireKeyTask != null) {
                    this.fireKeyTask.cancel();
                }
                this.fireKeyTask = new FireKeyTask(this);
                this.timer.schedule(this.fireKeyTask, 4000);
            }
            this.lastFireKeyTime = currentTime;
        }

        // Storing the state (accumulating pressed keys)
        this.pressedKeys |= mappedKeyCode;
        // All three masks get the bit, so a key pressed and released between two frames still
        // shows in pressedSinceReset even though heldKeys has already lost it.
        pressedSinceReset |= mappedKeyCode;
        heldKeys |= mappedKeyCode;
    }

    protected final void keyReleased(int keyCode) {
        int keyBit = DeviceUtil.mapKeyCode(keyCode);

        releasedKeys |= keyBit;
        // Only the released bits are cleared from heldKeys. pressedSinceReset and releasedKeys
        // keep accumulating until setScreen.
        heldKeys &= ~keyBit;
    }

    public final void paint(Graphics graphics) {
        // The whole canvas is cleared to black (color 0) on every frame, and the screen's update
        // runs before its paint, so game logic advances once per painted frame at the run loop's
        // pace.
        graphics.setFont(defaultFont);
        graphics.setColor(0);
        graphics.fillRect(0, 0, MainMidlet.getCanvasInstance().getWidth(), MainMidlet.getCanvasInstance().getHeight());
        currentScreen.update();
        currentScreen.paint(graphics);
    }

    public static void setScreen(GameScreen screen) {
        // Switching screens zeroes all three key masks, so the new screen never sees presses that
        // were made for the previous one.
        pressedSinceReset = 0;
        releasedKeys = 0;
        heldKeys = 0;
        currentScreen = screen;
    }

    protected final void hideNotify() {
        super.hideNotify();
        // Only a PlayScreen is told that the canvas was hidden; other screens get no call.
        if (currentScreen instanceof PlayScreen) {
            ((PlayScreen) currentScreen).onHide();
        }
    }
}
