package ru.lormemex.handler;

import ru.lormemex.AppMain;

/**
 * Goes back to the page under this one, loading it again when reload is set.
 */
public final class BackHandler extends Chapter {
    private final boolean reload;

    public BackHandler(final String name, final String pos, final String value, final boolean reload, final String id) {
        super(name, pos, value, id);
        this.reload = reload;
    }

    public void activate() {
        AppMain.instance.getScreen().back(reload);
    }
}
