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
 *
 * It also stands in for the plug-in catalogue and the file server of SystemConfig.xml:
 *
 *   GET /plugins                           the plug-in catalogue: <root>/plugins/plugins.xml, or an
 *                                          empty <plugins/>;
 *   GET /plugins/files/<path>              the file <root>/plugins/files/<path> (plug-in jars, icons);
 *   POST /files/download?action=add&realName=..   (multipart) keeps an offline file in
 *                                          <root>/offline/ and answers {"result":"ok","fileId":".."};
 *   GET /files/download?action=download&fileId=..  the offline file;
 *   GET /files/download?action=delete&fileId=..    deletes it, {"result":"ok"};
 *   GET /files/sid?username=..             a new session id for the file server (plain text);
 *   POST /files/op/document?action=add|update&..&sid=..   (multipart, a known sid) keeps an image in
 *                                          <root>/documents/ and answers {"result":"ok","xid":..,"url":..};
 *   GET /files/documents/<name>            such an image;
 *   GET /ip                                where the caller is, for IPService:
 *                                          <ip><location>PLACE</location></ip> with the place of the
 *                                          first range of ip-locations.txt (beside this file) that holds
 *                                          the caller's address, or <ip/> when none does;
 *   GET /skin/<path>                       the file <root>/skin/<path>, for SkinHelper: version.xml
 *                                          (<skins><version id="n"/></skins>) and, per skin,
 *                                          <type>/<n>/themeconfig.xml, preview.png and its background.
 */
