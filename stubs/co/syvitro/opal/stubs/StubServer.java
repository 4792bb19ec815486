// Stand-in for the two servers the kit talks to: the campaign storage (a Cloud Storage bucket
// serving <host>/inapp/public/<appKey>/active.json.gz with ETag and x-goog-meta-timestamp, 304 on
// a matching If-None-Match) and the Opal events API (event batches posted to <base>/events).
// It serves the campaign file it is given and the files of a folder, and records each batch.
// A plain HTTP/1.1 server on a socket, so header names go out spelled as Cloud Storage spells them.
package co.syvitro.opal.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {
    private final ServerSocket socket;
    private final Path campaignFile;
    private final Path files;
    public final List<String> eventBatches = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> served = new ConcurrentHashMap<>();
    // If-None-Match and If-Modified-Since of each campaign list request
    public final List<String> campaignRequests = new CopyOnWriteArrayList<>();

    public StubServer(int port, Path campaignFile, Path files) throws IOException {
        this.campaignFile = campaignFile;
        this.files = files == null ? null : files.toAbsolutePath().normalize();
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "stub-server");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client.getInputStream(), client.getOutputStream());
            } catch (IOException | RuntimeException e) {
                // a closed socket ends the loop; a broken request ends only its connection
            }
        }
    }

    private void handle(InputStream in, OutputStream out) throws IOException {
        String[] request = readLine(in).split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        // Only a Content-Length body is read here. A chunked request body, which a conforming
        // HTTP/1.1 server must accept, is left unread and the batch is recorded as empty.
        byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
        String path = URI.create(request[1]).getPath();
        served.merge(path, 1, Integer::sum);
        Map<String, String> reply = new LinkedHashMap<>();
        if (request[0].equals("POST") && path.endsWith("/events")) {
            eventBatches.add(new String(body, StandardCharsets.UTF_8));
            reply.put("Content-Type", "application/json");
            send(out, 200, reply, "{}".getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/active.json.gz") && Files.exists(campaignFile)) {
            byte[] list = Files.readAllBytes(campaignFile);
            String etag = "\"" + sha1(list) + "\"";
            campaignRequests.add(headers.get("if-none-match") + " | " + headers.get("if-modified-since"));
            reply.put("ETag", etag);
            reply.put("x-goog-meta-timestamp", String.valueOf(Files.getLastModifiedTime(campaignFile).toMillis()));
            // Only an exact match of the single ETag gives 304 here, unlike HTTP, where
            // If-None-Match may list several tags or be *, and a weak tag also matches.
            boolean same = etag.equals(headers.get("if-none-match"));
            reply.put("Content-Type", "application/json");
            send(out, same ? 304 : 200, reply, same ? new byte[0] : list);
        } else {
            Path file = files == null ? null : files.resolve(path.substring(1)).normalize();
            if (file != null && file.startsWith(files) && Files.isRegularFile(file)) {
                reply.put("Cache-Control", "max-age=3600");
                send(out, 200, reply, Files.readAllBytes(file));
            } else {
                send(out, 404, reply, "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) throw new IOException("connection closed");
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void send(OutputStream out, int status, Map<String, String> headers, byte[] body) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status < 400 ? " OK" : " Error") + "\r\n");
        headers.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
        head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String sha1(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
