package ru.lormemex.view.item;

import java.util.Vector;

import ru.lormemex.handler.Chapter;

/**
 * Text item with soft keys of its own, which stand in for the page's of the same type while it is
 * selected.
 */
public final class ExtItem extends Styles {
    public Chapter[] items;

    public ExtItem(final String id, final String text, final Vector images, final String minHeight, final String bg,
        final Vector handlers) {
        super(id, text, images, minHeight, bg);
        items = new Chapter[handlers.size()];
        handlers.copyInto(items);
    }
}
