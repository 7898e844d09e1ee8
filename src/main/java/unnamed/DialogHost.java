package unnamed;

/**
 * The screen that a purchase dialog returns to and tells whether the purchase went through.
 */
public interface DialogHost extends GameScreen {

    void setPurchaseResult(boolean purchased);
}
