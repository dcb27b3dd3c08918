/*
 * Hosts an engine scene and paints around it: a background image, a message bar, a wait spinner
 * and, in landscape, a black overlay. The constructor creates the scene by title, configures it
 * from its arguments and registers itself as the scene's listener, so scene events arrive in
 * onEvent. Event "05" sets the shared run flag and starts a thread running run, which repaints and
 * advances the spinner frame until event "06" clears the flag; "06" also copies the scene's
 * message into the bar and, when a menu is attached, loads the current chapter's items into it.
 */
package ru.lormemex.ui.widget;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lormemex.AppMain;
import ru.lormemex.engine.event.Event;
import ru.lormemex.engine.event.EventListener;
import ru.lormemex.engine.scene.Scene;
import ru.lormemex.engine.scene.SceneFactory;
import ru.lormemex.handler.ActionItem;
import ru.lormemex.handler.Chapter;
import ru.lormemex.util.RunFlag;

/**
 * Panel showing an engine scene with a message bar and a wait animation.
 */
public final class ScreenPanel implements EventListener, Runnable {
    /**
     * Background color as a packed RGB int, parsed from hex in the constructor.
     */
    public int bgColor;
    public int rowHeight;
    private int pageWidth;
    public int portraitOffsetY = 0;
    public int landscapeOffsetY = 0;
    public MessageBar messageBar;
    private SpinnerView spinner;
    public Scene view;
    private int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Shared by onEvent, paintContent and the animation thread; true while the spinner should
     * show.
     */
    public RunFlag runFlag = new RunFlag(false);
    /**
     * Optional; when null, event "06" skips the chapter items update.
     */
    public ActionItem menu;

    public ScreenPanel(
        final String title,
        final String cardType,
        final String treeId,
        final int treeItemsLimit,
        int treeItemSelected,
        final int treeItemSize,
        final int rowHeight,
        final int pageWidth,
        final String content,
        final int speedPercents,
        final String alignment,
        final Image messageBarIcon,
        String messageBarColor,
        String messagePrefix,
        String bgColor,
        String treeChapterId) {

        this.rowHeight = rowHeight;
        this.pageWidth = pageWidth;

        if (bgColor == null) {
            bgColor = "FFFFFF"; //$NON-NLS-1$
        }
        // A null color falls back to white; otherwise a non-hex string makes the parse throw.
        this.bgColor = Integer.valueOf(bgColor, 16).intValue();

        view = SceneFactory.getInstance().createScene(title);
        view.setCanvas(AppMain.instance.getScreen());

        view.setDisplay(Display.getDisplay(AppMain.instance));
        view.setContext(AppMain.instance);
        view.setCardType(cardType);
        view.setTreeId(treeId);
        view.setPageSize(pageWidth, rowHeight);
        screenWidth = AppMain.instance.getScreen().getWidth();
        // Screen height scaled by rowHeight/pageWidth, multiplying first so integer division loses
        // less; e.g. rowHeight 200, pageWidth 240 and screen height 320 give 266.
        screenHeight = rowHeight * AppMain.instance.getScreen().getHeight() / pageWidth;
        view.setScreenSize(screenWidth, screenHeight);
        view.setTreeItemSize(treeItemSize);
        view.setTreeItemsLimit(treeItemsLimit);
        view.setTreeItemSelected(treeItemSelected);
        view.setContent(content);
        view.setTreeChapterId(treeChapterId);
        view.setSpeedPercents(speedPercents);
        this.messageBar =
            new MessageBar(messageBarColor, messagePrefix, alignment, messageBarIcon);
        view.setListener(this);
        this.spinner = new SpinnerView(pageWidth, rowHeight);
    }

    public void updateScroll() {
        if (view.isLandscape()) {

            view.scrollTo(0, portraitOffsetY);
        } else {

            view.scrollTo(0, landscapeOffsetY);
        }
    }

