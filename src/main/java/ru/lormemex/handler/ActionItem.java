package ru.lormemex.handler;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The player's soft key: it shows and fires the current one of its choices, which the player
 * switches by the choice id; until then it shows nothing.
 */
public final class ActionItem extends Chapter {
    /**
     * Choice id to choice.
     */
    public Hashtable chapters = new Hashtable();

    public Chapter currentChapter;

    public ActionItem(final String pos, final Vector choices) {
        super("", pos, null, null); //$NON-NLS-1$
        for (int i = 0; i < choices.size(); i++) {
            final Chapter choice = (Chapter) choices.elementAt(i);
            if (choice.id != null) {
                chapters.put(choice.id, choice);
            }
        }
        currentChapter = new NoneHandler(pos, null);
    }

    public int getWidth() {
        return currentChapter.getWidth();
    }

    public int getHeight() {
        return currentChapter.getHeight();
    }

    public void paint(final Graphics g) {
        currentChapter.paint(g);
    }

    public void activate() {
        currentChapter.activate();
    }
}
