/*
 * Exercises PlayScreen in the emulated phone: the pause when another Displayable is shown, and the
 * left-soft-key skill-cap offer before and after a sent SMS.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.miterix.arestale.GameCanvas;
import com.miterix.arestale.Phone;

public class PlayScreenTest {

    private static final int HERO_COLOUR = 0xE0C040;

    private GameCanvas canvas;
    private final PlayScreen play = new PlayScreen();

    @Before
    public void startOnPlay() throws Exception {
        canvas = Phone.start();
        GameCanvas.setScreen(play);
    }

    @After
    public void unpaid() {
        // Restores the failed answer so later tests see failed sends unless they set another.
        SmsSender.answer = 2;
    }

    @Test
    public void hidingTheCanvasPausesPlayUntilTheNextKey() throws Exception {
        Display display = Phone.display().getDisplay();
        // Showing a Form hides the canvas, which must raise the pause flag.
        display.setCurrent(new Form("call"));
        Phone.waitUntil(() -> GameCanvas.pauseRequested);
        display.setCurrent(canvas);
        Phone.waitUntil(canvas::isShown);
        // The paused frame draws only the pause text, so the centre is not the hero's colour.
        assertNotEquals(HERO_COLOUR, Phone.centrePixel());

        // The key resumes play and does nothing else, so the offer is not opened.
        Phone.press(-6);
        Phone.waitUntil(() -> !GameCanvas.pauseRequested);
        // Gives a wrongly opened dialog time to become current before the check.
        Thread.sleep(200);
        assertSame(play, Phone.currentScreen());
        assertEquals(HERO_COLOUR, Phone.centrePixel());
    }

    @Test
    public void leftSoftKeyOffersTheSkillCapUntilItIsBought() throws Exception {
        // First offer: the dialog hosts this screen with five lines and one message; -7 declines
        // and returns to play.
        Phone.press(-6);
        Phone.waitUntil(() -> Phone.currentScreen() instanceof SmsPurchaseScreen);
        SmsPurchaseScreen dialog = (SmsPurchaseScreen) Phone.currentScreen();
        assertSame(play, dialog.host);
        assertEquals(5, dialog.messages.length);
        assertEquals(1, dialog.totalCount);
        Phone.press(-7);
        Phone.waitUntil(() -> Phone.currentScreen() == play);

        // With answer 0 the send succeeds: -6 opens, -6 sends, state 30 follows, and -7 returns.
        SmsSender.answer = 0;
        Phone.press(-6);
        Phone.waitUntil(() -> Phone.currentScreen() != play);
        Phone.press(-6);
        Phone.waitUntil(() -> ((SmsPurchaseScreen) Phone.currentScreen()).state == 30);
        Phone.press(-7);
        Phone.waitUntil(() -> Phone.currentScreen() == play);
        // The purchase is now reported, so -6 neither opens the offer nor pauses or hides the
        // canvas.
        Phone.press(-6);
        Thread.sleep(200);
        assertSame(play, Phone.currentScreen());
        assertFalse(GameCanvas.pauseRequested);
        assertTrue(canvas.isShown());
    }
}
