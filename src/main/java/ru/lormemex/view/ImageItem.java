/*
 * Lays out and paints a horizontal row of images: setWidth fits each image to the item width and
 * fixes the height, then paint centres each fitted image vertically in that height. setWidth must
 * run before paint, since paint reads the fitted images it stores.
 */
package ru.lormemex.view;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lormemex.util.ImageScaler;
import ru.lormemex.util.TextAlign;

/**
 * A row of images, aligned left, right or centred; an image wider than the item is scaled down
 * to its width.
 */
public final class ImageItem extends BaseItem {
    /**
     * Gap in pixels between the images and at the sides.
     */
    public static int imageGap = 5;

    private final Vector images;
    private final Image[] shown;
    private final int minHeight;
    private final int alignment;
    private final int bgColor;

    public ImageItem(final String minHeight, final String align, final String bg, final Vector images) {
        super(""); //$NON-NLS-1$
        this.minHeight = parseHeight(minHeight);
        this.alignment = TextAlign.parseAlignment(align);
        this.bgColor = parseColor(bg);
        this.images = images;
        this.shown = new Image[images.size()];
    }

    public void setWidth(final int w) {
        width = w;
        int imageHeight = 0;
        for (int i = 0; i < shown.length; i++) {
            final Image image = (Image) images.elementAt(i);
            shown[i] = image;
            // Only images wider than the item are scaled, keeping their aspect: 200x100 into width
            // 120 becomes 120x60; the height stays at least 1.
            if (image.getWidth() > w) {
                shown[i] = ImageScaler.scale(image, w, Math.max(1, image.getHeight() * w / image.getWidth()));
            }
            imageHeight = Math.max(imageHeight, shown[i].getHeight());
        }
        // The tallest fitted image plus vertical padding, but never under the parsed minimum
        // height.
        height = Math.max(minHeight, imageHeight + 2 * Dimens.paddingY);
    }

    public void paint(final Graphics g, final int x, final int y) {
        g.setColor(bgColor);
        g.fillRect(x, y, width, height);
        // Starting at minus one gap counts gaps only between images: widths 40 and 30 with gap 5
        // give 75.
        int rowWidth = -imageGap;
        for (int i = 0; i < shown.length; i++) {
            rowWidth += shown[i].getWidth() + imageGap;
        }
        int imageX = x + imageGap;
        // Alignment 3 centres the row, 2 right-aligns it inside a side gap, anything else starts
        // one gap from the left.
        if (alignment == 3) {
            imageX = x + (width - rowWidth) / 2;
        } else if (alignment == 2) {
            imageX = x + width - imageGap - rowWidth;
        }
        for (int i = 0; i < shown.length; i++) {
            g.drawImage(shown[i], imageX, y + (height - shown[i].getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            imageX += shown[i].getWidth() + imageGap;
        }
    }
}
