/*
 * Returns to the first page when activated, by asking the screen to go home, which trims its page
 * stack to one page.
 */
package ru.lormemex.handler;

import ru.lormemex.AppMain;

/**
 * Goes back to the first page.
 */
public final class MenuHandler extends Chapter {
    public MenuHandler(final String name, final String pos, final String value, final String id) {
        super(name, pos, value, id);
    }

    public void activate() {
        AppMain.instance.getScreen().home();
    }
}
