// Replacement for the app's news and radio API server, which can't be had: a small HTTP server on
// 127.0.0.1:8089 that answers every endpoint the app's Retrofit interfaces call, computing each
// answer from the data files and from what the request asks, and keeping what is posted to it.
package org.prinovia.android.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stub API server. Base URLs as the app's strings give them: news API
 * http://127.0.0.1:8089/, radio stations http://127.0.0.1:8089/radio/, radio countries
 * http://127.0.0.1:8089/radiocountry/. Images are served under /images/, radio streams under
 * /stream/ and article pages under /web/.
 *
 * <p>Use from tests: {@link #start()} once (it is idempotent), {@link #reset()} before each test,
 * then {@link #received(String)} to see what the app sent.
 */
public final class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8089;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final StubState STATE = new StubState();
    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile StubData data;

    private StubServer() {
    }

    /**
     * Starts the server once per class loader on 127.0.0.1:8089 and returns the port. If the port
     * is already bound (for instance by another copy started from another class loader or by
     * main()), it returns quietly without serving from this copy.
     */
    public static synchronized int start() {
        if (server != null) {
            return PORT;
        }
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 64);
        } catch (BindException e) {
            return PORT;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot open " + HOST + ":" + PORT, e);
        }
        try {
            data = StubData.load(StubData.dataDir());
        } catch (RuntimeException e) {
            s.stop(0);
            throw e;
        }
        ExecutorService ex = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.createContext("/", StubServer::handle);
        s.setExecutor(ex);
        startAsDaemon(s);
        server = s;
        executor = ex;
        return PORT;
    }

    /**
     * HttpServer's dispatcher thread takes its daemon flag from the thread that starts it, so it is
     * started from a daemon thread: a test JVM can then exit without stopping the server.
     */
    private static void startAsDaemon(HttpServer s) {
        Thread starter = new Thread(s::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** True when this copy is the one serving (start() bound the port). */
    public static synchronized boolean isServing() {
        return server != null;
    }

    /** Stops this copy's server, if it runs. Kept state stays until reset(). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /**
     * Clears everything kept: the received requests, read marks, saved sources, logins, push
     * tokens, ad reports, error reports and list counts.
     */
    public static void reset() {
        STATE.clear();
    }

    /** The kept requests whose path starts with the given path (all of them for null or ""), oldest first. */
    public static List<Received> received(String path) {
        return STATE.received(path);
    }

    /** Runs the server until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        start();
        if (!isServing()) {
            System.err.println("stub server: " + HOST + ":" + PORT + " is already in use");
            System.exit(1);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.out.println("stub server listening on http://" + HOST + ":" + PORT + "/ with data from "
                + data.dir.getAbsolutePath());
        new CountDownLatch(1).await();
    }

    // ---- HTTP plumbing ----

    private static void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            URI uri = ex.getRequestURI();
            String rawPath = uri.getRawPath() == null ? "/" : uri.getRawPath();
            String rawQuery = uri.getRawQuery();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);

            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
            }
            Map<String, String> query = parseForm(rawQuery);
            String contentType = headers.getOrDefault("content-type", "");
            Map<String, String> form = contentType.toLowerCase(Locale.ROOT).contains("application/x-www-form-urlencoded")
                    ? parseForm(body) : Collections.emptyMap();

            List<String> segments = new ArrayList<>();
            String trimmed = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            for (String seg : trimmed.split("/", -1)) segments.add(percentDecode(seg));
            String path = "/" + String.join("/", segments);

            Received r = new Received(method, path, rawQuery, query, form, body, headers);
            STATE.addReceived(r);

            StubApi.Reply reply;
            try {
                reply = new StubApi(data, STATE, r, segments).route();
            } catch (RuntimeException e) {
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("error", String.valueOf(e));
                reply = StubApi.Reply.json(500, err);
            }
            send(ex, reply);
        } catch (Throwable t) {
            try {
                send(ex, StubApi.Reply.text(500, "text/plain; charset=utf-8", String.valueOf(t)));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, StubApi.Reply reply) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.contentType);
        h.set("Cache-Control", "no-store");
        for (Map.Entry<String, String> e : reply.headers.entrySet()) h.set(e.getKey(), e.getValue());
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (reply.body.length == 0 || head) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Parses a=b&c=d ('+' is a space, as in forms). The first value of a repeated name wins. */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, StandardCharsets.UTF_8);
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // keep malformed escapes as sent
            }
            out.putIfAbsent(k, v);
        }
        return out;
    }

    /** Decodes %XX escapes in a path segment; '+' stays '+'. */
    static String percentDecode(String s) {
        if (s.indexOf('%') < 0) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                int hi = Character.digit(s.charAt(i + 1), 16);
                int lo = Character.digit(s.charAt(i + 2), 16);
                if (hi >= 0 && lo >= 0) {
                    out.write(hi * 16 + lo);
                    i += 2;
                    continue;
                }
            }
            int cp = s.codePointAt(i);
            byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
            out.write(b, 0, b.length);
            i += Character.charCount(cp) - 1;
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
