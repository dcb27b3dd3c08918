/*
 * The first request asks for page 0 with its headers in the logged order, and page 0's view is
 * shown. A second Dimens reads back the same image keys, so reopening page 0 fetches the page
 * again but not its image.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void startAsksForPageZeroShowsItsViewAndKeepsTheImages() throws Exception {
        final Dimens screen = Emulator.start("");
        // id must be hex, gmt may be negative, platform may carry any suffix without spaces, and
        // video_supported is 0 or 1.
        final String request = Emulator.lastServed("pid=0 ");
        assertTrue(request, request.matches("pid=0 id=[0-9a-f]+ formfields= app_string=test-app width=176 height=220 "
            + "platform=MicroEmulator\\S* client=java version=3.3 gmt=-?\\d+ video_supported=[01]"));
        assertEquals("0", screen.getCurrentPage().name);
        assertEquals(0x3060C0, Emulator.pixel(Emulator.shot(), 1, 1));

        // the next start reads back what was downloaded, and the same images are not asked for again
        assertEquals(Dimens.getImageKeys(screen), Dimens.getImageKeys(new Dimens()));
        // The image downloaded during start-up is among the stored keys, under its full address.
        assertTrue(Dimens.getImageKeys(screen).containsKey("http://img.service.example/icons/a.png"));
        Emulator.open("0");
        assertEquals(2, Emulator.served("pid=0 "));
        assertEquals(1, Emulator.served("file 200 http://img.service.example/icons/a.png"));
    }
}
