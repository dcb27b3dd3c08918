package ru.lormemex;

import java.util.TimeZone;

/**
 * What the device tells of itself, sent with every request.
 */
public final class Root {
    public static final String platform = System.getProperty("microedition.platform"); //$NON-NLS-1$

    /**
     * Hours from GMT.
     */
    public static final int gmtOffset = TimeZone.getDefault().getRawOffset() / 3600000;

    /**
     * 1 when the device plays video, else 0.
     */
    public static final int videoSupported = "true".equals(System.getProperty("supports.video")) ? 1 : 0; //$NON-NLS-1$ //$NON-NLS-2$
}
