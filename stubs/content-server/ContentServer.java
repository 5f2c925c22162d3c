// Stand-in for the app's content server (the JSON lists of maps, addons, textures and skins, the
// banners, the promotions and the files they point to), which cannot be had here: a static HTTPS
// server over sample files. A "Range: bytes=N-" request gets 206 + Content-Range, so a download
// can resume. Its certificate is the self-signed "localhost" one in localhost.p12 beside the files
// folder (password "changeit"); a client trusts it through javax.net.ssl.trustStore (pom.xml sets
// that for the tests).
//
// Run:   java stubs/content-server/ContentServer.java [port] [dir]
//        (default port 8780, default dir: the "files" folder beside this source)
// Tests: HttpServer server = ContentServer.start(8780, Paths.get("stubs/content-server/files"));
//        ... server.stop(0);

package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private static final Map<String, String> TYPES = Map.of(
            "json", "application/json; charset=utf-8",
            "png", "image/png",
            "jpg", "image/jpeg",
            "mcworld", "application/octet-stream",
            "mcpack", "application/octet-stream",
            "mcaddon", "application/octet-stream",
            "zip", "application/zip");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8780;
        Path dir = args.length > 1 ? Paths.get(args[1]) : defaultDir();
        start(port, dir);
        System.out.println("Content server on https://localhost:" + port + "/ serving " + dir.toAbsolutePath());
    }

    /** The "files" folder beside this source file (run as `java ContentServer.java`), else the repo path. */
    private static Path defaultDir() throws Exception {
        Path source = Paths.get(ContentServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        return source.toString().endsWith(".java")
                ? source.resolveSibling("files")
                : Paths.get("stubs", "content-server", "files");
    }

    public static HttpServer start(int port, Path dir) throws IOException {
        Path root = dir.toAbsolutePath().normalize();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(root.resolveSibling("localhost.p12"))));
        server.createContext("/", exchange -> {
            try {
                serve(exchange, root);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static SSLContext sslContext(Path keyStoreFile) throws IOException {
        char[] password = "changeit".toCharArray();
        try (InputStream in = Files.newInputStream(keyStoreFile)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");

        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            send(exchange, 200, type, body);
            return;
        }
        long start = Long.parseLong(m.group(1));
        long end = m.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
        if (start >= body.length || start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            send(exchange, 416, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        send(exchange, 206, type, Arrays.copyOfRange(body, (int) start, (int) end + 1));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        // A fixed Content-Length (never chunked): the app's JSON loader divides by the total size.
        exchange.sendResponseHeaders(code, body.length == 0 || head ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
