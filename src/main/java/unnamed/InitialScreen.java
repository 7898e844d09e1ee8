/*
 * Shows the logo until a key arrives, then drops its cache entries and switches to play.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.miterix.arestale.GameCanvas;
import com.miterix.arestale.ImageCache;
import com.miterix.arestale.MainMidlet;

/**
 * The first screen: the logo, centred, until any key is pressed.
 */
public final class InitialScreen implements GameScreen {

    public final void update() {
        // Any set bit counts, so any mapped key leaves the logo; this screen does not clear the
        // mask.
        if (GameCanvas.pressedSinceReset != 0) {
            ImageCache.removeByPrefix("/logo.anu");
            GameCanvas.setScreen(new PlayScreen());
        }
    }

    public final void paint(Graphics g) {
        Image logo = ImageCache.getInstance().getImage("/logo.anu", 0);
        if (logo != null) {
            // Centred by its own middle at half the canvas size, e.g. (120, 160) on 240x320;
            // nothing is drawn while getImage returns null.
            g.drawImage(logo, MainMidlet.getCanvasInstance().getWidth() >> 1,
                    MainMidlet.getCanvasInstance().getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
