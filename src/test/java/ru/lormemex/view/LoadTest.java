/*
 * A key pressed while a load is under way cancels it, leaving the stack, the server log and the
 * screen as they were. A key pressed on the failure screen for a page the server lacks dismisses
 * it, and a later load still succeeds.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LoadTest {
    @Test
    public void aKeyCancelsALoadAndDismissesAFailure() throws Exception {
        final Dimens screen = Emulator.start("");
        final int w = screen.getWidth();
        final int h = screen.getHeight();
        // the loader waits for the lock once it has the page, so the load is still under way here
        synchronized (Dimens.lock) {
            screen.load("grid");
            final int[] shot = Emulator.shot();
            assertEquals(0xCCCCCC, Emulator.pixel(shot, w / 2, h / 2));
            assertTrue("cancel text", SoftKeyTest.hasColour(shot, 0, w, h - 20, h, 0));
            // FIRE is pressed while the lock is still held, so it reaches the screen before the
            // loader can finish.
            screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
        }
        // After the lock is released the page has been requested once but not pushed: the stack
        // still holds one page and the first page's colour is back.
        Emulator.idle();
        assertEquals(1, Emulator.served("pid=grid "));
        assertEquals(1, Dimens.getStack(screen).size());
        assertEquals(0x3060C0, Emulator.pixel(Emulator.shot(), 1, 1));

        // A failed load draws 0xDDDDDD mid-screen; FIRE dismisses it and the previous page's
        // colour shows again.
        Emulator.open("missing");
        assertEquals(0xDDDDDD, Emulator.pixel(Emulator.shot(), w / 2, h / 2));
        Emulator.game(Canvas.FIRE);
        assertEquals(0x3060C0, Emulator.pixel(Emulator.shot(), 1, 1));
        Emulator.open("grid");
        assertEquals("grid", screen.getCurrentPage().name);
    }
}
