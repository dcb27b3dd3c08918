package ru.lormemex.view.block;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The top or bottom bar of a page: its items stacked over its background.
 */
public final class TagGroup extends SeparatorGroup {
    /**
     * "top", or else the bottom bar.
     */
    public String position;
    private final int bgColor;

    public TagGroup(final Vector items, final String bg, final String position) {
        super("", items); //$NON-NLS-1$
        this.bgColor = parseColor(bg);
        this.position = position;
    }

    /**
     * Lays the items out again to the width and sums their heights.
     */
    public void refresh() {
        setWidth(width);
    }

    public void paint(final Graphics g, final int x, final int y) {
        g.setColor(bgColor);
        g.fillRect(x, y, width, height);
        super.paint(g, x, y);
    }
}
