/*
 * Drives a grid page through the emulator. Arrow keys move the selected index, wrapping sideways
 * and stepping a row of three up or down. A tap at a cell's computed pixel position loads that
 * cell's page, which the server's request log then counts.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import ru.lormemex.view.block.GridBlock;

public class GridTest {
    @Test
    public void gridMovesWrapsStepsRowsAndFiresATappedCell() throws Exception {
        final Dimens screen = Emulator.start("");
        Emulator.open("grid");
        final GridBlock grid = (GridBlock) Emulator.field(screen.getCurrentPage(), "content");
        assertEquals(1, grid.getSelectedIndex());
        int[] shot = Emulator.shot();
        assertTrue(Emulator.shows(shot, 0x80FF80));
        assertFalse(Emulator.shows(shot, 0x30A030));

        Emulator.game(Canvas.RIGHT);
        assertEquals(2, grid.getSelectedIndex());
        Emulator.game(Canvas.LEFT);
        Emulator.game(Canvas.LEFT);
        Emulator.game(Canvas.LEFT);
        // From index 2, three LEFT presses give 1, 0 and then 7, so LEFT on the first cell wraps
        // to the last of the eight; RIGHT on 7 wraps back to 0.
        assertEquals(7, grid.getSelectedIndex());
        Emulator.game(Canvas.RIGHT);
        assertEquals(0, grid.getSelectedIndex());
        Emulator.game(Canvas.DOWN);
        // DOWN adds the row length of three, 0 to 3 to 6; from 6 there is no cell 9, so the third
        // DOWN leaves the selection at 6.
        assertEquals(3, grid.getSelectedIndex());
        Emulator.game(Canvas.DOWN);
        assertEquals(6, grid.getSelectedIndex());
        Emulator.game(Canvas.DOWN);
        assertEquals(6, grid.getSelectedIndex());
        Emulator.game(Canvas.UP);
        assertEquals(3, grid.getSelectedIndex());

        // the cell in the third column of the first row: "intro"
        final int top = ((BaseItem) Emulator.field(screen.getCurrentPage(), "topBar")).height;
        // x passes three horizontal gaps and two cell widths to land one pixel into the third
        // column; y passes the top bar, the header and one vertical gap to land in the first row.
        Emulator.tap(3 * grid.horizontalGap + 2 * grid.cellWidth + 1,
            top + grid.headerHeight + grid.verticalGap + 1);
        assertEquals(1, Emulator.served("pid=intro "));
    }
}
