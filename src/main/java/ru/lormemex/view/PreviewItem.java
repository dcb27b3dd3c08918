/*
 * Loads a strip of thumbnail images on a worker thread the first time the item is made active,
 * then paints them left to right over a background fill. The constructor sets a starting height
 * from the given thumbnail height. run() downloads each id under the folder in turn, decodes it
 * and scales it when both sizes are positive. It appends the image to thumbs, grows height to fit
 * and asks the screen to refresh, so paint() shows whatever has arrived so far. A download or
 * decode failure skips only that id.
 */
package ru.lormemex.view;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lormemex.AppMain;
import ru.lormemex.data.HttpFetcher;
import ru.lormemex.util.ImageScaler;

/**
 * A row of thumbnails, fetched from the folder in the background once its page is active, scaled
 * to width x height when both are set, and shown as they arrive.
 */
public final class PreviewItem extends BaseItem implements Runnable {
    private final String folder;
    private final Vector ids;
    private final int thumbHeight;
    private final int thumbWidth;
    private final int bgColor;
    private final Vector thumbs = new Vector();
    private boolean fetching;

    public PreviewItem(final String id, final String folder, final Vector ids, final String height,
        final String width, final String bg) {
        super(id);
        this.folder = folder;
        this.ids = ids;
        // The height and width strings must parse as integers, or parseInt throws
        // NumberFormatException out of the constructor.
        this.thumbHeight = Integer.parseInt(height);
        this.thumbWidth = Integer.parseInt(width);
        this.bgColor = parseColor(bg);
        this.height = thumbHeight + 2 * Dimens.paddingY;
    }

    public void setActive(final boolean active) {
        // fetching is never reset, so the worker starts at most once per item even if the page is
        // made active again.
        if (active && !fetching) {
            fetching = true;
            new Thread(this).start();
        }
    }

    public void run() {
        for (int i = 0; i < ids.size(); i++) {
            try {
                final byte[] bytes = HttpFetcher.download(false, folder + ids.elementAt(i));
                Image thumb = Image.createImage(bytes, 0, bytes.length);
                if (thumbWidth > 0 && thumbHeight > 0) {
                    thumb = ImageScaler.scale(thumb, thumbWidth, thumbHeight);
                }
                thumbs.addElement(thumb);
                // Height only grows: with paddingY of 4, say, a 40-pixel thumb and then a 50-pixel
                // one leave height at 58.
                height = Math.max(height, thumb.getHeight() + 2 * Dimens.paddingY);
                AppMain.instance.getScreen().refresh();
            } catch (final Exception e) {
                // a thumbnail that cannot be had is left out
            }
        }
    }

    public void paint(final Graphics g, final int x, final int y) {
        g.setColor(bgColor);
        g.fillRect(x, y, width, height);
        // Each thumb advances the pen by its own width plus imageGap, and a gap also comes before
        // the first one.
        int thumbX = x + ImageItem.imageGap;
        for (int i = 0; i < thumbs.size(); i++) {
            final Image thumb = (Image) thumbs.elementAt(i);
            g.drawImage(thumb, thumbX, y + Dimens.paddingY, Graphics.TOP | Graphics.LEFT);
            thumbX += thumb.getWidth() + ImageItem.imageGap;
        }
    }
}
