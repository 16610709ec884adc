// Replacement for the app's news and radio API server, which can't be had: a small HTTP server on
// 127.0.0.1:8089 that answers every endpoint the app's Retrofit interfaces call, computing each
// answer from the data files and from what the request asks, and keeping what is posted to it.
package org.prinovia.android.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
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
    private static volatile int errorStatus;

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
            throw new UncheckedIOException(e);
        }
        data = StubData.load();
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

    /** Stops this copy's server, if it runs. Kept state stays until reset(). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Clears everything kept: the received requests, read marks, saved sources and list counts, and a set status. */
    public static void reset() {
        STATE.clear();
        errorStatus = 0;
    }

    /** From now on every request is answered with this HTTP status and no data; 0 answers as usual. */
    public static void answerWithStatus(int status) {
        errorStatus = status;
    }

    /** The kept requests whose path starts with the given path (all of them for ""), oldest first. */
    public static List<Received> received(String path) {
        return STATE.received(path);
    }

    /** Runs the server until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        start();
        if (server == null) {
            System.err.println("stub server: " + HOST + ":" + PORT + " is already in use");
            System.exit(1);
        }
        System.out.println("stub server listening on http://" + HOST + ":" + PORT + "/ with data from "
                + data.dir.getAbsolutePath());
        new CountDownLatch(1).await();
    }

    // ---- HTTP plumbing ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = parseForm(uri.getRawQuery());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = contentType != null && contentType.contains("application/x-www-form-urlencoded")
                    ? parseForm(body) : Collections.emptyMap();
            List<String> segments = Arrays.asList(uri.getPath().substring(1).split("/", -1));

            Received r = new Received(uri.getPath(), query, form, body);
            STATE.addReceived(r);

            StubApi.Reply reply;
            try {
                reply = errorStatus != 0 ? StubApi.Reply.json(errorStatus, Map.of("error", "status set by a test"))
                        : new StubApi(data, STATE, r, segments).route();
            } catch (RuntimeException e) {
                reply = StubApi.Reply.json(500, Map.of("error", String.valueOf(e)));
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    /** Parses a=b&c=d ('+' is a space, as in forms). */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return out;
    }
}
