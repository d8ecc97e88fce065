/*
 * Stands in for Google's Drive v3 server (www.googleapis.com), which is not rebuilt here.
 * A small loopback HTTP server that keeps files in memory and serves the Drive v3 calls the app
 * makes through google-api-services-drive (app/setting/listener/DriveBackupHelper, DriveBackupTask,
 * DriveNoteMergeTask):
 *   POST   {root}upload/drive/v3/files?uploadType=resumable   (JSON metadata; answers Location)
 *   PUT    <Location>                                         (bytes, Content-Range; 308 until complete)
 *   POST   {root}upload/drive/v3/files?uploadType=media       (bytes only)
 *   GET    {root}drive/v3/files?spaces=..&orderBy=createdTime  (list: files[{id,name,...}])
 *   GET    {root}drive/v3/files/{id}                          (metadata)
 *   GET    {root}download/drive/v3/files/{id}?alt=media       (bytes; Range answered with 206)
 *   DELETE {root}drive/v3/files/{id}                          (204)
 * Point the app's Drive client at it with the "file_backup_data" preference PREF_KEY_DRIVE_ROOT_URL
 * or the system property "drive.root.url" (DriveBackupHelper.withRootUrl), set to getRootUrl().
 * Run alone: java standin.drive.DriveStandInServer [port]   (0 or none = any free port).
 */
package standin.drive;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

public class DriveStandInServer implements HttpHandler {

    /** One stored file: its metadata and its bytes. */
    static final class Entry {
        File meta;
        byte[] data = new byte[0];
    }

    /** An open resumable upload: the metadata sent first and the bytes received so far. */
    static final class Upload {
        File meta;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    private final JsonFactory json = GsonFactory.getDefaultInstance();
    private final Map<String, Entry> files = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private final HttpServer server;

