/*
 * Draws a colored bar one row high, with an optional icon at the left and a styled message to its
 * right, word-wrapped and cut off with ".." when it runs out of height. The constructor fixes the
 * background color, row height and style prefix. setText parses prefix plus message into a
 * TextLine and hyphenates it against the space right of the icon, using the item's current width.
 * paint then lays out the words line by line with the TextLine's font, color and alignment, and
 * draws no text until setText has run once.
 */
package ru.lormemex.ui.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lormemex.util.TextLine;
import ru.lormemex.view.BaseItem;
import ru.lormemex.view.Dimens;

/**
 * Message bar with an optional icon on the left and word-wrapped text.
 */
public final class MessageBar extends BaseItem {
    /**
     * Height of the bar in pixels; after construction it changes only through clampHeight, which
     * can only lower it, and it is copied to the item height on each setText.
     */
    private int rowHeight;

    /**
     * Gap in pixels between the icon and the text.
     */
    public static int imageGap = 5;

    private Image icon;

    /**
     * Style spec put before every message, followed by "::".
     */
    private String prefix;

    /**
     * Null until setText runs, which makes paint draw only the background and icon.
     */
    private TextLine text = null;
    private int color;
    /**
     * X offset of the text inside the bar, set by setText: left padding, plus icon width and
     * imageGap when there is an icon.
     */
    private int textX;

    public MessageBar(String bgColor, String prefix, String rowHeight, Image icon) {

        super(""); //$NON-NLS-1$

        this.rowHeight = parseHeight(rowHeight);

        // A null color falls back to white; any other value must be a hex string, or
        // Integer.valueOf throws NumberFormatException.
        if (bgColor == null) {
            bgColor = "FFFFFF"; //$NON-NLS-1$
        }
        // TextLine skips the first ':' and one more character, so with "::" the message starts
        // right after the style; e.g. prefix "b#FF0000" and message "Hi" give "b#FF0000::Hi",
        // parsed as bold red "Hi".
        this.prefix = prefix + "::"; //$NON-NLS-1$

        this.color = Integer.valueOf(bgColor, 16).intValue();

        this.icon = icon;
    }

    /**
     * The item height keeps its old value until the next setText copies the clamped row height
     * into it.
     */
    public void clampHeight(int r) {
        rowHeight = Math.min(rowHeight, r);
    }

    public void setText(String message) {
        TextLine tl = new TextLine(prefix + message);

        super.height = 0;

        textX = Dimens.paddingX;

        if (icon != null) {
            textX += icon.getWidth() + imageGap;
        }

        // Words wider than the space between textX and the right padding are hyphenated here; the
        // line breaks themselves are found in paint.
        tl.wrap(width - Dimens.paddingX - textX);
        // The item height ends up equal to rowHeight however many lines the text wraps to; paint
        // cuts off with ".." whatever does not fit.
        super.height = rowHeight;

        text = tl;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void paint(Graphics g, int x, int y) {

        int origY = y;
        g.setColor(color);
        g.fillRect(x, y, width, rowHeight);
        int line_x = x;
        line_x += Dimens.paddingX;
        if (icon != null) {
            // The icon is vertically centered in the row; e.g. row 40 and icon 16 put its top 12
            // pixels down.
            g.drawImage(icon, line_x, y + (rowHeight - icon.getHeight()) / 2, 0);
        }
        line_x = x + textX;
        if (text == null) {
            return;
        }
        y += Dimens.paddingY;
        final String line = text.text;
        // Empty text draws nothing; TextLine leaves the text empty when the message is empty.
        if (!line.equals("")) { //$NON-NLS-1$
            g.setColor(text.color);
            g.setFont(text.font);
            StringBuffer wordBuff = new StringBuffer();
            String word;

            int i = 0;
            int wordLen;

            StringBuffer strBuffer = new StringBuffer();

            // Greedy layout: words are added to strBuffer while they fit before the right padding,
            // and the buffer is flushed as one line when the next word does not fit.
            while (i < line.length()) {

                wordBuff = new StringBuffer();
                // Extract a word
                while (i < line.length() && line.charAt(i) != ' ') {
                    wordBuff.append(line.charAt(i++));
                }
                // Skips the single space after the word; consecutive spaces yield empty words,
                // each still adding one space width.
                i++;
                word = wordBuff.toString();

                wordLen = text.font.stringWidth(word);

                // E.g. x 0, width 120, paddingX 4: a word fits while its right end stays at or
                // below 116.
                if (line_x + wordLen <= x + width - Dimens.paddingX) {
                    strBuffer.append(word).append(" "); //$NON-NLS-1$
                    line_x += wordLen + text.font.stringWidth(" "); //$NON-NLS-1$
                } else {
                    int end_x;
                    if (strBuffer.length() > 0) {
                        // drop the trailing space
                        strBuffer.deleteCharAt(strBuffer.length() - 1);
                    }
                    String strToPaint = strBuffer.toString();
                    if (text.alignment == 3) { // centered
                        g.drawString(
                            strToPaint,
                            x + textX + (width - textX - text.font.stringWidth(strToPaint)) / 2,
                            y,
                            0);

                        // end_x marks where the drawn text ends, so ".." can follow it if the text
                        // is cut.
                        end_x = x + textX + (width - textX + text.font.stringWidth(strToPaint)) / 2;
                    } else if (text.alignment == 1) { // left
                        g.drawString(strToPaint, x + textX, y, 0);
                        end_x = x + textX + text.font.stringWidth(strToPaint);
                    } else {
                        g.drawString(
                            strToPaint,
                            x + width - Dimens.paddingX - text.font.stringWidth(strToPaint),
                            y,
                            0);
                        end_x = x + width - Dimens.paddingX;
                    }

                    y += text.getLineHeight();

                    strBuffer.delete(0, strBuffer.length());

                    // no room for another line: mark the cut and stop
                    if (y - origY + text.getLineHeight() > height) {
                        g.drawString("..", end_x, y - text.getLineHeight(), 0); //$NON-NLS-1$
                        return;
                    }
                    line_x = x + textX;
                    // The word that did not fit starts the next line.
                    strBuffer.append(word).append(" "); //$NON-NLS-1$
                    line_x += wordLen + text.font.stringWidth(" "); //$NON-NLS-1$
                }
            }
            String strToPaint;
            // The last line is drawn here without the height check, so it never gets "..".
            if (strBuffer.length() > 0) {
                strBuffer.deleteCharAt(strBuffer.length() - 1);
            }
            strToPaint = strBuffer.toString();

            if (text.alignment == 3) {

                g.drawString(
                    strToPaint,
                    x + textX + (width - textX - text.font.stringWidth(strToPaint)) / 2,
                    y,
                    0);
            } else if (text.alignment == 1) {
                g.drawString(strToPaint, x + textX, y, 0);
            } else {
                g.drawString(
                    strToPaint,
                    x + width - Dimens.paddingX - text.font.stringWidth(strToPaint),
                    y,
                    0);
            }

            int line_height = text.getLineHeight();
            strBuffer.delete(0, strBuffer.length());

            y += line_height;

        }
    }
}
