package ru.lormemex.handler;

import javax.microedition.io.ConnectionNotFoundException;

import ru.lormemex.AppMain;

/**
 * Asks the phone to call the number in the value.
 */
public final class CallHandler extends Chapter {
    public CallHandler(final String name, final String pos, final String value, final String id) {
        super(name, pos, value, id);
    }

    public void activate() {
        try {
            AppMain.instance.platformRequest("tel:" + value); //$NON-NLS-1$
        } catch (final ConnectionNotFoundException e) {
            // the phone cannot call
        }
    }
}
