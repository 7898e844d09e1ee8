package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that GameCanvas updates and then paints once per frame.
 */
public interface GameScreen {

    void update();

    void paint(Graphics g);
}
