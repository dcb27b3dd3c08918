package ru.lormemex.view.item;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lormemex.util.TextLine;
import ru.lormemex.view.BaseItem;
import ru.lormemex.view.Dimens;

/**
 * Text item: its images left of the wrapped text, over its background, at least minHeight high.
 */
public class Styles extends BaseItem {
    /**
     * Gap in pixels at the sides and between the images and the text.
     */
    public static int padding = 5;

    protected final TextLine text;
    private final Vector images;
    private final int minHeight;
    private final int bgColor;
    private Vector lines = new Vector();
    private int textX;

    /**
     * Height of the images and text, which inputs draw their value box under.
     */
    protected int labelHeight;

    public Styles(final String id, final String text, final Vector images, final String minHeight, final String bg) {
        super(id);
        this.text = new TextLine(text);
        this.images = images == null ? new Vector() : images;
        this.minHeight = parseHeight(minHeight);
        this.bgColor = parseColor(bg);
    }

    public void setWidth(final int w) {
        width = w;
        textX = padding;
        int imageHeight = 0;
        for (int i = 0; i < images.size(); i++) {
            final Image image = (Image) images.elementAt(i);
            textX += image.getWidth() + padding;
            imageHeight = Math.max(imageHeight, image.getHeight());
        }
        lines = layoutText(text, w - textX - padding);
        final int content = Math.max(imageHeight, lines.size() * text.getLineHeight());
        labelHeight = content > 0 ? Math.max(minHeight, content + 2 * Dimens.paddingY) : minHeight;
        height = labelHeight;
    }

    public void paint(final Graphics g, final int x, final int y) {
        paint(g, x, y, bgColor, text.color);
    }

    /**
     * Paints in the given background and text colours, as a list does for its selected item.
     */
    public void paint(final Graphics g, final int x, final int y, final int bg, final int fg) {
        g.setColor(bg);
        g.fillRect(x, y, width, height);
        int imageX = x + padding;
        for (int i = 0; i < images.size(); i++) {
            final Image image = (Image) images.elementAt(i);
            g.drawImage(image, imageX, y + (labelHeight - image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            imageX += image.getWidth() + padding;
        }
        drawLines(g, text, lines, x + textX, y + (labelHeight - lines.size() * text.getLineHeight()) / 2,
            width - textX - padding, fg);
    }
}
