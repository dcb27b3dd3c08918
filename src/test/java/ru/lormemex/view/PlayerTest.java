/*
 * Opens the player page and polls the side panel's view for frames by their height: 132 in
 * portrait, the panel's screenHeight after FIRE turns it to landscape. It checks the stream's
 * message and the chosen menu link, then that key -7 follows that link to grid and stops the view.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import ru.lormemex.ui.widget.ScreenPanel;

public class PlayerTest {
    @Test
    public void playerShowsTheStreamsMessageFramesAndChoiceAndFireTurnsIt() throws Exception {
        final Dimens screen = Emulator.start("");
        Emulator.open("player");
        final ScreenPanel panel = (ScreenPanel) Emulator.field(screen.getCurrentPage(), "sidePanel");
        // A 176-wide, 132-high frame is waited for before any check, since the view may not have
        // one yet.
        Image frame = frame(panel, 132);
        assertEquals(176, frame.getWidth());
        assertEquals("Channel 1: stub stream", panel.view.getMessage());
        assertFalse(panel.runFlag.isRunning());
        assertEquals("grid", panel.menu.currentChapter.value);
        // The sample is the frame's centre, x 88 and y 66 below the portrait offset; any one of
        // the three pure colours passes.
        final int rgb = Emulator.pixel(Emulator.shot(), 88, panel.portraitOffsetY + 66);
        assertTrue(Integer.toHexString(rgb), rgb == 0xFF0000 || rgb == 0x00FF00 || rgb == 0x0000FF);

        Emulator.game(Canvas.FIRE);
        assertTrue(panel.view.isLandscape());
        frame = frame(panel, panel.screenHeight);
        // In landscape the screen's corner pixel is 0.
        assertEquals(0, Emulator.pixel(Emulator.shot(), 1, 1));
        Emulator.game(Canvas.FIRE);
        assertFalse(panel.view.isLandscape());

        // the player_handler key is the choice the stream named: a link to "grid"
        Emulator.key(-7);
        assertEquals("grid", screen.getCurrentPage().name);
        assertFalse(panel.view.isRunning());
    }

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds in all, for a scene image of the
     * given height, and throws AssertionError if none appears.
     */
    private static Image frame(final ScreenPanel panel, final int height) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            final Image image = panel.view.getSceneInfo().image;
            if (image != null && image.getHeight() == height) {
                return image;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no frame " + height + " high");
    }
}
