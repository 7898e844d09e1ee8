/*
 * Starts the game, checks the logo screen, then checks that one key reaches play.
 */
package com.miterix.arestale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.InitialScreen;
import unnamed.PlayScreen;

public class MainMidletTest {

    @Test
    public void startsOnTheLogoAndAKeyStartsPlay() throws Exception {
        GameCanvas canvas = Phone.start();
        assertSame(canvas, Phone.display().getCurrent());
        assertTrue(Phone.currentScreen() instanceof InitialScreen);
        // 0x55ACDE is expected at the logo's centre, and 0xE0C040, the hero's colour, once play
        // begins.
        assertEquals(0x55ACDE, Phone.centrePixel());
        Image logo = ImageCache.getInstance().getImage("/logo.anu", 0);

        Phone.press(Canvas.KEY_NUM5);
        // Music starts on PlayScreen's first unpaused update, so this also waits for play to have
        // run.
        Phone.waitUntil(() -> GameCanvas.musicPlayer.getState() == Player.STARTED);
        assertTrue(Phone.currentScreen() instanceof PlayScreen);
        assertEquals(0xE0C040, Phone.centrePixel());
        assertNotSame("the logo is dropped from the cache", logo, ImageCache.getInstance().getImage("/logo.anu", 0));
    }
}
