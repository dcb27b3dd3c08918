package ru.lormemex.view;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

import ru.lormemex.AppMain;

/**
 * Starts the server stand-in on a free port of 127.0.0.1 and the MIDlet in MicroEmulator
 * (headless) in this JVM, reaching the stand-in as its HTTP proxy; records what the stand-in
 * prints.
 */
final class Emulator {
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    static Dimens start(final String properties) throws Exception {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        final HttpServer server = (HttpServer) Class.forName("StubServer").getMethod("start", int.class, File.class)
            .invoke(null, 0, new File("stubs/server"));
        final int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
        final File jad = File.createTempFile("lormemex", ".jad");
        jad.deleteOnExit();
        try (FileWriter w = new FileWriter(jad)) {
            w.write("MIDlet-1: Lormemex, , ru.lormemex.AppMain\nMIDlet-Name: Lormemex\nMIDlet-Vendor: Lormemex\n"
                + "MIDlet-Version: 3.3\napp_string: test-app\n" + properties);
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad",
            jad.getPath(), "ru.lormemex.AppMain"});
        while (AppMain.instance == null || AppMain.instance.getScreen() == null) {
            Thread.sleep(20);
        }
        idle();
        return AppMain.instance.getScreen();
    }

    /**
     * Waits for the load under way to end.
     */
    static void idle() throws InterruptedException {
        final Thread loader = Dimens.getThread(AppMain.instance.getScreen());
        if (loader != null) {
            loader.join(10000);
        }
        Thread.sleep(100);
    }

    static void open(final String pid) throws InterruptedException {
        AppMain.instance.getScreen().load(pid);
        idle();
    }

    /**
     * The lines the stand-in printed that hold the text.
     */
    static String served(final String text) throws Exception {
        final StringBuffer lines = new StringBuffer();
        final String[] all = out.toString("UTF-8").split("\n");
        for (int i = 0; i < all.length; i++) {
            if (all[i].indexOf(text) != -1) {
                lines.append(all[i]).append('\n');
            }
        }
        return lines.toString();
    }

    static int[] shot() {
        final Dimens screen = AppMain.instance.getScreen();
        final Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(image.getGraphics());
        final int[] rgb = new int[screen.getWidth() * screen.getHeight()];
        image.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        return rgb;
    }

    static int pixel(final int[] shot, final int x, final int y) {
        return shot[y * AppMain.instance.getScreen().getWidth() + x] & 0xFFFFFF;
    }
}
