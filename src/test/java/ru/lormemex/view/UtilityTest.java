/*
 * Tests small helpers on a started emulator: LoggerForm's log switch and its clear and show-app
 * commands, and ImageScaler halving colour columns without mixing them. It also covers TextAlign's
 * alignment names and the style and size Fonts picks from its flags and size name.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.lormemex.AppMain;
import ru.lormemex.util.Fonts;
import ru.lormemex.util.ImageScaler;
import ru.lormemex.util.LoggerForm;
import ru.lormemex.util.TextAlign;

public class UtilityTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start("");
    }

    @Test
    public void loggerFormLogsOnlyWhenEnabledClearsAndShowsTheApp() throws Exception {
        final LoggerForm form = new LoggerForm();
        // logEnabled starts false, so this line is dropped and the form stays empty.
        form.log("dropped");
        assertEquals(0, form.size());
        form.logEnabled = true;
        form.log("kept");
        assertEquals(1, form.size());
        // Commands are fired by calling commandAction with the form's Command fields, as choosing
        // them on the form would.
        form.commandAction((Command) Emulator.field(form, "clearCommand"), form);
        assertEquals(0, form.size());

        final Display display = Display.getDisplay(AppMain.instance);
        // display and returnScreen are set by hand before showAppCommand, which must bring back
        // returnScreen; the sleep gives the display time to switch.
        form.display = display;
        form.returnScreen = AppMain.instance.getScreen();
        display.setCurrent(form);
        form.commandAction((Command) Emulator.field(form, "showAppCommand"), form);
        Thread.sleep(200);
        assertSame(AppMain.instance.getScreen(), display.getCurrent());
    }

    @Test
    public void imageScalerKeepsEveryColour() {
        // Six columns two rows high, two columns per colour; scaling to 3 by 1 halves both sides,
        // so each output pixel comes from a same-coloured block and must keep that colour.
        final int[] columns = {0xFF0000, 0xFF0000, 0x00FF00, 0x00FF00, 0x0000FF, 0x0000FF};
        final int[] rgb = new int[12];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = 0xFF000000 | columns[i % 6];
        }
        final Image scaled = ImageScaler.scale(Image.createRGBImage(rgb, 6, 2, false), 3, 1);
        final int[] out = new int[3];
        scaled.getRGB(out, 0, 3, 0, 0, 3, 1);
        // Alpha is masked off so only the RGB part is compared.
        assertEquals(0xFF0000, out[0] & 0xFFFFFF);
        assertEquals(0x00FF00, out[1] & 0xFFFFFF);
        assertEquals(0x0000FF, out[2] & 0xFFFFFF);
    }

    @Test
    public void textAlignAndFonts() {
        assertEquals(0, TextAlign.parseAlignment(null));
        assertEquals(3, TextAlign.parseAlignment("center"));
        assertEquals(2, TextAlign.parseAlignment("right"));
        assertEquals(1, TextAlign.parseAlignment("left"));
        // The flags are bold, italic and underlined, then a size name; bold and italic with large
        // gives both styles at the large size.
        final Font font = Fonts.getFont(true, true, false, "large");
        assertEquals(Font.STYLE_BOLD | Font.STYLE_ITALIC, font.getStyle());
        assertEquals(Font.SIZE_LARGE, font.getSize());
        // 'Small' with a capital gives the medium size, while underlined alone gives
        // STYLE_UNDERLINED.
        assertEquals(Font.SIZE_MEDIUM, Fonts.getFont(false, false, true, "Small").getSize());
        assertEquals(Font.STYLE_UNDERLINED, Fonts.getFont(false, false, true, "small").getStyle());
    }
}
