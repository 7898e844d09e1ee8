package com.miterix.arestale;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameScreen;

/**
 * Starts the game once per test JVM in MicroEmulator's headless phone and presses its keys.
 */
public final class Phone {

    private Phone() {
    }

    public static GameCanvas start() throws Exception {
        if (MainMidlet.getCanvasInstance() == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", MainMidlet.class.getName()});
        }
        waitUntil(() -> MainMidlet.getCanvasInstance() != null && MainMidlet.getCanvasInstance().isShown());
        return MainMidlet.getCanvasInstance();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key; the phone hands both to the current Displayable in order. */
    public static void press(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    public static GameScreen currentScreen() {
        try {
            Field field = GameCanvas.class.getDeclaredField("currentScreen");
            field.setAccessible(true);
            return (GameScreen) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The colour that the current screen paints at the middle of the canvas. */
    public static int centrePixel() {
        GameCanvas canvas = MainMidlet.getCanvasInstance();
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        currentScreen().paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, canvas.getWidth() / 2, canvas.getHeight() / 2, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
