package ru.lormemex.handler;

/**
 * The "fire" soft key. PageView gives it its meaning: it fires the selected item, turns the
 * player's picture, or moves on to the next intro message.
 */
public final class BackItem extends Chapter {
    public BackItem(final String name, final String pos, final String value, final String id) {
        super(name, pos, value, id);
    }

    public void activate() {
    }
}
