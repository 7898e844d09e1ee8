package com.miterix.arestale;

import java.util.TimerTask;

// Ends the key combo window once the timer fires
final class LeftKeyResetTask extends TimerTask {

    /**
     * The canvas argument is ignored; only static state is touched.
     */
    LeftKeyResetTask(GameCanvas canvas) {
    }

    public final void run() {
        GameCanvas.keyComboActive = false;
    }
}
