package ru.lormemex.handler;

/**
 * A soft key that shows nothing and does nothing.
 */
public final class NoneHandler extends Chapter {
    public NoneHandler(final String pos, final String id) {
        super("", pos, null, id); //$NON-NLS-1$
    }

    public void activate() {
    }
}
