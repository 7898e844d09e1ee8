package com.miterix.arestale;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. The canvas is created once and made current on every start.
 */
public final class MainMidlet extends MIDlet {

    private static GameCanvas canvasInstance = null;

    public static GameCanvas getCanvasInstance() {
        return canvasInstance;
    }

    protected final void startApp() {
        if (canvasInstance == null) {
            canvasInstance = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(canvasInstance);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
