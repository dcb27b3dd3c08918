/*
 * Renders the start page and samples one screenshot: the bar colour at the top and bottom rows,
 * the scroll bar track and thumb, and one colour from each kind of drawn item.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.lormemex.view.block.ListBlock;

public class PageTest {
    @Test
    public void pageShowsBarsEveryItemTypeAndTheScrollBar() throws Exception {
        final Dimens screen = Emulator.start("");
        // The pause comes before the single screenshot that every check below reads.
        Thread.sleep(500);
        final int[] shot = Emulator.shot();
        assertEquals(0x3060C0, Emulator.pixel(shot, 1, 1));
        assertEquals(0x3060C0, Emulator.pixel(shot, 1, screen.getHeight() - 1));
        // the scroll bar's track in scroll_bg_color, its thumb at the top in scroll_primary_color
        final int barX = screen.getWidth() - ListBlock.scrollGap - ListBlock.scrollWidth;
        assertEquals(0xE0E0E0, Emulator.pixel(shot, barX, screen.getHeight() / 2));
        assertEquals(0x3060C0, Emulator.pixel(shot, barX + 2, 40));
        assertTrue("text item image", Emulator.shows(shot, 0xE04040));
        assertTrue("img item, scaled banner", Emulator.shows(shot, 0x8040C0));
        assertTrue("preview thumbnail", Emulator.shows(shot, 0xC04080));
        assertTrue("separator band", Emulator.shows(shot, 0xFF0000));
        assertTrue("button image", Emulator.shows(shot, 0x4060E0));
    }
}
