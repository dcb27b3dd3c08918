/*
 * Keeps a vertical scroll offset in pixels over items stacked at their own heights and derives the
 * rest from it. top() sums heights to place an item, isShown() tests it against the window from
 * scroll to scroll+height, and updateScrollBar() clamps scroll and sizes the thumb. Key steps move
 * the selection only to a selectable item already in view and otherwise scroll, while touch steps
 * always scroll. paint() recomputes the bar and clips to the block. It draws the visible items,
 * the selected one in the selection colours when expanded and a Styles, then the bar, and it
 * restores the caller's clip.
 */
package ru.lormemex.view.block;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ru.lormemex.view.BaseItem;
import ru.lormemex.view.item.Styles;

/**
 * Vertical list that scrolls, with a scroll bar at its right and its selected item in the
 * selection colours.
 */
public final class ListBlock extends Content {
    public static int scrollWidth = 7;
    public static int scrollThumbWidth = 5;
    public static int scrollGap = 2;

    private final int scrollPrimary;
    private final int scrollSecondary;
    private final int scrollBg;
    private int selBg;
    private int selFont;
    private int scroll;
    private int thumbY;
    private int thumbHeight;

    public ListBlock(final Vector items, final String bg, final String scrollPrimary, final String scrollSecondary,
        final String scrollBg) {
        super(items, bg);
        this.scrollPrimary = parseColor(scrollPrimary);
        this.scrollSecondary = parseColor(scrollSecondary);
        this.scrollBg = parseColor(scrollBg);
    }

    /**
     * Background and text colours of the selected item.
     */
    public void setSelectionColors(final String selBg, final String selFont) {
        this.selBg = parseColor(selBg);
        this.selFont = parseColor(selFont);
    }

    public void layoutHeight(final int h) {
        height = h;
    }

    public void relayout() {
        for (int i = 0; i < items.size(); i++) {
            // Items are narrowed to leave room for the bar and a gap on each side (7 + 2 * 2 = 11
            // pixels by default), whether or not a bar is drawn.
            item(i).setWidth(width - scrollWidth - 2 * scrollGap);
        }
    }

    private int top(final int index) {
        int y = 0;
        // Sums the heights of all earlier items, so each call is linear in index;
        // top(items.size()) is the height of the whole list.
        for (int i = 0; i < index; i++) {
            y += item(i).height;
        }
        return y;
    }

    private boolean isShown(final int index) {
        return top(index) < scroll + height && top(index) + item(index).height > scroll;
    }

    /**
     * Keeps the scroll inside the list and places the thumb; no bar when all of it fits.
     */
    public void updateScrollBar() {
        final int total = top(items.size());
        // The upper bound is applied first and 0 last, so a list shorter than the block, where
        // total - height is negative, scrolls to 0.
        scroll = Math.max(0, Math.min(scroll, total - height));
        thumbHeight = 0;
        thumbY = 0;
        if (total > height) {
            // The thumb is proportional to the visible share but never shorter than
            // scrollThumbWidth: a height of 100 over a total of 400 gives 25, and a scroll of 150
            // out of the possible 300 puts it at 150 * 75 / 300 = 37.
            thumbHeight = Math.max(scrollThumbWidth, height * height / total);
            thumbY = scroll * (height - thumbHeight) / (total - height);
        }
    }

    public boolean isAtTop() {
        return scroll == 0;
    }

    public boolean isAtBottom() {
        return scroll >= top(items.size()) - height;
    }

    public boolean isBlocked() {
        // A selected item that is scrolled out of view does not count as blocking.
        return super.isBlocked() && isShown(selected);
    }

    public void step(final boolean up, final boolean repeating) {
        step(up, false, repeating, 10.0);
    }

    /**
     * A touch scrolls by percent of the height. A key selects the next selectable item once it
     * is in view, and scrolls it fully in; else it scrolls on. A collapsed list expands.
     */
    public void step(final boolean up, final boolean touch, final boolean repeating, final double percent) {
        if (!touch) {
            expanded = true;
            // With no selection, up starts past the end and down starts at -1, so the first pass
            // lands on the last or the first item.
            int next = selected == -1 && up ? items.size() : selected;
            do {
                next += up ? -1 : 1;
            } while (next >= 0 && next < items.size() && !isSelectable(next));
            if (next >= 0 && next < items.size() && isShown(next)) {
                selected = next;
                // Scrolls just enough to show the whole item: min brings its top into view from
                // above and max brings its bottom in from below, and for an item taller than the
                // block its bottom wins.
                scroll = Math.max(Math.min(scroll, top(next)), top(next) + item(next).height - height);
                updateScrollBar();
                return;
            }
        }
        // At the default 10 percent, a 200-pixel block scrolls 20 pixels per step.
        final int by = (int) (height * percent / 100);
        scroll += up ? -by : by;
        updateScrollBar();
    }

    public BaseItem hitTest(final int x, final int y) {
        int itemY = -scroll;
        for (int i = 0; i < items.size(); i++) {
            // y is relative to the block, so item positions are shifted by the scroll; a touch on
            // an item that cannot be selected returns null and keeps the old selection.
            if (y >= itemY && y < itemY + item(i).height) {
                if (!isSelectable(i)) {
                    return null;
                }
                selected = i;
                expanded = true;
                return item(i);
            }
            itemY += item(i).height;
        }
        return null;
    }

    public void paint(final Graphics g, final int x, final int y) {
        updateScrollBar();
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipWidth = g.getClipWidth();
        final int clipHeight = g.getClipHeight();
        g.clipRect(x, y, width, height);
        g.setColor(bgColor);
        g.fillRect(x, y, width, height);
        int itemY = y - scroll;
        for (int i = 0; i < items.size(); i++) {
            final BaseItem item = item(i);
            // Only items that overlap the block are painted.
            if (itemY + item.height > y && itemY < y + height) {
                if (i == selected && expanded && item instanceof Styles) {
                    ((Styles) item).paint(g, x, itemY, selBg, selFont);
                } else {
                    item.paint(g, x, itemY);
                }
            }
            itemY += item.height;
        }
        if (thumbHeight > 0) {
            final int barX = x + width - scrollGap - scrollWidth;
            g.setColor(scrollBg);
            g.fillRect(barX, y, scrollWidth, height);
            g.setColor(scrollPrimary);
            // The thumb is inset one pixel from the bar's left edge and outlined in the secondary
            // colour.
            g.fillRect(barX + 1, y + thumbY, scrollThumbWidth, thumbHeight);
            g.setColor(scrollSecondary);
            g.drawRect(barX + 1, y + thumbY, scrollThumbWidth - 1, thumbHeight - 1);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
