package ru.lormemex;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import ru.lormemex.view.Dimens;

/**
 * The MIDlet: creates the screen, shows it and loads the first page.
 */
public final class AppMain extends MIDlet {
    public static AppMain instance;

    private Dimens screen;

    private String clientId;

    public AppMain() {
        instance = this;
    }

    protected void startApp() throws MIDletStateChangeException {
        if (screen == null) {
            try {
                screen = new Dimens();
            } catch (final RecordStoreException e) {
                throw new MIDletStateChangeException(e.toString());
            }
            screen.load("0"); //$NON-NLS-1$
            Display.getDisplay(this).setCurrent(screen);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
    }

    public Dimens getScreen() {
        return screen;
    }

    /**
     * The app property simple_mode "true" hides the soft keys.
     */
    public boolean isSimpleMode() {
        return "true".equals(getAppProperty("simple_mode")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Made on the first start and kept in its own record store, so it stays the same afterwards.
     */
    public String getClientId() {
        if (clientId == null) {
            try {
                final RecordStore store = RecordStore.openRecordStore("client", true); //$NON-NLS-1$
                if (store.getNumRecords() == 0) {
                    final byte[] id = Long.toString(Math.abs(new Random().nextLong()), 16).getBytes();
                    store.addRecord(id, 0, id.length);
                }
                // the first record of a record store has the id 1
                clientId = new String(store.getRecord(1));
                store.closeRecordStore();
            } catch (final RecordStoreException e) {
                return ""; //$NON-NLS-1$
            }
        }
        return clientId;
    }
}
