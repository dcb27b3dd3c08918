/*
 * Calls LayoutParser on small XML strings and checks what it fills in. These are the soft key code
 * lists, handlers attached to the ext item or view that encloses them, and the image cache keyed
 * by the full image address. They also cover the screen's cancel text with its entity decoded and
 * an IOException that names an unknown message attribute.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.lormemex.data.LayoutParser;
import ru.lormemex.handler.Chapter;
import ru.lormemex.view.block.Content;
import ru.lormemex.view.item.ExtItem;

public class LayoutParserTest {
    private static Dimens screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Emulator.start("");
    }

    /**
     * Wraps LayoutParser.parse with the emulator screen's image and key stores. left and right
     * receive the parsed soft key codes, images receives the image addresses, and the last Vector
     * is a fresh one the tests never read.
     */
    private static Vector parse(final String xml, final Vector left, final Vector right, final Hashtable images)
        throws IOException {
        return LayoutParser.parse(xml.getBytes(), Dimens.getImageStore(screen), Dimens.getKeyStore(screen), images, left,
            right, new Vector());
    }

    @Test
    public void softKeyCodesAreListsOfNumbers() throws Exception {
        final Vector left = new Vector();
        final Vector right = new Vector();
        parse("<views left='3,-1;;12' right='-7'/>", left, right, new Hashtable());
        // '3,-1;;12' gives three numbers: commas and semicolons both separate them, and the empty
        // piece between the two semicolons is skipped.
        assertEquals("[3, -1, 12]", left.toString());
        assertEquals("[-7]", right.toString());
    }

    @Test
    public void handlersBelongToTheExtItemOrViewAroundThemAndImagesAreCached() throws Exception {
        final Hashtable images = new Hashtable();
        final Vector views = parse("<views><view pid='v' cancel_str='Stop &amp; go'><top/><bottom/>"
            + "<body type='list'><item type='ext' id='e' name='#000000: E'>"
            + "<handler type='link' pos='left' name='#000000: L' value='x'/></item>"
            + "<item type='text' name='#000000: T' path='http://img.service.example/icons/' pic='a.png'/></body>"
            + "<handler type='back' pos='right' name='#000000: B'/></view></views>", new Vector(), new Vector(), images);
        final PageView page = (PageView) views.elementAt(0);
        assertEquals("Stop & go", Emulator.field(screen, "cancelText"));
        // The view's own handler array has just one entry, the back handler, because the link
        // handler nested in the ext item went to that item instead.
        final Chapter[] own = (Chapter[]) Emulator.field(page, "items");
        assertEquals(1, own.length);
        assertEquals(2, own[0].getType());
        final Content content = (Content) Emulator.field(page, "content");
        // Selecting id e and expanding it makes the ext item current, and its items array holds
        // only its one link handler.
        content.selectId("e");
        content.setExpanded(true);
        assertEquals(1, ((ExtItem) content.getCurrentItem()).items.length);
        // The cache key is path followed directly by pic, with nothing added between them.
        assertTrue(images.containsKey("http://img.service.example/icons/a.png"));
    }

    @Test
    public void aMessageWithAnUnknownAttributeFailsTheParse() {
        try {
            // The color attribute on a message is rejected with an IOException, so fail is never
            // reached.
            parse("<views><view><messages><message title='#000000: T' color='1'/></messages></view></views>",
                new Vector(), new Vector(), new Hashtable());
            fail();
        } catch (final IOException e) {
            // The exception message must name the offending attribute.
            assertTrue(e.getMessage().indexOf("color") != -1);
        }
    }
}
