/*
 * Caches Images in one static Hashtable keyed by resource path strings and loads any miss through
 * DeviceUtil.loadImage. getImage maps an animation name ending in .anu to the image file behind it
 * and stores it under the name joined to that path, while loadImage stores under the bare path.
 * removeByPrefix, removeImage and clearCache drop entries and then, except removeImage, ask for
 * garbage collection. getFrameRects builds one or two FrameRect objects for a frame and uses the
 * same animation names to choose whether the second exists.
 */
package com.miterix.arestale;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import unnamed.DeviceUtil;
import unnamed.FrameRect;

public final class ImageCache {
    /**
     * Created on the first getInstance call; the table is static, so the instance and the static
     * methods all share it.
     */
    private static ImageCache instance = null;
    private static Hashtable imageCache = new Hashtable();

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Each listed name has an image only at index 0; any other index, or a name that is not
     * listed, returns null without touching the cache. A name and its file can differ, for example
     * /huo.anu loads /firebird while /explode.anu loads /huo.
     */
    public final Image getImage(String folder, int index) {
        Image img = null;
        // For /mp.anu the stored key is /mp.anu/mp, so a later loadImage("/mp") does not find it
        // and loads a second copy.
        if (folder.equals("/mp.anu")) {
            if (index == 0) img = loadCachedImage("/mp", folder);
        } else if (folder.equals("/e1.anu")) {
            if (index == 0) img = loadCachedImage("/e1", folder);
        } else if (folder.equals("/e2.anu")) {
            if (index == 0) img = loadCachedImage("/e2", folder);
        } else if (folder.equals("/huo.anu")) {
            if (index == 0) img = loadCachedImage("/firebird", folder);
        } else if (folder.equals("/wind.anu")) {
            if (index == 0) img = loadCachedImage("/wind", folder);
        } else if (folder.equals("/thunder.anu")) {
            if (index == 0) img = loadCachedImage("/thunder", folder);
        } else if (folder.equals("/ice.anu")) {
            if (index == 0) img = loadCachedImage("/ice", folder);
        } else if (folder.equals("/explode.anu")) {
            if (index == 0) img = loadCachedImage("/huo", folder);
        } else if (folder.equals("/boss1.anu")) {
            if (index == 0) img = loadCachedImage("/boss1", folder);
        } else if (folder.equals("/boss2.anu")) {
            if (index == 0) img = loadCachedImage("/boss2", folder);
        } else if (folder.equals("/boss3.anu")) {
            if (index == 0) img = loadCachedImage("/boss3", folder);
        } else if (folder.equals("/boss4.anu")) {
            if (index == 0) img = loadCachedImage("/boss4", folder);
        } else if (folder.equals("/boss5.anu")) {
            if (index == 0) img = loadCachedImage("/boss5", folder);
        } else if (folder.equals("/dog.anu")) {
            if (index == 0) img = loadCachedImage("/e3", folder);
        } else if (folder.equals("/e4.anu")) {
            if (index == 0) img = loadCachedImage("/e4", folder);
        } else if (folder.equals("/little.anu")) {
            if (index == 0) img = loadCachedImage("/little", folder);
        } else if (folder.equals("/totem.anu")) {
            if (index == 0) img = loadCachedImage("/totem", folder);
        } else if (folder.equals("/logo.anu")) {
            if (index == 0) img = loadCachedImage("/logo", folder);
        }

        return img;
    }


    public final FrameRect[] getFrameRects(final String context, final int subId, int x, int y, int stateId, int width, int width2) {
        // rects[0] is always built, but rects[1] stays null unless width2 is 1 or 3, or the
        // context below matches with subId 0. Both rects get the same x, y, stateId and width, and
        // width2 only decides whether the second one exists.
        final FrameRect[] rects = new FrameRect[2];
        rects[0] = new FrameRect(x, y, stateId, width);
        boolean needsSecond = false;
        // For example, /boss1.anu with subId 0 and width2 0 gives two rects, /huo.anu with width2
        // 2 leaves rects[1] null, and an unlisted context with width2 3 still gives two.
        if (context.equals("/mp.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/e1.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/e2.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/huo.anu")) {

        } else if (context.equals("/wind.anu")) {

        } else if (context.equals("/ice.anu")) {

        } else if (context.equals("/thunder.anu")) {

        } else if (context.equals("/explode.anu")) {

        } else if (context.equals("/boss1.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/boss2.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/boss3.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/boss4.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/boss5.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/dog.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/e4.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/little.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/totem.anu")) {
            if (subId == 0) needsSecond = true;
        } else if (context.equals("/logo.anu")) {

        }

        if (width2 == 1 || width2 == 3 || needsSecond) rects[1] = new FrameRect(x, y, stateId, width);
        return rects;
    }

    private static Image loadCachedImage(String resourcePath, String contextPrefix) {
        try {
            Image cachedImage;
            // A hit returns the stored Image without reloading it.
            if ((cachedImage = (Image) imageCache.get(contextPrefix + resourcePath)) != null) {
                return cachedImage;
            }
            // A failed load is not stored, so the next call tries again. If DeviceUtil.loadImage
            // returned null, Hashtable.put would throw a NullPointerException, which the catch
            // turns into a printed message and a null result.
            Image newImage = DeviceUtil.loadImage(resourcePath);
            imageCache.put(contextPrefix + resourcePath, newImage);
            return newImage;
        } catch (Exception e) {
            System.out.println("Error loading Image " + resourcePath);
            return null;
        }
    }

    /**
     * Uses the same table as getImage but keys by the bare path, so the two methods never share an
     * entry for the same file.
     */
    public static Image loadImage(String resourcePath) {
        try {
            Image cachedImage;
            if ((cachedImage = (Image) imageCache.get(resourcePath)) != null) {
                return cachedImage;
            }
            Image newImage = DeviceUtil.loadImage(resourcePath);
            imageCache.put(resourcePath, newImage);
            return newImage;
        } catch (Exception e) {
            System.out.println("Error loading Image " + resourcePath);
            return null;
        }
    }

    public static void removeByPrefix(String prefix) {
        // Keys are matched by their text prefix: removeByPrefix("/mp.anu") drops the /mp.anu/mp
        // entry made by getImage, along with any bare-path key that starts with the same text.
        // System.gc only requests collection, and images still referenced elsewhere stay in
        // memory.
        Enumeration keys = imageCache.keys();
        while (keys.hasMoreElements()) {
            String key = String.valueOf(keys.nextElement());
            if (key.startsWith(prefix)) {
                imageCache.remove(key);
            }
        }
        System.gc();
    }

    public static void removeImage(String resourcePath) {
        // The key removed is the given path with .exe appended, not the path itself.
        imageCache.remove(resourcePath + ".exe");
    }

    public static void clearCache() {
        // Empties the whole table, including the entries from both getImage and loadImage, then
        // requests garbage collection.
        imageCache.clear();
        System.gc();
    }
}
