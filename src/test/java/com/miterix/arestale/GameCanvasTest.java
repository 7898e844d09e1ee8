/*
 * Drives GameCanvas through the emulated phone: key codes must arrive as DeviceUtil's one-bit
 * masks in heldKeys and releasedKeys, and the key-combo window must keep its timing.
 */
package com.miterix.arestale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import unnamed.PlayScreen;

public class GameCanvasTest {

    private GameCanvas canvas;

    @Before
    public void startOnPlayWithTheCapBought() throws Exception {
        canvas = Phone.start();
        // With the cap bought no key changes the screen, so the masks stay as the keys leave them.
        PlayScreen play = new PlayScreen();
        play.setPurchaseResult(true);
        GameCanvas.setScreen(play);
    }

    @Test
    public void keysReachTheCanvasAsOneBitMasks() throws Exception {
        // Each pair is a key code and the mask mapKeyCode gives it; game keys use the canvas's own
        // codes.
        int[][] keys = {
                {Canvas.KEY_NUM0, 0x1}, {Canvas.KEY_NUM9, 0x200},
                {canvas.getKeyCode(Canvas.UP), 0x400}, {canvas.getKeyCode(Canvas.DOWN), 0x800},
                {canvas.getKeyCode(Canvas.LEFT), 0x1000}, {canvas.getKeyCode(Canvas.RIGHT), 0x2000},
                {canvas.getKeyCode(Canvas.FIRE), 0x4000}, {-6, 0x8000}, {-7, 0x10000}};
        int released = 0;
        for (int[] key : keys) {
            // Pound is pressed and never released; the exact match below shows it leaves no bit in
            // heldKeys.
            Phone.display().keyPressed(Canvas.KEY_POUND);
            Phone.display().keyPressed(key[0]);
            Phone.waitUntil(() -> GameCanvas.heldKeys != 0);
            assertEquals(key[1], GameCanvas.heldKeys);
            Phone.display().keyReleased(key[0]);
            Phone.waitUntil(() -> GameCanvas.heldKeys == 0);
            // releasedKeys keeps every released bit, ending at 0x1FE01 after all nine keys.
            released |= key[1];
            assertEquals(released, GameCanvas.releasedKeys);
        }
        // Setting a screen must clear all three masks.
        GameCanvas.setScreen(new PlayScreen());
        assertEquals(0, GameCanvas.releasedKeys | GameCanvas.heldKeys | GameCanvas.pressedSinceReset);
    }

    @Test
    public void secondPressWithin500msOpensAFourSecondWindowThatIsNotExtended() throws Exception {
        // Past any press or window that another test left.
        Thread.sleep(600);
        Phone.waitUntil(() -> !GameCanvas.keyComboActive);
        int right = canvas.getKeyCode(Canvas.RIGHT);
        Phone.press(right);
        Thread.sleep(800);
        Phone.press(right);
        Thread.sleep(200);
        assertFalse("presses 800 ms apart", GameCanvas.keyComboActive);

        // This press comes 200 ms after the last one, inside 500 ms, so the window opens.
        Phone.press(right);
        Phone.waitUntil(() -> GameCanvas.keyComboActive);
        long opened = System.currentTimeMillis();
        Thread.sleep(1500);
        int left = canvas.getKeyCode(Canvas.LEFT);
        // Two more presses 1500 ms in; had they restarted the window it would close near 5500 ms
        // and fail the 5000 bound.
        Phone.press(left);
        Phone.press(left);
        Thread.sleep(2000);
        // At about 3500 ms the window is still open.
        assertTrue(GameCanvas.keyComboActive);
        Phone.waitUntil(() -> !GameCanvas.keyComboActive);
        long closed = System.currentTimeMillis() - opened;
        assertTrue("closed after " + closed + " ms", closed > 3500 && closed < 5000);
    }
}
