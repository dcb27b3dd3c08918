/*
 * Checks intro messages shown ahead of a page's content: FIRE moves forward through them and key
 * -6 moves back. The second test builds a page straight from XML with LayoutParser instead of
 * loading it, and checks that its player side panel starts only once FIRE leaves the last message.
 * Both tests share one emulator started in start.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.lormemex.data.LayoutParser;
import ru.lormemex.ui.widget.ScreenPanel;

public class IntroTest {
    /**
     * Set once for the class, so the second test runs on the screen the first one left.
     */
    private static Dimens screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Emulator.start("");
    }

    @Test
    public void introMessagesComeFirstAndFireAndMessageBackMoveBetweenThem() throws Exception {
        Emulator.open("intro");
        final PageView page = screen.getCurrentPage();
        final int h = screen.getHeight();
        assertEquals(0x804000, Emulator.pixel(Emulator.shot(), 1, 1));
        assertEquals(0xFFF0E0, Emulator.pixel(Emulator.shot(), 1, h / 2));
        Emulator.game(Canvas.FIRE);
        // FIRE raises pageIndex from 0 to 1, and key -6 lowers it back to 0.
        assertEquals(1, Emulator.field(page, "pageIndex"));
        Emulator.key(-6);
        assertEquals(0, Emulator.field(page, "pageIndex"));
        // a tap above the centre key acts as FIRE
        Emulator.tap(10, h / 2);
        Emulator.game(Canvas.FIRE);
        // The tap and the FIRE after it each advance once, so 0 becomes 2, and the middle pixel
        // changes from 0xFFF0E0 to 0xFFFFFF.
        assertEquals(2, Emulator.field(page, "pageIndex"));
        assertEquals(0xFFFFFF, Emulator.pixel(Emulator.shot(), 1, h / 2));
    }

    @Test
    public void theSidePanelStartsAfterTheLastMessage() throws Exception {
        // One message with a single fire handler, ahead of a player body for the side panel.
        final String xml = "<views><view pid='p'><messages><message title='#000000: T' text='#000000: B'>"
            + "<handler type='fire' pos='center' name='#000000: Go'/></message></messages><top/><bottom/>"
            + "<body type='player' url='http://media.service.example/stream/channel1.txt' video_width='176'"
            + " video_height='132'/></view></views>";
        // The argument order matches LayoutParserTest: the image store, key store, image cache,
        // left and right soft key lists and one more Vector, all fresh and discarded here.
        final Vector views = LayoutParser.parse(xml.getBytes("UTF-8"), Dimens.getImageStore(screen),
            Dimens.getKeyStore(screen), new Hashtable(), new Vector(), new Vector(), new Vector());
        final PageView page = (PageView) views.elementAt(0);
        page.layout(screen.getWidth(), screen.getHeight());
        final ScreenPanel panel = (ScreenPanel) Emulator.field(page, "sidePanel");
        page.notifySidePanel();
        // While the message is still up, notifying the side panel does not start its view.
        assertFalse(panel.view.isRunning());
        // FIRE on the only message is what sets the view running.
        page.handleKeyWithCodes(screen.getKeyCode(Canvas.FIRE), new int[0], new int[0]);
        assertTrue(panel.view.isRunning());
        page.refreshSidePanel();
    }
}
