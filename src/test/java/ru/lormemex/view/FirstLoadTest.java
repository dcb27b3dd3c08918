/*
 * The first load fails and draws 0xDDDDDD mid-screen, the colour LoadTest sees for a missing page;
 * after Emulator.serve, FIRE retries and page 0 loads.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FirstLoadTest {
    @Test
    public void aKeyTriesAFailedFirstLoadAgain() throws Exception {
        final Dimens screen = Emulator.start("", false);
        assertEquals(0xDDDDDD, Emulator.pixel(Emulator.shot(), screen.getWidth() / 2, screen.getHeight() / 2));
        Emulator.serve(Emulator.port);
        Emulator.game(Canvas.FIRE);
        assertEquals("0", screen.getCurrentPage().name);
    }
}
