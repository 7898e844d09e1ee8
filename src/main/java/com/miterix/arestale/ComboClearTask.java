package com.miterix.arestale;

import java.util.TimerTask;

/**
 * Running this task changes nothing; scheduling it only replaces comboTask.
 */
final class ComboClearTask extends TimerTask {

    ComboClearTask(GameCanvas canvas) {
    }

    public final void run() {
    }
}
