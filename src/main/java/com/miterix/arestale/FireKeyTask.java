package com.miterix.arestale;

import java.util.TimerTask;

/**
 * Running this task changes nothing; scheduling it only replaces fireKeyTask.
 */
final class FireKeyTask extends TimerTask {

    FireKeyTask(GameCanvas canvas) {
    }

    public final void run() {
    }
}
