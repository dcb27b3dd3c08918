// Stand-in for the client's HTTP server http://api.service.example/ru.lormemex.server/ and for its
// image and media hosts (img.service.example, media.service.example, ...). The client reaches it as
// an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so each request line carries
// the full address, e.g. "GET http://api.service.example/ru.lormemex.server/ HTTP/1.1".
// An API request (path /ru.lormemex.server/...) answers pages/<pid>.xml; any other address answers
// files/<path> (the host is ignored); a missing file answers 404. Binds 127.0.0.1 only.
// Run from the repo root: java stubs/server/StubServer.java [PORT [ROOT]] (defaults 8765, stubs/server).

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class StubServer {
    static final String API = "/ru.lormemex.server/";
    static final String[] SHOWN = {"app_string", "width", "height", "platform", "client", "version",
            "gmt", "video_supported"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File root = new File(args.length > 1 ? args[1] : "stubs/server");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        start(port, root);
        log("stub server on 127.0.0.1:" + port + " root=" + root.getAbsolutePath());
    }

    /** Starts the stand-in in this JVM on 127.0.0.1:port; root holds pages/ and files/. */
    public static HttpServer start(int port, File root) throws IOException {
        final File pages = new File(root, "pages");
        final File files = new File(root, "files");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                String path = ex.getRequestURI().getPath();
                if (path == null) path = "/";
                if (path.startsWith(API)) api(ex, pages);
                else file(ex, files, path);
            } catch (Exception e) {
                log("error " + e);
                send(ex, 500, "text/plain", null);
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    static void api(HttpExchange ex, File pages) throws IOException {
        Headers h = ex.getRequestHeaders();
        String pid = decode(h.getFirst("pid"));
        StringBuilder line = new StringBuilder("pid=").append(pid)
                .append(" id=").append(h.getFirst("id"))
                .append(" formfields=").append(decode(h.getFirst("formfields")));
        for (String name : SHOWN) {
            String v = h.getFirst(name);
            line.append(' ').append(name).append('=').append(name.equals("platform") ? decode(v) : v);
        }
        File page = null;
        if (pid != null && pid.matches("[A-Za-z0-9_.-]+") && !pid.contains("..")) {
            page = new File(pages, pid + ".xml");
        }
        if (page == null || !page.isFile()) {
            log(line.append(" -> 404").toString());
            send(ex, 404, "text/plain", null);
            return;
        }
        log(line.toString());
        send(ex, 200, "text/xml; charset=utf-8", Files.readAllBytes(page.toPath()));
    }

    static void file(HttpExchange ex, File files, String path) throws IOException {
        File f = null;
        if (!path.contains("..") && !path.contains("\\")) {
            f = new File(files, path);
            String base = files.getCanonicalPath() + File.separator;
            if (!f.getCanonicalPath().startsWith(base)) f = null;
        }
        if (f == null || !f.isFile()) {
            log("file 404 " + ex.getRequestURI());
            send(ex, 404, "text/plain", null);
            return;
        }
        log("file 200 " + ex.getRequestURI());
        send(ex, 200, type(path), Files.readAllBytes(f.toPath()));
    }

    static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (path.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (body == null) body = (code + "\n").getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.flush();
    }

    /** Decodes %XX escapes as UTF-8 bytes; other characters pass through ('+' stays '+'). */
    static String decode(String s) {
        if (s == null) return null;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                int cp = s.codePointAt(i);
                byte[] raw = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                b.write(raw, 0, raw.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    static synchronized void log(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
