package ru.lormemex.view;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import ru.lormemex.AppMain;
import ru.lormemex.data.ImageCache;
import ru.lormemex.util.Fonts;
import ru.lormemex.util.RunFlag;

/**
 * The full-screen canvas and its stack of pages. It shows the wait screen while a page loads, the
 * error image after a failed load, else the page on top of the stack, and hands it the keys.
 */
public final class Dimens extends Canvas {
    /**
     * Set while a load runs; one load at a time.
     */
    public static final RunFlag lock = new RunFlag(false);

    public static int marginX;
    public static int marginY;
    public static int paddingX = 2;
    public static int paddingY = 2;

    /**
     * Downloaded images, and the "name|id" records that name them.
     */
    private final RecordStore images;
    private final RecordStore keys;

    /**
     * Image name to its record id in the image store.
     */
    private final Hashtable imageKeys = new Hashtable();

    private final Stack stack = new Stack();

    /**
     * Soft-key codes of the views' left and right lists.
     */
    private int[] leftKeys = new int[0];
    private int[] rightKeys = new int[0];

    private Thread thread;
    private String pid;
    private String cancelText = ""; //$NON-NLS-1$
    private boolean busy;
    private boolean error;
    private boolean cancelled;

    public Dimens() throws RecordStoreException {
        setFullScreenMode(true);
        images = RecordStore.openRecordStore("images", true); //$NON-NLS-1$
        keys = RecordStore.openRecordStore("keys", true); //$NON-NLS-1$
        final RecordEnumeration records = keys.enumerateRecords(null, null, false);
        while (records.hasNextElement()) {
            final String record = new String(records.nextRecord());
            final int bar = record.lastIndexOf('|');
            imageKeys.put(record.substring(0, bar), new Integer(Integer.parseInt(record.substring(bar + 1))));
        }
    }

    static RecordStore getImageStore(final Dimens owner) {
        return owner.images;
    }

    static RecordStore getKeyStore(final Dimens owner) {
        return owner.keys;
    }

    static Hashtable getImageKeys(final Dimens owner) {
        return owner.imageKeys;
    }

    static Thread getThread(final Dimens owner) {
        return owner.thread;
    }

    static Stack getStack(final Dimens owner) {
        return owner.stack;
    }

    static int[] getLeftKeys(final Dimens owner) {
        return owner.leftKeys;
    }

    static int[] getRightKeys(final Dimens owner) {
        return owner.rightKeys;
    }

    static void setLeftKeys(final Dimens owner, final int[] ids) {
        owner.leftKeys = ids;
    }

    static void setRightKeys(final Dimens owner, final int[] ids) {
        owner.rightKeys = ids;
    }

    static boolean isCancelled(final Dimens owner) {
        return owner.cancelled;
    }

    static void finishLoad(final Dimens owner, final boolean busy, final boolean error) {
        owner.busy = busy;
        owner.error = error;
    }

    public PageView getCurrentPage() {
        return stack.isEmpty() ? null : (PageView) stack.peek();
    }

    /**
     * True on the loader's own thread once its load is cancelled, so its download stops.
     */
    public boolean isCancelled() {
        return cancelled && Thread.currentThread() == thread;
    }

    /**
     * The page on top of the stack is active whenever no load is under way.
     */
    public void setBusy(final boolean busy) {
        this.busy = busy;
        if (!busy) {
            getCurrentPage().setActive(true);
        }
    }

    public void setCancelText(final String text) {
        cancelText = text;
    }

    public void refresh() {
        repaint();
        serviceRepaints();
    }

    /**
     * Loads a page in the background and pushes it; ignored while another load runs.
     */
    public void load(final String pageId) {
        synchronized (lock) {
            if (lock.isRunning()) {
                return;
            }
            lock.setRunning(true);
        }
        if (!stack.isEmpty()) {
            leave(getCurrentPage());
        }
        pid = pageId;
        cancelled = false;
        error = false;
        busy = true;
        thread = new Thread(new ContentLoader(this, pageId));
        thread.start();
        repaint();
    }

    /**
     * Back to the page under this one, loaded again when reload is set; from the only page it
     * ends the MIDlet.
     */
    public void back(final boolean reload) {
        if (stack.size() < 2) {
            AppMain.instance.notifyDestroyed();
            return;
        }
        leave((PageView) stack.pop());
        if (reload) {
            load(((PageView) stack.pop()).name);
        } else {
            show();
        }
    }

    /**
     * Back to the first page.
     */
    public void home() {
        leave(getCurrentPage());
        stack.setSize(1);
        show();
    }

    private static void leave(final PageView page) {
        page.onHide();
        page.refreshSidePanel();
    }

    private void show() {
        getCurrentPage().setActive(true);
        getCurrentPage().notifySidePanel();
    }

    /**
     * While a page loads, a key cancels it and shows the page under it; after a failure a key
     * dismisses the error, or tries the first load again. Returns false when neither applies.
     */
    private boolean interrupt() {
        if (busy) {
            cancelled = true;
            busy = false;
            if (stack.isEmpty()) {
                error = true;
            } else {
                show();
            }
        } else if (error) {
            if (stack.isEmpty()) {
                load(pid);
            } else {
                error = false;
                show();
            }
        } else {
            return false;
        }
        repaint();
        return true;
    }

    protected void paint(final Graphics g) {
        final ImageCache cache = ImageCache.getInstance();
        if (busy || error) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (busy) {
            g.drawImage(cache.getLogo(0), 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(cache.getLogo(1), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0);
            g.setFont(Fonts.smallPlain);
            g.drawString(cancelText, getWidth() / 2, getHeight() - marginY, Graphics.HCENTER | Graphics.BOTTOM);
        } else if (error) {
            g.drawImage(cache.getLogo(2), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            getCurrentPage().paint(g, 0, 0);
        }
    }

    protected void keyPressed(final int keyCode) {
        if (!interrupt()) {
            getCurrentPage().handleKeyWithCodes(keyCode, leftKeys, rightKeys);
            repaint();
        }
    }

    protected void keyRepeated(final int keyCode) {
        if (!busy && !error) {
            getCurrentPage().handleKey(keyCode, leftKeys, rightKeys, true);
            repaint();
        }
    }

    protected void pointerPressed(final int x, final int y) {
        if (!interrupt()) {
            PageView.dragStartY = y;
            getCurrentPage().handlePress(x, y);
            repaint();
        }
    }

    protected void pointerDragged(final int x, final int y) {
        if (!busy && !error) {
            getCurrentPage().handleDrag(x, y);
            repaint();
        }
    }
}