    public DriveStandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    public static DriveStandInServer start(int port) throws IOException {
        DriveStandInServer standIn = new DriveStandInServer(port);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** The root URL for Drive.Builder.setRootUrl, ending with "/". */
    public String getRootUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Names of the stored files, in creation order. */
    public synchronized List<String> fileNames() {
        List<String> names = new ArrayList<>();
        for (Entry entry : files.values()) {
            names.add(entry.meta.getName());
        }
        return names;
    }

    /**
     * No Authorization header or API key is ever checked here. Drive answers 401 to a request
     * without valid credentials.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (this) {
                route(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/upload/drive/v3/files")) {
            if (method.equals("POST") && "resumable".equals(query.get("uploadType"))) {
                Upload upload = new Upload();
                byte[] body = body(exchange);
                upload.meta = body.length == 0 ? new File() : json.fromString(new String(body, StandardCharsets.UTF_8), File.class);
                String uploadId = String.valueOf(ids.incrementAndGet());
                uploads.put(uploadId, upload);
                exchange.getResponseHeaders().set("Location", getRootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
                send(exchange, 200, null);
            } else if (method.equals("PUT") && query.containsKey("upload_id")) {
                putChunk(exchange, query.get("upload_id"));
            } else if (method.equals("POST") && "media".equals(query.get("uploadType"))) {
                send(exchange, 200, store(new File(), body(exchange)));
            } else {
                send(exchange, 400, error(400, "unsupported upload"));
            }
            return;
        }
        if (path.equals("/drive/v3/files") && method.equals("GET")) {
            send(exchange, 200, list(query));
            return;
        }
        String id = null;
        boolean download = false;
        if (path.startsWith("/download/drive/v3/files/")) {
            id = path.substring("/download/drive/v3/files/".length());
            download = true;
        } else if (path.startsWith("/drive/v3/files/")) {
            id = path.substring("/drive/v3/files/".length());
            download = "media".equals(query.get("alt"));
        }
        Entry entry = id == null ? null : files.get(URLDecoder.decode(id, "UTF-8"));
        if (entry == null) {
            send(exchange, 404, error(404, "File not found: " + id));
        } else if (method.equals("DELETE")) {
            files.remove(entry.meta.getId());
            send(exchange, 204, null);
        } else if (method.equals("GET") && download) {
            sendMedia(exchange, entry.data);
        } else if (method.equals("GET")) {
            // The fields parameter is ignored, so every stored metadata field comes back. Drive
            // returns only a small default set unless fields asks for more.
            send(exchange, 200, json.toString(entry.meta));
        } else {
            send(exchange, 405, error(405, method));
        }
    }

    /** One PUT of a resumable upload; stores the file once the last byte has come. */
    private void putChunk(HttpExchange exchange, String uploadId) throws IOException {
        Upload upload = uploads.get(uploadId);
        if (upload == null) {
            send(exchange, 404, error(404, "Upload not found"));
            return;
        }
        byte[] chunk = body(exchange);
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        long total = -1;
        if (range != null && range.startsWith("bytes ")) {
            String totalPart = range.substring(range.indexOf('/') + 1);
            if (!totalPart.equals("*")) {
                total = Long.parseLong(totalPart);
            }
        }
        upload.bytes.write(chunk);
        long received = upload.bytes.size();
        // "bytes a-b/*" marks a chunk before the last one; the last one names the total.
        if (total >= 0 ? received < total : range != null) {
            // More to come: report what has been received so far.
            if (received > 0) {
                exchange.getResponseHeaders().set("Range", "bytes=0-" + (received - 1));
            }
            send(exchange, 308, null);
            return;
        }
        uploads.remove(uploadId);
        send(exchange, 200, store(upload.meta, upload.bytes.toByteArray()));
    }

    private String store(File meta, byte[] data) throws IOException {
        Entry entry = new Entry();
        entry.meta = meta.clone();
        entry.meta.setId("standin-" + ids.incrementAndGet());
        entry.meta.setKind("drive#file");
        if (entry.meta.getName() == null) {
            entry.meta.setName("Untitled");
        }
        if (entry.meta.getMimeType() == null) {
            entry.meta.setMimeType("application/octet-stream");
        }
        if (entry.meta.getCreatedTime() == null) {
            entry.meta.setCreatedTime(new DateTime(System.currentTimeMillis()));
        }
        entry.meta.setSize((long) data.length);
        entry.data = data;
        files.put(entry.meta.getId(), entry);
        return json.toString(entry.meta);
    }

    private String list(Map<String, String> query) throws IOException {
        // Any spaces value other than exactly appDataFolder lists only files outside that folder.
        // A request for drive,appDataFolder does not get both, as it would on Drive. The q filter,
        // pageSize and page tokens are also ignored, so every match comes back in one page with no
        // nextPageToken.
        boolean appData = "appDataFolder".equals(query.get("spaces"));
        List<File> result = new ArrayList<>();
        for (Entry entry : files.values()) {
            List<String> parents = entry.meta.getParents();
            boolean inAppData = parents != null && parents.contains("appDataFolder");
            if (inAppData == appData) {
                result.add(entry.meta);
            }
        }
        String orderBy = query.get("orderBy");
        // Only a createdTime key is honoured. Any other orderBy leaves files in the order they
        // were stored, whereas Drive sorts by the key it is given.
        if (orderBy != null && orderBy.startsWith("createdTime")) {
            Collections.sort(result, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.getCreatedTime().getValue(), b.getCreatedTime().getValue());
                }
            });
            if (orderBy.endsWith(" desc")) {
                Collections.reverse(result);
            }
        }
        return json.toString(new FileList().setKind("drive#fileList").setFiles(result));
    }

    private void sendMedia(HttpExchange exchange, byte[] data) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && data.length > 0) {
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            // A suffix range such as bytes=-500 makes parseInt throw here, which handle turns into
            // a 500. An HTTP server following the Range standard answers it with the last 500
            // bytes.
            int first = Integer.parseInt(bounds[0]);
            int last = bounds[1].isEmpty() ? data.length - 1 : (int) Math.min(Long.parseLong(bounds[1]), data.length - 1);
            if (first <= last) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + data.length);
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(206, last - first + 1);
                exchange.getResponseBody().write(data, first, last - first + 1);
                return;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        exchange.getResponseBody().write(data);
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String jsonBody) throws IOException {
        if (jsonBody == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = jsonBody.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        DriveStandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(standIn.getRootUrl());
    }
}
