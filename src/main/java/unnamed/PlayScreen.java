/*
 * Runs play on shared GameCanvas statics: the pause flag, the per-frame press mask and the music
 * player. update reads the mask and then clears it on every frame. paint draws either the pause
 * text alone or the hero with the buy label. A successful result reported through
 * setPurchaseResult removes the offer for good.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

import com.miterix.arestale.GameCanvas;
import com.miterix.arestale.ImageCache;
import com.miterix.arestale.MainMidlet;

/**
 * The play screen: the hero, centred. It pauses while the canvas is hidden and offers the skill
 * cap on the left soft key until it is bought.
 */
public final class PlayScreen implements DialogHost {

    /**
     * Lines handed to the dialog: skill level full, buy the skill cap, just one SMS, 2 yuan per
     * message, send?
     */
    private static final String[] SKILL_CAP_OFFER = {
            "当前技能等级已满",
            "购买技能上限",
            "只需发送一条短信",
            "该信息资费2元/条",
            "是否发送？"
    };

    /**
     * Keeps the music start to the first unpaused frame only.
     */
    private boolean playStarted = false;
    private boolean skillCapBought = false;

    public final void onHide() {
        GameCanvas.pauseRequested = true;
    }

    /**
     * A false result never undoes an earlier purchase.
     */
    public final void setPurchaseResult(boolean purchased) {
        if (purchased) {
            skillCapBought = true;
        }
    }

    public final void update() {
        if (GameCanvas.pauseRequested) {
            // While paused, a key only resumes play; the clear at the end stops that same press
            // from also acting on play.
            if (GameCanvas.pressedSinceReset != 0) {
                GameCanvas.pauseRequested = false;
            }
        } else {
            if (!playStarted) {
                playStarted = true;
                // musicPlayer stays null when the player could not be set up.
                if (GameCanvas.musicPlayer != null) {
                    try {
                        GameCanvas.musicPlayer.start();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 0x8000 is the left soft key's bit from DeviceUtil.mapKeyCode.
            if (!skillCapBought && (GameCanvas.pressedSinceReset & 0x8000) != 0) {
                // The dialog gets this screen as its host, so its answer comes back through
                // setPurchaseResult; the last byte becomes its total count of one message.
                GameCanvas.setScreen(new SmsPurchaseScreen(this, SKILL_CAP_OFFER, (byte) 0, (byte) 1));
            }
        }
        // Cleared every frame so each press is acted on once.
        GameCanvas.pressedSinceReset = 0;
    }

    public final void paint(Graphics g) {
        int screenWidth = MainMidlet.getCanvasInstance().getWidth();
        int screenHeight = MainMidlet.getCanvasInstance().getHeight();
        Font font = g.getFont();
        // Paused frames draw only the pause text and return, so the hero is hidden.
        if (GameCanvas.pauseRequested) {
            final String string = "暂停";
            g.setColor(0x55ACDE);
            // Centred by halving the spare room, e.g. width 240 and a 24-pixel string give x =
            // 108; anchor 0 is top-left.
            g.drawString(string, (screenWidth - font.stringWidth(string)) >> 1,
                    (screenHeight - font.getHeight()) >> 1, 0);
            return;
        }
        Image hero = ImageCache.getInstance().getImage("/mp.anu", 0);
        if (hero != null) {
            g.drawImage(hero, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (!skillCapBought) {
            final String string = "购买";
            g.setColor(0x55ACDE);
            // Bottom-left with a 1-pixel margin, e.g. y = 320 - 16 - 1 = 303 for a 16-pixel font.
            g.drawString(string, 1, screenHeight - font.getHeight() - 1, 0);
        }
    }
}
