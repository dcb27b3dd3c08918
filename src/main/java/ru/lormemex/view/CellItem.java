/*
 * Grid cell that fills its rectangle with its background colour and draws its selected or
 * unselected image centred in it; its FIRE action is built by the button factory from the type and
 * values.
 */
package ru.lormemex.view;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lormemex.util.TextLine;
import ru.lormemex.view.item.ButtonItem;

/**
 * Grid cell: its selected or unselected image; FIRE acts as on a button of its type.
 */
public final class CellItem extends BaseItem {
    public final TextLine name;
    public boolean selected;
    private final Image selImage;
    private final Image unselImage;
    private final int bgColor;

    public CellItem(final String id, final String name, final String type, final String descr, final String value,
        final String number, final String sendOk, final String sendFail, final Image selImage,
        final Image unselImage, final String bg, final boolean reload) {
        super(id);
        this.name = new TextLine(name);
        this.selImage = selImage;
        this.unselImage = unselImage;
        this.bgColor = parseColor(bg);
        action = ButtonItem.createAction(type, value, number, sendOk, sendFail, reload);
        // The size is the larger of the two images in each dimension: selected 40x30 and
        // unselected 32x36 give 40x36; with neither image it stays 0x0.
        if (selImage != null) {
            setSize(selImage.getWidth(), selImage.getHeight());
        }
        if (unselImage != null) {
            setSize(Math.max(width, unselImage.getWidth()), Math.max(height, unselImage.getHeight()));
        }
    }

    public void paint(final Graphics g, final int x, final int y) {
        g.setColor(bgColor);
        g.fillRect(x, y, width, height);
        // selected is set from outside; a missing image for the current state leaves only the
        // background.
        final Image image = selected ? selImage : unselImage;
        if (image != null) {
            g.drawImage(image, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
