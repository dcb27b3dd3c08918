package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    static Dimens screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Emulator.start("");
    }

    @Test
    public void startAsksForPageZeroAndShowsItsView() throws Exception {
        final String request = Emulator.served("pid=0 ");
        assertTrue(request, request.matches("pid=0 id=[0-9a-f]+ formfields= app_string=test-app width=176 height=220 "
            + "platform=MicroEmulator\\S* client=java version=3.3 gmt=-?\\d+ video_supported=[01]\n"));
        assertEquals("0", screen.getCurrentPage().name);
        assertEquals(0x3060C0, Emulator.pixel(Emulator.shot(), 1, 1));
    }
}
