/*
 * Holds a vector of bands, stacks them vertically and forwards width, paint, activation and hide
 * calls to each band in order. setWidth() is where each band is laid out at the group's width and
 * the group's height becomes the sum of the band heights, so paint() depends on it having run.
 */
package ru.lormemex.view.block;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ru.lormemex.view.BaseItem;

/**
 * Items stacked one under the other, as wide as the group: the bands of a separator.
 */
public class SeparatorGroup extends BaseItem {
    protected final Vector bands;

    public SeparatorGroup(final String id, final Vector bands) {
        super(id);
        this.bands = bands;
    }

    public void setWidth(final int w) {
        width = w;
        height = 0;
        for (int i = 0; i < bands.size(); i++) {
            final BaseItem band = (BaseItem) bands.elementAt(i);
            band.setWidth(w);
            // Read after band.setWidth so that the band's height reflects the new width.
            height += band.height;
        }
    }

    public void paint(final Graphics g, final int x, final int y) {
        int bandY = y;
        for (int i = 0; i < bands.size(); i++) {
            final BaseItem band = (BaseItem) bands.elementAt(i);
            band.paint(g, x, bandY);
            // Each band starts where the one above it ended.
            bandY += band.height;
        }
    }

    public void setActive(final boolean active) {
        for (int i = 0; i < bands.size(); i++) {
            ((BaseItem) bands.elementAt(i)).setActive(active);
        }
    }

    public void onHide() {
        for (int i = 0; i < bands.size(); i++) {
            ((BaseItem) bands.elementAt(i)).onHide();
        }
    }
}
