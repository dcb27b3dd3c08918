/*
 * Draws a full-size message. The title and body are wrapped once in the constructor to the given
 * width less horizontal padding. paint() fills the title band and the area below it, each in its
 * own colour, before drawing their lines. The handlers are copied into items in their given order.
 */
package ru.lormemex.view.message;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ru.lormemex.handler.Chapter;
import ru.lormemex.util.TextLine;
import ru.lormemex.view.BaseItem;
import ru.lormemex.view.Dimens;

/**
 * Intro message shown over the whole page before it: a title band over the body, with soft keys
 * of its own.
 */
public final class MessageScreen extends BaseItem {
    public Chapter[] items;
    private final TextLine title;
    private final TextLine body;
    private final Vector titleLines;
    private final Vector bodyLines;
    private final int titleBg;
    private final int bodyBg;
    private final int titleHeight;

    public MessageScreen(final int w, final int h, final String titleBg, final String title, final String bodyBg,
        final String body, final String defaultHide, final Vector handlers) {
        super(""); //$NON-NLS-1$
        setSize(w, h);
        this.title = new TextLine(title);
        this.body = new TextLine(body);
        this.titleBg = parseColor(titleBg);
        this.bodyBg = parseColor(bodyBg);
        titleLines = layoutText(this.title, w - 2 * Dimens.paddingX);
        bodyLines = layoutText(this.body, w - 2 * Dimens.paddingX);
        // The band is as tall as its wrapped lines plus top and bottom padding: two 16-pixel lines
        // with a paddingY of 3 give 38.
        titleHeight = titleLines.size() * this.title.getLineHeight() + 2 * Dimens.paddingY;
        items = new Chapter[handlers.size()];
        handlers.copyInto(items);
    }

    public void paint(final Graphics g, final int x, final int y) {
        g.setColor(titleBg);
        g.fillRect(x, y, width, titleHeight);
        drawLines(g, title, titleLines, x + Dimens.paddingX, y + Dimens.paddingY, width - 2 * Dimens.paddingX,
            title.color);
        g.setColor(bodyBg);
        // The body fills whatever height is left below the band.
        g.fillRect(x, y + titleHeight, width, height - titleHeight);
        drawLines(g, body, bodyLines, x + Dimens.paddingX, y + titleHeight + Dimens.paddingY,
            width - 2 * Dimens.paddingX, body.color);
    }
}
