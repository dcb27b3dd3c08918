/*
 * Parses one styled line such as "b#FF0000::Hello": letters before '#' set bold, italic,
 * underline, size and alignment, the hex after '#' sets the color, and the matching cached font is
 * taken from Fonts. wrap rebuilds the text from the parsed original, so it can be called again for
 * a new width; it only hyphenates words too wide for that width and leaves line breaking to the
 * painter.
 */
package ru.lormemex.util;

import javax.microedition.lcdui.Font;

/**
 * Text line parsed from "style:" + separator + text, where the style holds
 * font flags and a hex color after '#'.
 */
public final class TextLine {
    /**
     * 1 left, 2 right, 3 centered.
     */
    public int alignment = 1;
    public int color = 0x000000;
    public Font font = Fonts.smallPlain;
    public String text = ""; //$NON-NLS-1$
    private String originalText = ""; //$NON-NLS-1$

    /**
     * Zero for empty text, so an empty line takes no vertical space.
     */
    public int getLineHeight() {
        if (text.equals("")) { //$NON-NLS-1$
            return 0;
        } else {
            return font.getHeight();
        }
    }

    public TextLine(final String line) {
        // Null or empty input keeps the defaults: empty text, small plain black font, left
        // aligned.
        if (line == null || line.equals("")) { //$NON-NLS-1$
            return;
        }

        int i;
        for (i = 0; i < line.length(); i++) {
            if (line.charAt(i) == ':') {
                break;
            }
        }

        // The text starts two characters past the first ':', skipping the ':' and the separator;
        // with no ':' the text stays empty and the whole line is read as style.
        if (i + 2 < line.length()) {
            this.text = line.substring(i + 2);
        }

        final String fontStyle = line.substring(0, i);

        boolean bold = false;
        boolean italic = false;
        boolean underline = false;
        String size = "small"; //$NON-NLS-1$
        for (i = 0; i < fontStyle.length(); i++) {
            if (Character.toLowerCase(fontStyle.charAt(i)) == 'i') {
                italic = true;
            }
            if (Character.toLowerCase(fontStyle.charAt(i)) == 'u') {
                underline = true;
            }
            if (Character.toLowerCase(fontStyle.charAt(i)) == 'b') {
                bold = true;
            }
            if (Character.toLowerCase(fontStyle.charAt(i)) == 'm') {
                size = "medium"; //$NON-NLS-1$
            }
            if (Character.toLowerCase(fontStyle.charAt(i)) == 'h') {
                size = "large"; //$NON-NLS-1$
            }
            if (Character.toLowerCase(fontStyle.charAt(i)) == 'c') {
                this.alignment = 3;
            }
            if (Character.toLowerCase(fontStyle.charAt(i)) == 'r') {
                this.alignment = 2;
            }
            // Flags are read only up to '#', so hex digits like 'b' or 'c' in the color set no
            // flags; of 'c' and 'r' the later one wins.
            if (Character.toLowerCase(fontStyle.charAt(i)) == '#') {
                break;
            }
        }

        // The style needs a '#' followed by hex digits for this parse; e.g. "b#FF0000" gives color
        // 0xFF0000 with a bold small font.
        this.color = Integer.valueOf(fontStyle.substring(i + 1), 16).intValue();
        this.font = Fonts.getFont(bold, italic, underline, size);
        // Kept so wrap can start over from the unhyphenated text.
        this.originalText = this.text;
    }

    /**
     * Rebuilds the text from the original, hyphenating words wider than the given width.
     */
    public void wrap(final int width) {
        text = originalText;

        StringBuffer wordBuff = new StringBuffer();
        String word, wordWithoutDelim;
        int i = 0;
        int wordLen;

        StringBuffer strBuffer = new StringBuffer();

        // Copies words and their single spaces in order; a word wider than width is replaced by
        // its hyphenated pieces.
        while (i < text.length()) {
            if (text.charAt(i) == ' ') {
                word = wordBuff.toString();

                wordWithoutDelim = word;
                wordLen = font.stringWidth(wordWithoutDelim);
                if (wordLen > width) {
                    strBuffer.append(breakWord(width, wordWithoutDelim));
                } else {
                    strBuffer.append(wordWithoutDelim);
                }

                strBuffer.append(' ');
                wordBuff = new StringBuffer();
                i++;
            } else {
                wordBuff.append(text.charAt(i++));
            }
        }
        // The last word has no trailing space, so it is handled after the loop.
        if (wordBuff.length() > 0) {
            word = wordBuff.toString();
            wordWithoutDelim = word;
            wordLen = font.stringWidth(wordWithoutDelim);

            if (wordLen > width) {
                strBuffer.append(breakWord(width, wordWithoutDelim));
            } else {
                strBuffer.append(wordWithoutDelim);
            }
        }

        text = strBuffer.toString();
    }

    /**
     * Splits the word into pieces that fit the width together with a hyphen.
     */
    private String breakWord(final int width2, final String word) {
        int width = width2;
        StringBuffer strBuffer = new StringBuffer();
        StringBuffer substrBuff = new StringBuffer();
        int i = 0;
        int len = 0;
        while (i < word.length()) {
            // A character is taken only if the piece plus it plus a hyphen still fits; e.g. width
            // 20 with each character and '-' 5 wide takes three characters, so "abcdefg" becomes
            // "abc- def- g".
            while (i < word.length() && len + font.charWidth(word.charAt(i)) + font.charWidth('-') <= width) {
                len += font.charWidth(word.charAt(i));
                substrBuff.append(word.charAt(i++));
            }
            len = 0;
            strBuffer.append(substrBuff.toString());
            // The space after the hyphen lets the painter break the line between pieces.
            if (i < word.length()) {
                strBuffer.append("- "); //$NON-NLS-1$
            }
            substrBuff = new StringBuffer();
        }

        return strBuffer.toString();
    }

}
