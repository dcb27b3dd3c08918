package ru.lormemex.handler;

import ru.lormemex.AppMain;

/**
 * Goes back to the previous intro message of the current page.
 */
public final class MessageBackHandler extends Chapter {
    public MessageBackHandler(final String name, final String pos, final String value, final String id) {
        super(name, pos, value, id);
    }

    public void activate() {
        AppMain.instance.getScreen().getCurrentPage().previousPage();
    }
}
