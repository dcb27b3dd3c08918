/*
 * Creates each proportional font combination of the three sizes and the bold, italic and
 * underlined styles once, at class load, so callers share these instances instead of calling
 * Font.getFont each time. getFont picks the cached font from three flags and a size name.
 */
package ru.lormemex.util;

import javax.microedition.lcdui.Font;

/**
 * Proportional fonts of every style and size.
 */
public final class Fonts {
    /**
     * The three plain fonts are public so callers such as TextLine can use them directly as
     * defaults.
     */
    public static final Font smallPlain = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static final Font largePlain = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    public static final Font mediumPlain = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    /**
     * The styled fonts are reached only through getFont.
     */
    private static Font smallItalic = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);

    private static Font smallBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    private static Font smallUnderlined = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_SMALL);

    /**
     * Style flags are combined with bitwise OR, the way Font expects them.
     */
    private static Font smallBoldItalic = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_SMALL);

    private static Font smallItalicUnderlined = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);

    private static Font smallBoldUnderlined = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);

    private static Font smallAll = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);

    private static Font largeItalic = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_LARGE);

    private static Font largeBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    private static Font largeUnderlined = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_LARGE);

    private static Font largeBoldItalic = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);

    private static Font largeItalicUnderlined = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_LARGE);

    private static Font largeBoldUnderlined = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_LARGE);

    private static Font largeAll = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_LARGE);

    private static Font mediumItalic = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);

    private static Font mediumBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    private static Font mediumUnderlined = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);

    private static Font mediumBoldItalic = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_MEDIUM);

    private static Font mediumItalicUnderlined = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);

    private static Font mediumBoldUnderlined = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);

    private static Font mediumAll = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);

    /**
     * @param size "small", "large"; anything else gives a medium font
     */
    public static final Font getFont(final boolean bold, final boolean italic, final boolean underline, final String size) {
        // Size is compared with equals, so a null size throws NullPointerException; any other
        // string, including "medium", selects the medium branch.
        if (size.equals("small")) { //$NON-NLS-1$
            // The three-flag test comes before the pairs and the pairs before single flags,
            // because a looser test placed first would also match the fuller combination; e.g.
            // bold and underline without italic fail the first three tests and return
            // smallBoldUnderlined.
            if (bold && italic && underline) {
                return smallAll;
            } else if (bold && italic) {
                return smallBoldItalic;
            } else if (italic && underline) {
                return smallItalicUnderlined;
            } else if (bold && underline) {
                return smallBoldUnderlined;
            } else if (bold) {
                return smallBold;
            } else if (italic) {
                return smallItalic;
            } else if (underline) {
                return smallUnderlined;
            } else {
                // No flags set gives the plain font of the size.
                return smallPlain;
            }
        } else if (size.equals("large")) { //$NON-NLS-1$
            if (bold && italic && underline) {
                return largeAll;
            } else if (bold && italic) {
                return largeBoldItalic;
            } else if (italic && underline) {
                return largeItalicUnderlined;
            } else if (bold && underline) {
                return largeBoldUnderlined;
            } else if (bold) {
                return largeBold;
            } else if (italic) {
                return largeItalic;
            } else if (underline) {
                return largeUnderlined;
            } else {
                return largePlain;
            }
        } else {
            // Medium is the fallback for any size other than "small" or "large"; TextLine passes
            // "medium" for its 'm' flag.
            if (bold && italic && underline) {
                return mediumAll;
            } else if (bold && italic) {
                return mediumBoldItalic;
            } else if (italic && underline) {
                return mediumItalicUnderlined;
            } else if (bold && underline) {
                return mediumBoldUnderlined;
            } else if (bold) {
                return mediumBold;
            } else if (italic) {
                return mediumItalic;
            } else if (underline) {
                return mediumUnderlined;
            } else {
                return mediumPlain;
            }
        }
    }
}
