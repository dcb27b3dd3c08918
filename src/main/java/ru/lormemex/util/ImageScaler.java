/*
 * Scales an image to any size by bilinear interpolation in integer arithmetic: it reads the source
 * pixels, walks a source pointer across them with whole steps plus accumulated remainders, and
 * blends each destination pixel from four neighbours using 8-bit fractional weights. The result is
 * an opaque RGB image; dw and dh must be positive, as they are divisors.
 */
package ru.lormemex.util;

import javax.microedition.lcdui.Image;

public final class ImageScaler {

    /**
     * Scales the image to the given size using bilinear interpolation.
     * @param image - The source image
     * @param dw - The destination image width
     * @param dh - The destination image height
     * @return Image - The newly created scaled image
     */
    public static final Image scale(final Image image, final int dw, final int dh) {

        final int sw = image.getWidth();
        final int sh = image.getHeight();
        final int srcLen = sw * sh;
        final int lastIndex = srcLen - 1;

        final int[] source = new int[srcLen];
        image.getRGB(source, 0, sw, 0, 0, sw, sh);

        final int[] dest = new int[dw * dh];

        // After a destination row the pointer has moved exactly one source row, so rowSkip adds
        // the rest of the sh/dh rows; when enlarging it is -sw and the row repeats.
        final int rowSkip = (sh / dh - 1) * sw;
        final int yr = sh % dh;
        final int xi = sw / dw;
        final int xr = sw % dw;

        int destPtr = 0;
        int srcPtr = 0;
        int ys = 0;

        for (int ye = dh; ye > 0; ye--) {
            int xs = 0;
            for (int xe = dw; xe > 0; xe--) {
                final int p1i = srcPtr;
                final int p2i = srcPtr + 1;
                final int p3i = p1i + sw;
                final int p4i = p3i + 1;

                // neighbours past the end of the source fall back to nearer pixels
                final int p1 = source[p1i];
                final int p2 = p2i > lastIndex ? p1 : source[p2i];
                final int p3 = p3i > lastIndex ? p1 : source[p3i];
                final int p4 = p4i > lastIndex ? p2 : source[p4i];

                // px and py are the fractions 0..255 between neighbours; e.g. sw 4 and dw 8 give
                // xi 0 and xr 4, so px alternates 0 and 128 and the pointer moves every second
                // pixel.
                final int px = (xs << 8) / dw;
                final int py = (ys << 8) / dh;

                final int pxy = px * py;

                final int w3 = (py << 8) - pxy;
                final int w2 = (px << 8) - pxy;
                // The four weights sum to 65536.
                final int w1 = 65536 - w2 - w3 - pxy;

                dest[destPtr++] = (0xff0000 & (p1 >> 16) * w1 + (p2 >> 16) * w2 + (p3 >> 16) * w3 + (p4 >> 16) * pxy)
                    + ((~0xffffff
                    & (p1 & 0xff00) * w1 + (p2 & 0xff00) * w2 + (p3 & 0xff00) * w3 + (p4 & 0xff00) * pxy
                    | 0xff0000 & (p1 & 0xff) * w1 + (p2 & 0xff) * w2 + (p3 & 0xff) * w3 + (p4 & 0xff) * pxy)
                    >>> 16);

                srcPtr += xi;
                if ((xs += xr) >= dw) {
                    xs -= dw;
                    srcPtr++;
                }
            }
            srcPtr += rowSkip;
            if ((ys += yr) >= dh) {
                ys -= dh;
                srcPtr += sw;
            }
        }

        return Image.createRGBImage(dest, dw, dh, false);
    }
}
