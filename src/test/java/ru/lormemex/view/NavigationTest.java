/*
 * Works the start page's list with keys and the pointer. FIRE with nothing selected sends nothing,
 * the first DOWN selects to_grid, and a drag moves the list off its top. A tap on to_form fires
 * it, loading the form page with nick preselected.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import ru.lormemex.view.block.ListBlock;

public class NavigationTest {
    @Test
    public void keysMoveTheSelectionDragScrollsAndATapFires() throws Exception {
        final Dimens screen = Emulator.start("");
        final PageView page = screen.getCurrentPage();
        final ListBlock list = (ListBlock) Emulator.field(page, "content");
        final int top = ((BaseItem) Emulator.field(page, "topBar")).height;

        // nothing selected: the foldable list starts collapsed, and FIRE does nothing
        assertNull(list.getCurrentItem());
        Emulator.game(Canvas.FIRE);
        // Only the start-up request for page 0 has been served, so FIRE with no selection sent no
        // request.
        assertEquals(1, Emulator.served("pid="));
        Emulator.game(Canvas.DOWN);
        assertEquals("to_grid", list.getCurrentItem().id);
        Emulator.game(Canvas.DOWN);
        Emulator.game(Canvas.UP);
        assertEquals("to_grid", list.getCurrentItem().id);

        // a drag from a text item scrolls the list
        screen.pointerPressed(20, top + 5);
        screen.pointerDragged(20, top + 20);
        assertFalse(list.isAtTop());

        // a tap on an item selects and fires it
        int y = 0;
        while (!"to_form".equals(list.getCurrentItem().id)) {
            list.hitTest(20, ++y);
        }
        Emulator.tap(20, top + y);
        assertEquals(1, Emulator.served("pid=form "));

        // sel_id preselects
        final ListBlock form = (ListBlock) Emulator.field(screen.getCurrentPage(), "content");
        assertEquals("nick", form.getCurrentItem().id);
        assertTrue(form.isBlocked());
    }
}
