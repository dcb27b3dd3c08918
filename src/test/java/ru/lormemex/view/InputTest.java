/*
 * Edits the form page's inputs through the TextBox that FIRE opens for each, confirming or
 * cancelling by calling the item's commandAction directly. Key -6 then loads page 0, and the
 * request the server logged must carry the confirmed values as formfields.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import ru.lormemex.AppMain;
import ru.lormemex.view.block.Content;
import ru.lormemex.view.item.DrawMetrics;

public class InputTest {
    @Test
    public void anInputIsEditedInATextBoxAndSentAsFormFields() throws Exception {
        final Dimens screen = Emulator.start("");
        Emulator.open("form");
        final Display display = Display.getDisplay(AppMain.instance);
        edit("neo", "ok");
        Emulator.game(Canvas.DOWN);
        // The second input, reached with DOWN, opens its box with PHONENUMBER constraints.
        assertEquals(TextField.PHONENUMBER, edit("555", "ok").getConstraints());
        // cancel keeps the value
        edit("777", "cancel");
        assertSame(screen, display.getCurrent());
        Emulator.key(-6);
        // Only values confirmed with ok reach the request: nick=neo and phone=555, joined with &,
        // while the cancelled 777 does not.
        assertTrue(Emulator.lastServed("pid=0 "), Emulator.lastServed("pid=0 ").indexOf(" formfields=nick=neo&phone=555 ") != -1);
    }

    /**
     * Takes the selected item before FIRE opens its TextBox, then passes the Command stored in the
     * item's field named by command to commandAction, as if that command had been chosen on the
     * box.
     */
    private static TextBox edit(final String text, final String command) throws Exception {
        final Content list = (Content) Emulator.field(AppMain.instance.getScreen().getCurrentPage(), "content");
        final DrawMetrics input = (DrawMetrics) list.getCurrentItem();
        Emulator.game(Canvas.FIRE);
        final TextBox box = (TextBox) Display.getDisplay(AppMain.instance).getCurrent();
        box.setString(text);
        input.commandAction((Command) Emulator.field(input, command), box);
        // The pause gives the item time to act on the command before the caller checks the display
        // or presses the next key.
        Thread.sleep(200);
        return box;
    }
}
