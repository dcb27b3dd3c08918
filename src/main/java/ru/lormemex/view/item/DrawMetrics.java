/*
 * Holds an editable text field inside an item list. Its action opens a full-screen TextBox titled
 * with the label and seeded with the current value. commandAction() copies the text back on OK
 * and, for either command, returns the display to the app's screen. setWidth() adds room under the
 * label that Styles lays out for a one-line value box, and paint() draws that box in white with
 * the value in black. Content.getStatusText reads key and value to build form fields.
 */
package ru.lormemex.view.item;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import ru.lormemex.AppMain;
import ru.lormemex.handler.Chapter;
import ru.lormemex.util.Fonts;
import ru.lormemex.view.Dimens;

/**
 * Input field: the label over a box with the value. FIRE edits the value in a TextBox with the
 * text type as its constraints; OK keeps it. The page sends key=value as a form field.
 */
public final class DrawMetrics extends Styles implements CommandListener {
    /**
     * Gap in pixels between the label and the value box.
     */
    public static int lineHeight = 2;

    public final String key;
    public String value = ""; //$NON-NLS-1$
    private final int textType;
    private final Command ok = new Command("OK", Command.OK, 1); //$NON-NLS-1$
    private final Command cancel = new Command("Cancel", Command.BACK, 1); //$NON-NLS-1$
    private TextBox box;

    public DrawMetrics(final String id, final String label, final Vector images, final String minHeight,
        final String bg, final String key, final int textType) {
        super(id, label, images, minHeight, bg);
        this.key = key;
        this.textType = textType;
        action = new Chapter("", null, null, null) { //$NON-NLS-1$
            public void activate() {
                // The TextBox takes at most 256 characters, and textType is passed through
                // unchanged as its constraints.
                box = new TextBox(text.text, value, 256, DrawMetrics.this.textType);
                box.addCommand(ok);
                box.addCommand(cancel);
                box.setCommandListener(DrawMetrics.this);
                Display.getDisplay(AppMain.instance).setCurrent(box);
            }
        };
    }

    public void setWidth(final int w) {
        super.setWidth(w);
        // The height is the label, the gap, one small-font line plus vertical padding inside the
        // box, and padding below it.
        height = labelHeight + lineHeight + Fonts.smallPlain.getHeight() + 2 * Dimens.paddingY + padding;
    }

    public void paint(final Graphics g, final int x, final int y, final int bg, final int fg) {
        super.paint(g, x, y, bg, fg);
        final int boxY = y + labelHeight + lineHeight;
        final int boxHeight = Fonts.smallPlain.getHeight() + 2 * Dimens.paddingY;
        g.setColor(0xFFFFFF);
        g.fillRect(x + padding, boxY, width - 2 * padding, boxHeight);
        g.setColor(fg);
        // The border uses the text colour, so it follows the selection colours when a list paints
        // this item as selected.
        g.drawRect(x + padding, boxY, width - 2 * padding - 1, boxHeight - 1);
        g.setColor(0);
        g.setFont(Fonts.smallPlain);
        g.drawString(value, x + padding + Dimens.paddingX, boxY + Dimens.paddingY, Graphics.TOP | Graphics.LEFT);
    }

    public void commandAction(final Command c, final Displayable d) {
        if (c == ok) {
            // Cancel leaves value as it was.
            value = box.getString();
        }
        Display.getDisplay(AppMain.instance).setCurrent(AppMain.instance.getScreen());
    }
}
