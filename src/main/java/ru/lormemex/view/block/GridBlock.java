/*
 * Lays out a page's cells as a paged grid. The constructor sizes every slot to the largest cell
 * and the header to the tallest name line, and selection starts on the first cell when there are
 * any. The selected index decides the rest: firstShown() rounds it down to the start of its screen
 * of rows*columns cells, and cellX/cellY map a place on that screen to pixels. Both hitTest() and
 * paint() walk only the cells of that screen. paint() draws the selected cell's name as a header,
 * then each cell with its selected flag set.
 */
package ru.lormemex.view.block;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ru.lormemex.view.BaseItem;
import ru.lormemex.view.CellItem;
import ru.lormemex.view.Dimens;

/**
 * Grid of cells, rows x columns a screen, showing the screen that holds the selected cell under a
 * header with its name.
 */
public final class GridBlock extends Content {
    public int rows;
    public int columns;
    public int cellWidth;
    public int cellHeight;
    public int headerHeight;
    public int verticalGap;
    public int horizontalGap;

    public GridBlock(final String bg, final int rows, final int columns, final Vector cells) {
        super(cells, bg);
        this.rows = rows;
        this.columns = columns;
        int lineHeight = 0;
        for (int i = 0; i < cells.size(); i++) {
            final CellItem cell = (CellItem) cells.elementAt(i);
            cellWidth = Math.max(cellWidth, cell.width);
            cellHeight = Math.max(cellHeight, cell.height);
            lineHeight = Math.max(lineHeight, cell.name.getLineHeight());
        }
        headerHeight = lineHeight + 2 * Dimens.paddingY;
        if (cells.size() > 0) {
            selected = 0;
        }
    }

    /**
     * Up and down step a row.
     */
    public void step(final boolean up, final boolean repeating) {
        // A step moves a whole row and keeps the column, and a step that would leave the list is
        // ignored: from index 1 in a 3-column grid of 5 cells, down goes to 4 and then stays
        // there.
        final int next = selected + (up ? -columns : columns);
        if (next >= 0 && next < items.size()) {
            selected = next;
        }
    }

    private int firstShown() {
        // With 2 rows of 3, for example, selected 7 gives 7 - 7 % 6 = 6, so the second screen
        // (cells 6 to 11) is shown.
        return selected - selected % (rows * columns);
    }

    private int cellX(final int place) {
        return horizontalGap + place % columns * (cellWidth + horizontalGap);
    }

    private int cellY(final int place) {
        // Rows start below the header, so place 4 in 3 columns sits in row 1, column 1.
        return headerHeight + verticalGap + place / columns * (cellHeight + verticalGap);
    }

    public BaseItem hitTest(final int x, final int y) {
        // Places past the end of the list on the last screen are not tested, so taps there return
        // null.
        for (int place = 0; place < rows * columns && firstShown() + place < items.size(); place++) {
            if (x >= cellX(place) && x < cellX(place) + cellWidth && y >= cellY(place)
                && y < cellY(place) + cellHeight) {
                selected = firstShown() + place;
                return item(selected);
            }
        }
        return null;
    }

    public void paint(final Graphics g, final int x, final int y) {
        g.setColor(bgColor);
        g.fillRect(x, y, width, height);
        if (selected == -1) {
            return;
        }
        final CellItem current = (CellItem) item(selected);
        final Vector header = layoutText(current.name, width - 2 * Dimens.paddingX);
        // Only the first wrapped line of the name is kept for the header.
        header.setSize(Math.min(1, header.size()));
        drawLines(g, current.name, header, x + Dimens.paddingX, y + Dimens.paddingY, width - 2 * Dimens.paddingX,
            current.name.color);
        final int first = firstShown();
        for (int place = 0; place < rows * columns && first + place < items.size(); place++) {
            final CellItem cell = (CellItem) item(first + place);
            // Every shown cell's flag is rewritten on each paint, so only the current selection
            // shows as selected.
            cell.selected = first + place == selected;
            cell.paint(g, x + cellX(place), y + cellY(place));
        }
    }
}
