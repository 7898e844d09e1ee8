/*
 * Carries one frame rectangle from ImageCache.getFrameRects as four final ints, so a built rect
 * never changes afterwards.
 */
package unnamed;

/**
 * One frame rect, as ImageCache.getFrameRects builds it.
 */
public final class FrameRect {

    public final int x;
    public final int y;
    public final int stateId;
    public final int width;

    public FrameRect(int x, int y, int stateId, int width) {
        this.x = x;
        this.y = y;
        this.stateId = stateId;
        this.width = width;
    }
}
