package com.miterix.arestale;

import java.util.TimerTask;

// Ends the key combo window once the timer fires
final class UpKeyResetTask extends TimerTask {

    /**
     * The canvas argument is ignored; only static state is touched.
     */
    UpKeyResetTask(GameCanvas canvas) {
    }

    public final void run() {
        GameCanvas.keyComboActive = false;
    }
}
