/*
 * Stand-in for the image (CDN) server the image loader fetches from. Not the real service: a
 * plain HTTP server on 127.0.0.1 (port 0) for tests. It draws its images itself in code:
 *   /<name>.png?w=W&h=H  PNG, left half red, right half blue (default 40x20)
 *   /<name>.jpg?w=W&h=H  JPEG of the same picture
 *   /<name>.gif          a small GIF
 *   /redirect/<path>     302 to /<path>
 *   /missing/..., and any other path  404
 * It counts the requests per path and query, so a test can tell a fetch from a cache hit.
 */
package standin.imageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class ImageServer {

    private final HttpServer server;
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();

    private ImageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static ImageServer start() throws IOException {
        return new ImageServer();
    }

    /** Full address of a path on this server, e.g. url("/a.png?w=10&h=10"). */
    public String url(String pathAndQuery) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery;
    }

    /** How often a path (with its query) was asked for. */
    public int hits(String pathAndQuery) {
        Integer n = hits.get(pathAndQuery);
        return n == null ? 0 : n;
    }

    public void stop() {
        server.stop(0);
    }

    /** The PNG bytes this server sends for the given size. */
    public static byte[] png(int w, int h) throws IOException {
        return encode(picture(w, h, BufferedImage.TYPE_INT_ARGB), "png");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        hits.merge(query == null ? path : path + "?" + query, 1, Integer::sum);
        try {
            if (path.startsWith("/redirect/")) {
                exchange.getResponseHeaders().set("Location", path.substring("/redirect".length())
                        + (query == null ? "" : "?" + query));
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            int w = param(query, "w", 40);
            int h = param(query, "h", 20);
            byte[] body;
            String type;
            if (path.startsWith("/missing/")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (path.endsWith(".png")) {
                body = png(w, h);
                type = "image/png";
            } else if (path.endsWith(".jpg")) {
                body = encode(picture(w, h, BufferedImage.TYPE_INT_RGB), "jpg");
                type = "image/jpeg";
            } else if (path.endsWith(".gif")) {
                body = encode(picture(w, h, BufferedImage.TYPE_INT_RGB), "gif");
                type = "image/gif";
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static BufferedImage picture(int w, int h, int type) {
        BufferedImage image = new BufferedImage(w, h, type);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, x < w / 2 ? 0xffff0000 : 0xff0000ff);
            }
        }
        return image;
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, format, out)) {
            throw new IOException("no writer for " + format);
        }
        return out.toByteArray();
    }

    private static int param(String query, String name, int fallback) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return Integer.parseInt(pair.substring(name.length() + 1));
                }
            }
        }
        return fallback;
    }
}
