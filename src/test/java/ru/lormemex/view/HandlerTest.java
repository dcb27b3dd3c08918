package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import ru.lormemex.AppMain;

public class HandlerTest {
    @Test
    public void backReloadMenuCallSmsAndBackFromTheOnlyPage() throws Exception {
        final Dimens screen = Emulator.start("");
        // back with reload loads the page under it again
        Emulator.open("grid");
        Emulator.open("intro");
        Emulator.game(Canvas.FIRE);
        Emulator.game(Canvas.FIRE);
        Emulator.key(-6);
        assertEquals(2, Emulator.served("pid=grid "));
        assertEquals("grid", screen.getCurrentPage().name);
        // back without reload shows the page under it as it was
        Emulator.key(-6);
        assertEquals("0", screen.getCurrentPage().name);
        assertEquals(1, Emulator.served("pid=0 "));
        // menu: the first page
        Emulator.open("form");
        Emulator.open("grid");
        Emulator.key(-7);
        assertEquals(1, Dimens.getStack(screen).size());

        // call, from the form's ext item
        Emulator.open("form");
        Emulator.game(Canvas.DOWN);
        Emulator.game(Canvas.DOWN);
        Emulator.game(Canvas.DOWN);
        Emulator.key(-7);
        // sms, from page 0's button
        screen.home();
        Emulator.select("sms0");
        Emulator.game(Canvas.FIRE);
        assertEquals("SMS sent", ((Alert) Display.getDisplay(AppMain.instance).getCurrent()).getString());
        Thread.sleep(300);
        assertTrue(Emulator.requests.toString(), Emulator.requests.toString().indexOf("tel:5550105\n") != -1);
        assertTrue(Emulator.requests.toString().indexOf("sms:5550100?body=Hello from the stub\n") != -1);

        // back from the only page ends the MIDlet
        assertSame(AppMain.instance, MIDletBridge.getCurrentMIDlet());
        Emulator.key(-7);
        assertNotSame(AppMain.instance, MIDletBridge.getCurrentMIDlet());
    }
}
