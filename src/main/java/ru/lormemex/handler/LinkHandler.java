package ru.lormemex.handler;

import ru.lormemex.AppMain;

/**
 * Loads the page named by the value; the request carries the current page's form fields.
 */
public final class LinkHandler extends Chapter {
    public LinkHandler(final String name, final String pos, final String value, final String id) {
        super(name, pos, value, id);
    }

    public void activate() {
        AppMain.instance.getScreen().load(value);
    }
}