    public void paintBackground(final Graphics g) {

        Image i = null;
        // Nothing is drawn when the scene has no info or the info has no image.
        if (view.getSceneInfo() != null) {
            i = view.getSceneInfo().image;
        }
        if (i != null) {
            if (view.isLandscape()) {
                g.drawImage(i, 0, landscapeOffsetY, 0);
            } else {
                g.drawImage(i, 0, portraitOffsetY, 0);
            }
        }
    }

    public void paintMessage(
        final Graphics g,
        final int width,
        final int height) {
        // The bar's top edge is placed at the given height, at the left screen edge.
        messageBar.paint(g, 0, height);
    }

    public void paintContent(final Graphics g) {
        // Holds the same monitor that setRunning takes, so the flag cannot change while the
        // spinner is being drawn.
        synchronized (runFlag) {
            if (runFlag.isRunning()) {
                if (view.isLandscape()) {
                    // The spinner area, and so the centering of its frame, depends on orientation:
                    // the scaled screen size in landscape, the page size otherwise.
                    spinner.setSize(screenWidth, screenHeight);
                    spinner.paint(g, 0, landscapeOffsetY);
                } else {
                    spinner.setSize(pageWidth, rowHeight);
                    spinner.paint(g, 0, portraitOffsetY);
                }
            }
        }
    }

    public void paintOverlay(final Graphics g) {
        if (view.isLandscape()) {
            // In landscape the whole screen is filled with black (0).
            g.setColor(0);
            g.fillRect(
                0,
                0,
                AppMain.instance.getScreen().getWidth(),
                AppMain.instance.getScreen().getHeight());
        }
    }

    public void onEvent(final Event event) {
        if (event.code.equals("06")) { //$NON-NLS-1$
            // setText rewraps the new message against the bar's width.
            messageBar.setText(view.getMessage());
            synchronized (runFlag) {
                runFlag.setRunning(false);
            }
            if (menu != null) {
                final String chapterId = view.getChapterId();
                final String itemsText = view.getChapterItems();
                final Vector items = new Vector();
                StringBuffer item = new StringBuffer();
                int pos = 0;
                // items are separated by "@@@"
                while (pos < itemsText.length()) {
                    if (itemsText.charAt(pos) == '@'
                        && itemsText.substring(pos, Math.min(pos + 3, itemsText.length())).equals("@@@")) { //$NON-NLS-1$
                        items.addElement(item.toString());
                        item = new StringBuffer();
                        pos += 3;
                    } else {
                        item.append(itemsText.charAt(pos++));
                    }
                }
                if (item.length() > 0) {
                    items.addElement(item.toString());
                }
                // The chapter id must be a key in menu.chapters, since the looked-up chapter is
                // used without a null check.
                final Chapter menuChapter = (Chapter) menu.chapters.get(chapterId);
                menuChapter.setItems(items);
                menu.currentChapter = menuChapter;
            }
            AppMain.instance.getScreen().repaint();
        } else if (event.code.equals("05")) { //$NON-NLS-1$
            // Each "05" starts a new animation thread, which runs until the flag is cleared.
            runFlag.setRunning(true);
            new Thread(this).start();
        } else if (event.code.equals("03") || //$NON-NLS-1$
            event.code.equals("02")) { //$NON-NLS-1$
            // Codes "03" and "02" only refresh the screen.
            AppMain.instance.getScreen().refresh();
        }
    }

    /**
     * Steps the wait animation while the run flag is set.
     */
    public void run() {
        try {

            // The flag is checked once per frame, so after "06" clears it the thread exits within
            // about one 70 ms sleep.
            while (runFlag.isRunning()) {
                AppMain.instance.getScreen().repaint();
                // 70 ms per frame gives about 14 frames per second.
                Thread.sleep(70L);
                // Wraps the index back to zero after the last of SpinnerView's frames.
                spinner.frameIndex = (spinner.frameIndex + 1) % spinner.frames.length;
            }
        } catch (final InterruptedException ie) {
            // stop animating
        }
    }
}
