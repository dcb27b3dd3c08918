package ru.lormemex.util;

public final class TextAlign {
    /**
     * @return 0 for null, 3 for "center", 2 for "right", 1 otherwise
     */
    public static final int parseAlignment(final String alignment) {

        int ret = 0;
        if (alignment == null) {
            return ret;
        }
        if (alignment.equals("center")) { //$NON-NLS-1$
            ret = 3;
        } else if (alignment.equals("right")) { //$NON-NLS-1$
            ret = 2;
        } else {
            ret = 1;
        }
        return ret;
    }
}
