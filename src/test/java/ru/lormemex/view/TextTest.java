/*
 * Checks TextLine's parsing of a prefix of flags and colour, greedy line layout with hyphenation
 * of words too wide for a line, and MessageBar's row heights. The emulator is started once first,
 * since the checks use device fonts.
 */
package ru.lormemex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.lormemex.ui.widget.MessageBar;
import ru.lormemex.util.Fonts;
import ru.lormemex.util.TextLine;

public class TextTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start("");
    }

    @Test
    public void textLineReadsFlagsColourAndText() {
        // Only the first ': ' ends the prefix, so the text keeps its own colon; 'bic' gives bold
        // italic at small size with alignment 3, the value TextAlign gives for center.
        final TextLine line = new TextLine("bic#FF0000: Hello: world");
        assertEquals("Hello: world", line.text);
        assertEquals(0xFF0000, line.color);
        assertEquals(3, line.alignment);
        assertEquals(Font.STYLE_BOLD | Font.STYLE_ITALIC, line.font.getStyle());
        assertEquals(Font.SIZE_SMALL, line.font.getSize());
        // 'mhr' gives the large size and alignment 2, the value TextAlign gives for right.
        final TextLine large = new TextLine("mhr#00FF00: x");
        assertEquals(Font.SIZE_LARGE, large.font.getSize());
        assertEquals(2, large.alignment);
        // With no ': ' the whole string is the colour; the text is empty and the line takes no
        // height.
        final TextLine empty = new TextLine("#0000FF");
        assertEquals("", empty.text);
        assertEquals(0, empty.getLineHeight());
    }

    @Test
    public void linesFitTheWidthAndLongWordsAreHyphenated() {
        final TextLine line = new TextLine("#000000: a Supercalifragilisticexpialidocious word and more words");
        // Each line must fit 60 pixels in the line's own font; the long word cannot, so it is
        // split into pieces ending in '-'.
        final Vector lines = BaseItem.layoutText(line, 60);
        final StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            final String text = (String) lines.elementAt(i);
            assertTrue(text, line.font.stringWidth(text) <= 60);
            joined.append(text).append(' ');
        }
        assertTrue(lines.size() > 3);
        // Removing '- ' rejoins the hyphenated pieces, and the result must equal the original text
        // plus the trailing space the join added.
        assertEquals("a Supercalifragilisticexpialidocious word and more words ",
            joined.toString().replace("- ", ""));
    }

    @Test
    public void messageBarRowHeightsAndClamp() {
        // A number gives the row height in pixels directly; HUGETEXT, MEDIUMTEXT and SMALLTEXT
        // give the large, medium or small plain font height plus paddingY above and below.
        assertEquals(24, new MessageBar(null, "#FFFFFF", "24", null).getRowHeight());
        assertEquals(Fonts.largePlain.getHeight() + 2 * Dimens.paddingY,
            new MessageBar("000000", "#FFFFFF", "HUGETEXT", null).getRowHeight());
        assertEquals(Fonts.mediumPlain.getHeight() + 2 * Dimens.paddingY,
            new MessageBar("000000", "#FFFFFF", "MEDIUMTEXT", null).getRowHeight());
        final MessageBar bar = new MessageBar("000000", "#FFFFFF", "SMALLTEXT", null);
        assertEquals(Fonts.smallPlain.getHeight() + 2 * Dimens.paddingY, bar.getRowHeight());
        // clampHeight only lowers the height: a limit of 100 leaves the small-font row as it was,
        // while 5 cuts it to 5.
        bar.clampHeight(100);
        assertEquals(Fonts.smallPlain.getHeight() + 2 * Dimens.paddingY, bar.getRowHeight());
        bar.clampHeight(5);
        assertEquals(5, bar.getRowHeight());
    }
}
