/*
 * Holds the wait-animation frames and draws the one at frameIndex centered in its width and
 * height; ScreenPanel sets the size and advances frameIndex.
 */
package ru.lormemex.ui.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lormemex.data.ImageCache;
import ru.lormemex.view.BaseItem;

/**
 * Draws the current frame of the wait animation centered in its area.
 */
public final class SpinnerView extends BaseItem {
    Image[] frames = ImageCache.getInstance().getWaitImages();

    int frameIndex;

    public SpinnerView(final int width, final int height) {
        super(""); //$NON-NLS-1$
        super.height = height;
        super.width = width;
        frameIndex = 0;
    }

    public void paint(final Graphics g, final int x, final int y) {
        // E.g. an area 100 wide and a frame 20 wide put the frame 40 pixels in.
        g.drawImage(frames[frameIndex], x + (width - frames[frameIndex].getWidth()) / 2, y + (height - frames[frameIndex].getHeight()) / 2, 0);
    }

}
