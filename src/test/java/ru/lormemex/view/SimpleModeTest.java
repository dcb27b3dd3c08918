/*
 * Started with simple_mode set, the page draws no white text in its bottom bar, yet key -6 still
 * loads the form page.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SimpleModeTest {
    @Test
    public void simpleModeDrawsNoSoftKeysButTheyStillWork() throws Exception {
        final Dimens screen = Emulator.start("simple_mode: true\n");
        // In normal mode this DOWN would also add the centre key's white text, so the bar is
        // checked with an item selected.
        Emulator.game(Canvas.DOWN);
        final int h = screen.getHeight();
        final int bar = h - ((BaseItem) Emulator.field(screen.getCurrentPage(), "bottomBar")).height;
        assertFalse(SoftKeyTest.hasWhite(Emulator.shot(), 0, screen.getWidth(), bar, h));
        Emulator.key(-6);
        assertEquals("form", screen.getCurrentPage().name);
    }
}
