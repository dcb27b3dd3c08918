/*
 * Plays a looping slideshow fetched over HTTP on its own thread. Callers set the card type, sizes,
 * speed and listener, then call start; run downloads the text stream, publishes its first three
 * lines and sends "06", then downloads each frame address in turn, scales it into the shared
 * SceneInfo and sends "02", wrapping back to the first frame until stopped. The thread field
 * serves as the run token: stop clears it and the loop checks it. scrollTo changes which size the
 * following frames are scaled to.
 */
package ru.lormemex.engine.scene;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ru.lormemex.data.HttpFetcher;
import ru.lormemex.engine.event.Event;
import ru.lormemex.engine.event.EventListener;
import ru.lormemex.util.ImageScaler;

/**
 * Frame player. The card type is the address of a UTF-8 stream: line 1 the message, line 2 the
 * chapter id, line 3 the chapter items joined by "@@@", then one frame image address a line. The
 * frames are shown in turn, scaled to the page size, or to the screen size when landscape.
 */
public final class Scene implements Runnable {
    private Canvas canvas;
    private Display display;
    private MIDlet context;
    private String cardType;
    private String treeId;
    private String content;
    private String treeChapterId;
    private int treeItemSize;
    private int treeItemsLimit;
    private int treeItemSelected;
    private int speedPercents;
    private int pageWidth;
    private int pageHeight;
    private int screenWidth;
    private int screenHeight;
    private int x;
    private int y;
    private EventListener listener;

    /**
     * Written by the player thread with each new frame and read by the listener after "02"; the
     * same object is returned for the scene's whole life.
     */
    private final SceneInfo sceneInfo = new SceneInfo();
    private String message;
    private String chapterId;
    private String chapterItems;
    private boolean landscape;
    /**
     * Identity of the live player; run keeps going only while its own thread equals this field, so
     * stop or a fresh start ends an older run.
     */
    private Thread thread;

    public void setCanvas(final Canvas canvas) {
        this.canvas = canvas;
    }

    public void setDisplay(final Display display) {
        this.display = display;
    }

    public void setContext(final MIDlet context) {
        this.context = context;
    }

    public void setCardType(final String cardType) {
        this.cardType = cardType;
    }

    public void setTreeId(final String treeId) {
        this.treeId = treeId;
    }

    public void setPageSize(final int width, final int height) {
        pageWidth = width;
        pageHeight = height;
    }

    public void setScreenSize(final int width, final int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setTreeItemSize(final int treeItemSize) {
        this.treeItemSize = treeItemSize;
    }

    public void setTreeItemsLimit(final int treeItemsLimit) {
        this.treeItemsLimit = treeItemsLimit;
    }

    public void setTreeItemSelected(final int treeItemSelected) {
        this.treeItemSelected = treeItemSelected;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setTreeChapterId(final String treeChapterId) {
        this.treeChapterId = treeChapterId;
    }

    public void setSpeedPercents(final int speedPercents) {
        this.speedPercents = speedPercents;
    }

    public void setListener(final EventListener listener) {
        this.listener = listener;
    }

    public void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public SceneInfo getSceneInfo() {
        return sceneInfo;
    }

    public String getMessage() {
        return message;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterItems() {
        return chapterItems;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isRunning() {
        return thread != null;
    }

    /**
     * Turns to the other orientation at the given place.
     */
    public void scrollTo(final int x, final int y) {
        // The flip takes effect on the next frame run scales, not on the one already in sceneInfo.
        landscape = !landscape;
        setPosition(x, y);
        listener.onEvent(new Event("03")); //$NON-NLS-1$
    }

    public void start() {
        thread = new Thread(this);
        // Sent before the thread starts, so the listener gets "05" ahead of any "06" or "02" from
        // this run.
        listener.onEvent(new Event("05")); //$NON-NLS-1$
        thread.start();
    }

    public void stop() {
        // Does not interrupt the thread: the run ends at its next check, after any download or
        // sleep in progress.
        thread = null;
    }

    public void run() {
        try {
            final Vector lines = new Vector();
            final String stream = new String(HttpFetcher.download(false, cardType), "UTF-8"); //$NON-NLS-1$
            int start = 0;
            while (start < stream.length()) {
                int end = stream.indexOf('\n', start);
                if (end == -1) {
                    end = stream.length();
                }
                final String line = stream.substring(start, end).trim();
                // Blank lines are dropped except among the first three, so an empty message or
                // chapter id still keeps the following lines in their places.
                if (line.length() > 0 || lines.size() < 3) {
                    lines.addElement(line);
                }
                start = end + 1;
            }
            // With fewer than three lines elementAt throws, and the catch ends the run without
            // sending "06".
            message = (String) lines.elementAt(0);
            chapterId = (String) lines.elementAt(1);
            chapterItems = (String) lines.elementAt(2);
            // A stop during the stream download ends the run before its text is announced.
            if (Thread.currentThread() != thread) {
                return;
            }
            listener.onEvent(new Event("06")); //$NON-NLS-1$
            // After the last frame i wraps back to 3, so the frames repeat until stopped; with no
            // frame lines the loop never runs.
            for (int i = 3; i < lines.size() && Thread.currentThread() == thread; i = i + 1 < lines.size() ? i + 1 : 3) {
                final byte[] bytes = HttpFetcher.download(false, (String) lines.elementAt(i));
                final Image frame = Image.createImage(bytes, 0, bytes.length);
                if (landscape) {
                    sceneInfo.image = ImageScaler.scale(frame, screenWidth, screenHeight);
                } else {
                    sceneInfo.image = ImageScaler.scale(frame, pageWidth, pageHeight);
                }
                listener.onEvent(new Event("02")); //$NON-NLS-1$
                // The pause is 10 ms per percent below 100: speed 80 gives 200 ms, speed 100 none.
                Thread.sleep(10L * (100 - speedPercents));
            }
        } catch (final Exception e) {
            // the stream ends with the first frame that cannot be had
        }
    }
}
