package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

import ru.lormemex.AppMain;

public class SoftKeyTest {
    @Test
    public void softKeysAreDrawnAndFiredByCodeFireAndTapAndExtItemsMergeTheirOwn() throws Exception {
        final Dimens screen = Emulator.start("");
        final int h = screen.getHeight();
        final int bar = h - ((BaseItem) Emulator.field(screen.getCurrentPage(), "bottomBar")).height;
        // the left and right soft key names, in white on the bottom bar; no centre key while
        // nothing is selected
        int[] shot = Emulator.shot();
        assertTrue(hasWhite(shot, 0, 40, bar, h));
        assertTrue(hasWhite(shot, 136, 176, bar, h));
        assertFalse(hasWhite(shot, 60, 116, bar, h));
        Emulator.game(Canvas.DOWN);
        assertTrue(hasWhite(Emulator.shot(), 60, 116, bar, h));

        // the left key code loads "form"; a tap on the right key goes back
        Emulator.key(-6);
        assertEquals("form", screen.getCurrentPage().name);
        Emulator.tap(screen.getWidth() - 1, h - 1);
        assertEquals("0", screen.getCurrentPage().name);

        // the ext item's own left key stands in for the page's
        Emulator.select("ext0");
        Emulator.key(-6);
        assertEquals("grid", screen.getCurrentPage().name);

        // on "intro", the ext item's right key is one the page lacks: it is added
        Emulator.open("intro");
        Emulator.game(Canvas.FIRE);
        Emulator.game(Canvas.FIRE);
        Emulator.game(Canvas.DOWN);
        Emulator.key(-7);
        assertEquals("Intro SMS sent", ((Alert) Display.getDisplay(AppMain.instance).getCurrent()).getString());
    }

    static boolean hasWhite(final int[] shot, final int x0, final int x1, final int y0, final int y1) {
        return hasColour(shot, x0, x1, y0, y1, 0xFFFFFF);
    }

    static boolean hasColour(final int[] shot, final int x0, final int x1, final int y0, final int y1,
        final int rgb) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (Emulator.pixel(shot, x, y) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }
}