package org.jivesoftware.sparkimpl.updater.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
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
        addFileServer();
    }

    /**
     * The session ids handed out by /files/sid.
     */
    private final java.util.Set<String> sids = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    private final java.security.SecureRandom random = new java.security.SecureRandom();

    /**
     * The biggest upload taken, in bytes.
     */
    private static final int MAX_UPLOAD = 64 * 1024 * 1024;

    private void addFileServer() {
        server.createContext("/plugins", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File base = new File(root, "plugins");
                if (path.startsWith("/plugins/files/")) {
                    sendFile(exchange, new File(base, "files"), path.substring("/plugins/files/".length()));
                    return;
                }
                File catalogue = new File(base, "plugins.xml");
                byte[] body = catalogue.isFile() ? Files.readAllBytes(catalogue.toPath())
                        : "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plugins/>".getBytes("UTF-8");
                send(exchange, 200, "text/xml; charset=UTF-8", body);
            }
        });
        server.createContext("/files/download", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                java.util.Map<String, String> query = parseQuery(exchange);
                File dir = new File(root, "offline");
                String action = query.get("action");
                if ("add".equals(action) && "POST".equals(exchange.getRequestMethod())) {
                    byte[] content = readUpload(exchange);
                    if (content == null) {
                        sendJson(exchange, 400, "{\"result\":\"failed\"}");
                        return;
                    }
                    dir.mkdirs();
                    String id = newId();
                    Files.write(new File(dir, id).toPath(), content);
                    sendJson(exchange, 200, "{\"result\":\"ok\",\"fileId\":\"" + id + "\"}");
                }
                else if ("download".equals(action) && isId(query.get("fileId"))) {
                    sendFile(exchange, dir, query.get("fileId"));
                }
                else if ("delete".equals(action) && isId(query.get("fileId"))) {
                    boolean deleted = new File(dir, query.get("fileId")).delete();
                    sendJson(exchange, deleted ? 200 : 404, "{\"result\":\"" + (deleted ? "ok" : "failed") + "\"}");
                }
                else {
                    sendJson(exchange, 400, "{\"result\":\"failed\"}");
                }
            }
        });
        server.createContext("/files/sid", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String sid = newId();
                sids.add(sid);
                send(exchange, 200, "text/plain; charset=UTF-8", sid.getBytes("UTF-8"));
            }
        });
        server.createContext("/files/op/document", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                java.util.Map<String, String> query = parseQuery(exchange);
                if (!"POST".equals(exchange.getRequestMethod()) || !sids.contains(query.get("sid"))) {
                    sendJson(exchange, 403, "{\"result\":\"failed\"}");
                    return;
                }
                byte[] content = readUpload(exchange);
                if (content == null) {
                    sendJson(exchange, 400, "{\"result\":\"failed\"}");
                    return;
                }
                String xid = query.get("xid");
                String name = (xid != null && xid.matches("[A-Za-z0-9_-]{1,64}") ? xid + "-" : "") + newId();
                File dir = new File(root, "documents");
                dir.mkdirs();
                Files.write(new File(dir, name).toPath(), content);
                String url = "http://localhost:" + server.getAddress().getPort() + "/files/documents/" + name;
                sendJson(exchange, 200, "{\"result\":\"ok\",\"xid\":\"" + name + "\",\"url\":\"" + url + "\"}");
            }
        });
        server.createContext("/files/documents/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/files/documents/".length());
                sendFile(exchange, new File(root, "documents"), name);
            }
        });
        server.createContext("/ip", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String place = locate(exchange.getRemoteAddress().getAddress());
                String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + (place == null ? "<ip/>"
                        : "<ip><location>" + place.replace("&", "&amp;").replace("<", "&lt;") + "</location></ip>");
                send(exchange, 200, "text/xml; charset=UTF-8", body.getBytes("UTF-8"));
            }
        });
        server.createContext("/skin/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring("/skin/".length());
                sendFile(exchange, new File(root, "skin"), path);
            }
        });
    }

    /**
     * The place of the first range of ip-locations.txt ("address/prefix-length place" lines) that
     * holds the address, or null.
     */
    private static String locate(InetAddress address) throws IOException {
        byte[] ip = address.getAddress();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                LocalUpdateServer.class.getResourceAsStream("ip-locations.txt"), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] range = line.trim().split("\\s+", 2);
                if (range.length < 2 || range[0].startsWith("#")) {
                    continue;
                }
                int slash = range[0].indexOf('/');
                byte[] net = InetAddress.getByName(range[0].substring(0, slash)).getAddress();
                int bits = Integer.parseInt(range[0].substring(slash + 1));
                boolean inside = net.length == ip.length;
                for (int i = 0; inside && i < bits; i++) {
                    int mask = 0x80 >> (i % 8);
                    inside = (ip[i / 8] & mask) == (net[i / 8] & mask);
                }
                if (inside) {
                    return range[1];
                }
            }
            return null;
        }
        finally {
            reader.close();
        }
    }

    private String newId() {
        return Long.toHexString(System.currentTimeMillis()) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static boolean isId(String id) {
        return id != null && id.matches("[0-9a-f]{1,40}");
    }

    /**
     * Sends a file of a folder; 404 for a path outside it or a missing file.
     */
    private static void sendFile(HttpExchange exchange, File folder, String path) throws IOException {
        File base = folder.getCanonicalFile();
        File file = new File(base, path).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", json.getBytes("UTF-8"));
    }

    private static java.util.Map<String, String> parseQuery(HttpExchange exchange) throws IOException {
        java.util.Map<String, String> map = new java.util.HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = java.net.URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
                String value = eq >= 0 ? java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Reads the first file of a multipart/form-data request.
     *
     * @return its content, or null when the request has none or is too big.
     */
    private static byte[] readUpload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type != null ? type.indexOf("boundary=") : -1;
        if (b < 0) {
            return null;
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "").trim();
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        java.io.InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            if (buf.size() + n > MAX_UPLOAD) {
                return null;
            }
            buf.write(chunk, 0, n);
        }
        byte[] body = buf.toByteArray();
        byte[] headerEnd = "\r\n\r\n".getBytes("ISO-8859-1");
        int start = indexOf(body, ("--" + boundary).getBytes("ISO-8859-1"), 0);
        int contentStart = start >= 0 ? indexOf(body, headerEnd, start) : -1;
        if (contentStart < 0) {
            return null;
        }
        contentStart += headerEnd.length;
        int end = indexOf(body, ("\r\n--" + boundary).getBytes("ISO-8859-1"), contentStart);
        if (end < 0) {
            return null;
        }
        return java.util.Arrays.copyOfRange(body, contentStart, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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
