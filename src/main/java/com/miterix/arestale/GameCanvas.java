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

    public static int pressedSinceReset = 0;
    public static int releasedKeys = 0;
    public static int heldKeys = 0;
    private int pressedKeys = 0;
    private long lastSoftKeyTime = 0;
    private long lastActionKeyTime = 0;
    private long lastArrowKeyTime = 0;
    private long lastNumberKeyTime = 0;
    private long lastComboKeyTime = 0;
    public static boolean keyComboActive = false;
    public static boolean pauseRequested = false;
    private Timer timer = new Timer();
    private TimerTask pendingTask = null;
    private TimerTask comboTask = null;
    private static GameScreen currentScreen;
    public static long arrowKeyPressTime = 0;
    public static long actionKeyPressTime = 0;
    public static long numberKeyPressTime = 0;
    public static long softKeyPressTime = 0;

    public static Player musicPlayer = null;

    public static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * If player setup fails, musicPlayer may stay null or keep its default volume. The screen is
     * set before the loop thread starts, so the first paint has one.
     */
    public GameCanvas() {
        setFullScreenMode(true);
        try {
            InputStream is = getClass().getResourceAsStream("/sound.mid");
            musicPlayer = Manager.createPlayer(is, "audio/midi");
            musicPlayer.realize();
            VolumeControl vc = (VolumeControl) musicPlayer.getControl("VolumeControl");
            vc.setLevel(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setScreen(new InitialScreen());
        new Thread(this).start();
    }

    public final void run() {
        long startTime;
        try {
            // Targets 40 ms per frame, at most 25 fps. For example, a 15 ms frame sleeps 25 ms,
            // and a 55 ms frame does not sleep. Any exception ends the loop for good.
            while (true) {
                startTime = System.currentTimeMillis();
                repaint();
                // Blocks until paint finishes, so timeTaken includes update and draw.
                serviceRepaints();
                long timeTaken = System.currentTimeMillis() - startTime;
                if (timeTaken < 40) {
                    Thread.sleep(40 - timeTaken);
                }
            }
        } catch (Exception e) {
            System.out.println("Error " + e);
        }
    }

    protected final void keyPressed(int keyCode) {
        int mappedKeyCode;
        long currentTime;

        mappedKeyCode = DeviceUtil.mapKeyCode(keyCode);

        currentTime = System.currentTimeMillis();

        // A second press of the same key group within 500 ms opens a 4 s combo window
        if ((mappedKeyCode & 0x2040) != 0) {
            // While a window is open, further double presses do not extend it. The four groups
            // share pendingTask, so a new window cancels the old timer.
            if (currentTime - this.lastSoftKeyTime < 500 && !keyComboActive) {
                keyComboActive = true;
                if (this.pendingTask != null) {
                    this.pendingTask.cancel();
                }
                this.pendingTask = new SoftKeyResetTask(this);
                this.timer.schedule(this.pendingTask, 4000);
            }
            // Updated on every press, so each press starts a new 500 ms check.
            this.lastSoftKeyTime = currentTime;
            softKeyPressTime = currentTime;
        } else if ((mappedKeyCode & 0x1010) != 0) {
            if (currentTime - this.lastActionKeyTime < 500 && !keyComboActive) {
                keyComboActive = true;
                if (this.pendingTask != null) {
                    this.pendingTask.cancel();
                }
                this.pendingTask = new ActionKeyResetTask(this);
                this.timer.schedule(this.pendingTask, 4000);
            }
            this.lastActionKeyTime = currentTime;
            actionKeyPressTime = currentTime;
        } else if ((mappedKeyCode & 0x404) != 0) {
            if (currentTime - this.lastArrowKeyTime < 500 && !keyComboActive) {
                keyComboActive = true;
                if (this.pendingTask != null) {
                    this.pendingTask.cancel();
                }
                this.pendingTask = new ArrowKeyResetTask(this);
                this.timer.schedule(this.pendingTask, 4000);
            }
            this.lastArrowKeyTime = currentTime;
            arrowKeyPressTime = currentTime;
        } else if ((mappedKeyCode & 0x900) != 0) {
            if (currentTime - this.lastNumberKeyTime < 500 && !keyComboActive) {
                keyComboActive = true;
                if (this.pendingTask != null) {
                    this.pendingTask.cancel();
                }
                this.pendingTask = new NumberKeyResetTask(this);
                this.timer.schedule(this.pendingTask, 4000);
            }
            this.lastNumberKeyTime = currentTime;
            numberKeyPressTime = currentTime;
        } else if ((mappedKeyCode & 0x4020) != 0) {
            // This group never sets keyComboActive and keeps its own task.
            if (currentTime - this.lastComboKeyTime < 500) {
                if (this.comboTask != null) {
                    this.comboTask.cancel();
                }
                this.comboTask = new ComboClearTask(this);
                this.timer.schedule(this.comboTask, 4000);
            }
            this.lastComboKeyTime = currentTime;
        }

        // Storing the state (accumulating pressed keys)
        this.pressedKeys |= mappedKeyCode;
        pressedSinceReset |= mappedKeyCode;
        heldKeys |= mappedKeyCode;
    }

    protected final void keyReleased(int keyCode) {
        int keyBit = DeviceUtil.mapKeyCode(keyCode);

        releasedKeys |= keyBit;
        // keyBit ^ -1 is the bitwise complement, so only the released bits are cleared from
        // heldKeys. pressedSinceReset and releasedKeys keep accumulating until setScreen.
        heldKeys &= (keyBit ^ -1);
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(defaultFont);
        graphics.setColor(0);
        // Clears the whole canvas to black. Update then runs before draw within the same frame.
        graphics.fillRect(0, 0, MainMidlet.getCanvasInstance().getWidth(), MainMidlet.getCanvasInstance().getHeight());
        currentScreen.update();
        currentScreen.paint(graphics);
    }

    public static void setScreen(GameScreen screen) {
        // Input masks are reset so key state from the previous screen does not carry over.
        pressedSinceReset = 0;
        releasedKeys = 0;
        heldKeys = 0;
        currentScreen = null;
        currentScreen = screen;
    }

    protected final void hideNotify() {
        super.hideNotify();
        // Only a PlayScreen is told about the canvas being hidden.
        if (currentScreen instanceof PlayScreen) {
            ((PlayScreen) currentScreen).onHide();
        }
    }
}
