package ru.lormemex.view;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ru.lormemex.handler.Chapter;
import ru.lormemex.util.Fonts;
import ru.lormemex.util.TextLine;

/**
 * Something drawn on a page, with the id the server gave it and what FIRE does on it.
 */
public abstract class BaseItem {
    public String id;
    public int width;
    public int height;

    /**
     * What FIRE does on the item; null when nothing.
     */
    public Chapter action;

    public BaseItem(final String id) {
        this.id = id;
    }

    public void setWidth(final int w) {
        width = w;
    }

    public void setSize(final int w, final int h) {
        width = w;
        height = h;
    }

    public int getHeight() {
        return height;
    }

    public abstract void paint(Graphics g, int x, int y);

    public void setActive(final boolean active) {
    }

    public void onHide() {
    }

    /**
     * Wraps the line to the width, hyphenating words that are wider, and breaks it into the lines
     * that fit, word by word, as MessageBar.paint does. The width must be a real one: wrap never
     * ends when not even one character fits.
     */
    public static Vector layoutText(final TextLine line, final int width) {
        line.wrap(width);
        final Vector lines = new Vector();
        final String text = line.text;
        final StringBuffer current = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            int end = text.indexOf(' ', i);
            if (end == -1) {
                end = text.length();
            }
            final String word = text.substring(i, end);
            i = end + 1;
            if (current.length() > 0 && line.font.stringWidth(current.toString() + ' ' + word) > width) {
                lines.addElement(current.toString());
                current.setLength(0);
            }
            if (current.length() > 0) {
                current.append(' ');
            }
            current.append(word);
        }
        if (current.length() > 0) {
            lines.addElement(current.toString());
        }
        return lines;
    }

    /**
     * Draws the lines of layoutText one under the other, aligned in the width as the line says.
     */
    public static void drawLines(final Graphics g, final TextLine line, final Vector lines, final int x, final int y,
        final int width, final int color) {
        g.setColor(color);
        g.setFont(line.font);
        for (int i = 0; i < lines.size(); i++) {
            final String s = (String) lines.elementAt(i);
            int lx = x;
            if (line.alignment == 3) {
                lx += (width - line.font.stringWidth(s)) / 2;
            } else if (line.alignment == 2) {
                lx += width - line.font.stringWidth(s);
            }
            g.drawString(s, lx, y + i * line.getLineHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * A row or min height spec: digits are pixels, "HUGETEXT" or
     * "MEDIUMTEXT" a large or medium line plus vertical padding, anything else a small line.
     */
    public static int parseHeight(final String spec) {
        // An empty string passes this check as numerical, so Integer.parseInt then throws
        // NumberFormatException.
        boolean isNumerical = true;
        for (int i = 0; i < spec.length(); ++i) {
            if (spec.charAt(i) < '0' || spec.charAt(i) > '9') {
                isNumerical = false;
                break;
            }
        }
        if (isNumerical) {
            return Integer.parseInt(spec);
        } else if (spec.equals("HUGETEXT")) { //$NON-NLS-1$
            return Fonts.largePlain.getHeight() + 2 * Dimens.paddingY;
        } else if (spec.equals("MEDIUMTEXT")) { //$NON-NLS-1$
            return Fonts.mediumPlain.getHeight() + 2 * Dimens.paddingY;
        }
        return Fonts.smallPlain.getHeight() + 2 * Dimens.paddingY;
    }

    /**
     * Hex colour without '#'; null is white.
     */
    public static int parseColor(final String hex) {
        return hex == null ? 0xFFFFFF : Integer.parseInt(hex, 16);
    }
}
