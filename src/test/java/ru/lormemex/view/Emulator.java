/*
 * Runs the MIDlet headless under MicroEmulator for tests and gives them helpers to drive it and
 * inspect the result. start() sends System.out into out, collects emulator messages into requests,
 * starts the StubServer and points the JVM's HTTP proxy at it. It can then stop the server to test
 * a down host, writes a temporary JAD with the extra properties, launches the emulator, and waits
 * for the screen and its first load. The input helpers open, key, game, select and tap each end in
 * idle(), so a test can check state right after them. served(), lastServed() and shot() read back
 * the server output and the painted screen.
 */
package ru.lormemex.view;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import com.sun.net.httpserver.HttpServer;

import ru.lormemex.AppMain;
import ru.lormemex.view.block.Content;

/**
 * Starts the server stand-in on a free port of 127.0.0.1 and the MIDlet in MicroEmulator
 * (headless) in this JVM, reaching the stand-in as its HTTP proxy. Records what the stand-in
 * prints and the URLs the MIDlet asks the device to handle.
 */
final class Emulator {
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static final StringBuffer requests = new StringBuffer();
    static HttpServer server;
    static int port;

    static Dimens start(final String properties) throws Exception {
        return start(properties, true);
    }

    static Dimens start(final String properties, final boolean serverUp) throws Exception {
        // Everything printed in this JVM, the server included, goes to out from here on, and
        // autoflush makes each line visible at once.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Message.addListener((level, title, text, error) -> requests.append(text).append('\n'));
        // Port 0 asks for any free port, and the real one is read back just below.
        serve(0);
        port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
        // The proxy settings still name the port after the server stops, so the MIDlet's requests
        // have nothing to reach.
        if (!serverUp) {
            server.stop(0);
        }
        final File jad = File.createTempFile("lormemex", ".jad");
        jad.deleteOnExit();
        try (FileWriter w = new FileWriter(jad)) {
            w.write("MIDlet-1: Lormemex, , ru.lormemex.AppMain\nMIDlet-Name: Lormemex\nMIDlet-Vendor: Lormemex\n"
                + "MIDlet-Version: 3.3\napp_string: test-app\n" + properties);
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad",
            jad.getPath(), "ru.lormemex.AppMain"});
        // Polls every 20 ms until the MIDlet has created its screen, with no time limit.
        while (AppMain.instance == null || AppMain.instance.getScreen() == null) {
            Thread.sleep(20);
        }
        idle();
        return AppMain.instance.getScreen();
    }

    static void serve(final int port) throws Exception {
        server = (HttpServer) Class.forName("StubServer").getMethod("start", int.class, File.class)
            .invoke(null, port, new File("stubs/server"));
    }

    /**
     * Waits for the load under way to end.
     */
    static void idle() throws InterruptedException {
        final Thread loader = Dimens.getThread(AppMain.instance.getScreen());
        if (loader != null) {
            // Waits at most 10 seconds for the loader thread, then a further 100 ms.
            loader.join(10000);
        }
        Thread.sleep(100);
    }

    static void open(final String pid) throws InterruptedException {
        AppMain.instance.getScreen().load(pid);
        idle();
    }

    static void key(final int code) throws InterruptedException {
        AppMain.instance.getScreen().keyPressed(code);
        idle();
    }

    static void game(final int action) throws InterruptedException {
        key(AppMain.instance.getScreen().getKeyCode(action));
    }

    /**
     * Steps down the current page's list until the item with the id is selected.
     */
    static void select(final String id) throws Exception {
        final Content content = (Content) field(AppMain.instance.getScreen().getCurrentPage(), "content");
        // Gives up after 30 steps, so a missing id leaves the selection wherever the steps ended
        // and raises no error.
        for (int i = 0; i < 30 && (content.getCurrentItem() == null || !id.equals(content.getCurrentItem().id)); i++) {
            game(Canvas.DOWN);
        }
    }

    static void tap(final int x, final int y) throws InterruptedException {
        AppMain.instance.getScreen().pointerPressed(x, y);
        idle();
    }

    static Object field(final Object owner, final String name) throws Exception {
        // getDeclaredField searches only the owner's own class, not its superclasses.
        final Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * How many lines the stand-in printed that start with the text.
     */
    static int served(final String text) throws Exception {
        int count = 0;
        // The whole captured output is scanned on each call, so counts include everything printed
        // since start().
        final String[] lines = out.toString("UTF-8").split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(text)) {
                count++;
            }
        }
        return count;
    }

    static String lastServed(final String text) throws Exception {
        final String all = out.toString("UTF-8");
        // Prefixing the newline matches the text only at the start of a line, and the returned
        // line stops before its own newline.
        final int at = all.lastIndexOf('\n' + text);
        return all.substring(at + 1, all.indexOf('\n', at + 1));
    }

    static int[] shot() {
        final Dimens screen = AppMain.instance.getScreen();
        final Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(image.getGraphics());
        final int[] rgb = new int[screen.getWidth() * screen.getHeight()];
        image.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            // Alpha is masked off so that pixels compare as plain 0xRRGGBB values.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    static int pixel(final int[] shot, final int x, final int y) {
        // Pixels are stored row by row, one screen width apart.
        return shot[y * AppMain.instance.getScreen().getWidth() + x];
    }

    static boolean shows(final int[] shot, final int rgb) {
        for (int i = 0; i < shot.length; i++) {
            if (shot[i] == rgb) {
                return true;
            }
        }
        return false;
    }
}
