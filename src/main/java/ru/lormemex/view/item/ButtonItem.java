package ru.lormemex.view.item;

import java.util.Vector;

import ru.lormemex.handler.BackHandler;
import ru.lormemex.handler.Chapter;
import ru.lormemex.handler.LinkHandler;
import ru.lormemex.handler.MenuHandler;
import ru.lormemex.handler.NoneHandler;
import ru.lormemex.handler.SmsHandler;

/**
 * Text item that FIRE acts on with the handler of its type.
 */
public final class ButtonItem extends Styles {
    public ButtonItem(final String id, final String type, final String text, final Vector images,
        final String minHeight, final String bg, final String value, final String number, final String sendOk,
        final String sendFail, final boolean reload) {
        super(id, text, images, minHeight, bg);
        action = createAction(type, value, number, sendOk, sendFail, reload);
    }

    /**
     * The handler of a button or grid cell type: link, back, menu or sms; any other does nothing.
     */
    public static Chapter createAction(final String type, final String value, final String number,
        final String sendOk, final String sendFail, final boolean reload) {
        if ("link".equals(type)) { //$NON-NLS-1$
            return new LinkHandler("", null, value, null); //$NON-NLS-1$
        } else if ("back".equals(type)) { //$NON-NLS-1$
            return new BackHandler("", null, value, reload, null); //$NON-NLS-1$
        } else if ("menu".equals(type)) { //$NON-NLS-1$
            return new MenuHandler("", null, value, null); //$NON-NLS-1$
        } else if ("sms".equals(type)) { //$NON-NLS-1$
            return new SmsHandler("", null, value, number, sendOk, sendFail, null); //$NON-NLS-1$
        }
        return new NoneHandler(null, null);
    }
}
