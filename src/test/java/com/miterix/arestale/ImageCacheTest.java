/*
 * Checks ImageCache through its singleton: one loaded image per path and index, which calls fill
 * the second frame rect, and which removals drop which entries.
 */
package com.miterix.arestale;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.FrameRect;

public class ImageCacheTest {

    private final ImageCache cache = ImageCache.getInstance();

    @Before
    public void startThePhone() throws Exception {
        Phone.start();
    }

    @Test
    public void getImageLoadsIndexZeroOfListedFoldersOnceEach() {
        Image hero = cache.getImage("/mp.anu", 0);
        assertNotNull(hero);
        // The same object comes back, so the image is cached rather than reloaded.
        assertSame(hero, cache.getImage("/mp.anu", 0));
        assertNotNull(cache.getImage("/explode.anu", 0));
        // Index 1 of this path and the path without its extension both give null.
        assertNull(cache.getImage("/mp.anu", 1));
        assertNull(cache.getImage("/mp", 0));
    }

    @Test
    public void getFrameRectsFillsTheSecondSlotOnlyForItsCases() {
        // With these arguments the second slot is filled only for boss1 at index 0, huo.anu with
        // last argument 1, and the unlisted path at index 7 with last argument 3.
        FrameRect[] rects = cache.getFrameRects("/boss1.anu", 0, 3, 4, 5, 6, 0);
        assertNotNull(rects[0]);
        assertNotNull(rects[1]);
        assertNull(cache.getFrameRects("/boss1.anu", 1, 3, 4, 5, 6, 0)[1]);
        assertNull(cache.getFrameRects("/huo.anu", 0, 3, 4, 5, 6, 2)[1]);
        assertNotNull(cache.getFrameRects("/huo.anu", 0, 3, 4, 5, 6, 1)[1]);
        assertNotNull(cache.getFrameRects("/unlisted", 7, 3, 4, 5, 6, 3)[1]);
    }

    @Test
    public void removalDropsOnlyTheEntriesItNames() {
        Image boss1 = cache.getImage("/boss1.anu", 0);
        Image boss2 = cache.getImage("/boss2.anu", 0);
        // removeByPrefix makes boss1 load anew but leaves boss2 cached.
        ImageCache.removeByPrefix("/boss1.anu");
        assertNotSame(boss1, cache.getImage("/boss1.anu", 0));
        assertSame(boss2, cache.getImage("/boss2.anu", 0));

        // removeImage drops only the path plus ".exe", not what loadImage keeps under the bare path.
        Image logo = ImageCache.loadImage("/logo");
        assertNotNull(logo);
        ImageCache.removeImage("/logo");
        assertSame(logo, ImageCache.loadImage("/logo"));

        // clearCache drops both getImage and loadImage entries.
        ImageCache.clearCache();
        assertNotSame(boss2, cache.getImage("/boss2.anu", 0));
        assertNotSame(logo, ImageCache.loadImage("/logo"));
    }
}
