/*
 * A stand-in for the update server, which cannot be had: a small HTTP server on this machine
 * that answers the update check of the patcher and of the client updater.
 *
 *   GET /update/check?app=..&version=..   the manifest: <root>/update.xml, or an empty <Versions/>
 *                                   (no update) when that file does not exist;
 *   GET /update/files/<path>               the file <root>/files/<path>.
 *
 * The manifest has one child element per version, with an ID attribute, and in it
 * <Logs Size="n">, <Features Numbers="n"> and <ChangeFiles Counts="n"> with <FileUpdate> entries
 * (<File>, <Size>, <Action>, <Url>); the Url of a file served here is
 * http://localhost:<port>/update/files/<path>. A test or a try fills the folder.
 */
package org.jivesoftware.sparkimpl.updater.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class LocalUpdateServer {

    /**
     * The port the patcher bundle and SystemConfig.xml point at.
     */
    public static final int DEFAULT_PORT = 8080;

    private final File root;

    private final HttpServer server;

    /**
     * @param root the folder holding update.xml and files/.
     * @param port the port to listen on (on the loopback address only).
     * @throws IOException when the port cannot be opened.
     */
    public LocalUpdateServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/update/check", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File manifest = new File(LocalUpdateServer.this.root, "update.xml");
                byte[] body = manifest.isFile() ? Files.readAllBytes(manifest.toPath())
                        : "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Versions/>".getBytes("UTF-8");
                send(exchange, 200, "text/xml; charset=UTF-8", body);
            }
        });
        server.createContext("/update/files/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File base = new File(LocalUpdateServer.this.root, "files").getCanonicalFile();
                String path = exchange.getRequestURI().getPath().substring("/update/files/".length());
                File file = new File(base, path).getCanonicalFile();
                if (!file.getPath().startsWith(base.getPath() + File.separator) || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                    return;
                }
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        });
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Serves a folder until the process is ended: <code>LocalUpdateServer FOLDER [PORT]</code>.
     */
    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : ".");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        new LocalUpdateServer(root, port).start();
        System.out.println("Serving updates from " + root.getAbsolutePath() + " on http://localhost:" + port + "/update/check");
    }
}
