package ru.lormemex.handler;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ru.lormemex.AppMain;
import ru.lormemex.util.TextLine;
import ru.lormemex.view.Dimens;

/**
 * A soft key: its name is drawn at the bottom-left (position "left", type 1), bottom-right
 * ("right", type 2) or bottom-centre (anything else, type 3), and activate does its job.
 */
public abstract class Chapter {
    public TextLine name;
    public String value;
    public String id;
    private final int type;

    public Chapter(final String name, final String pos, final String value, final String id) {
        this.name = new TextLine(name);
        this.value = value;
        this.id = id;
        if ("left".equals(pos)) { //$NON-NLS-1$
            type = 1;
        } else if ("right".equals(pos)) { //$NON-NLS-1$
            type = 2;
        } else {
            type = 3;
        }
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return name.font.stringWidth(name.text);
    }

    public int getHeight() {
        return name.getLineHeight();
    }

    public void paint(final Graphics g) {
        final Dimens screen = AppMain.instance.getScreen();
        int x = (screen.getWidth() - getWidth()) / 2;
        if (type == 1) {
            x = Dimens.marginX;
        } else if (type == 2) {
            x = screen.getWidth() - Dimens.marginX - getWidth();
        }
        g.setColor(name.color);
        g.setFont(name.font);
        g.drawString(name.text, x, screen.getHeight() - Dimens.marginY - getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public abstract void activate();

    /**
     * The first item, if any, becomes the value.
     */
    public void setItems(final Vector items) {
        if (items.size() > 0) {
            value = (String) items.elementAt(0);
        }
    }
}
