package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import com.miterix.arestale.MainMidlet;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * Digit keys 0-9 are bits 0-9, the game actions UP, DOWN, LEFT, RIGHT and FIRE are 0x400,
     * 0x800, 0x1000, 0x2000 and 0x4000, the left soft key 0x8000 and the right one 0x10000. Any
     * other key is 0.
     */
    public static int mapKeyCode(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 1 << (keyCode - Canvas.KEY_NUM0);
        }
        if (keyCode == -6) {
            return 0x8000;
        }
        if (keyCode == -7) {
            return 0x10000;
        }
        int gameAction;
        try {
            gameAction = MainMidlet.getCanvasInstance().getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        switch (gameAction) {
        case Canvas.UP:
            return 0x400;
        case Canvas.DOWN:
            return 0x800;
        case Canvas.LEFT:
            return 0x1000;
        case Canvas.RIGHT:
            return 0x2000;
        case Canvas.FIRE:
            return 0x4000;
        default:
            return 0;
        }
    }

    public static Image loadImage(String resourcePath) throws IOException {
        return Image.createImage(resourcePath);
    }
}
