package ru.lormemex.handler;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import ru.lormemex.AppMain;

/**
 * Asks the phone to send the value as an SMS to the number, then tells the send_ok text, or the
 * send_fail text when the phone cannot.
 */
public final class SmsHandler extends Chapter {
    private final String number;
    private final String sendOk;
    private final String sendFail;

    public SmsHandler(final String name, final String pos, final String text, final String number,
        final String sendOk, final String sendFail, final String id) {
        super(name, pos, text, id);
        this.number = number;
        this.sendOk = sendOk;
        this.sendFail = sendFail;
    }

    public void activate() {
        String result = sendOk;
        try {
            AppMain.instance.platformRequest("sms:" + number + "?body=" + value); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (final ConnectionNotFoundException e) {
            result = sendFail;
        }
        Display.getDisplay(AppMain.instance).setCurrent(new Alert(null, result, null, AlertType.INFO),
            AppMain.instance.getScreen());
    }
}
