/*
 * Stand-in for the pin feed that UpdatePhotoTask reads (the real one cannot be had here). It serves
 * the photos in a folder, one numbered sub-folder a page: GET /N/pins/ answers the JSON of page N,
 * and each pin's image URL points back at this server, as /SIZE/N/FILE for any size the app asks
 * for. A page that does not exist is answered 404. JDK only:
 *     java stubs/feed/PinFeedServer.java DIR [PORT]
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class PinFeedServer {
    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
    }

    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                String[] parts = exchange.getRequestURI().getPath().split("/");
                if (parts.length == 3 && parts[2].equals("pins")) {
                    page(exchange, new File(root, parts[1]), parts[1]);
                } else if (parts.length == 4 && parts[1].matches("564x|640x|1200x")) {
                    File file = new File(new File(root, parts[2]), parts[3]);
                    send(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null,
                            URLConnection.guessContentTypeFromName(file.getName()));
                } else {
                    send(exchange, null, null);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void page(HttpExchange exchange, File dir, String index) throws IOException {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            send(exchange, null, null);
            return;
        }
        Arrays.sort(files);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/564x/" + index + "/";
        StringBuilder pins = new StringBuilder();
        for (File file : files) {
            String name = file.getName();
            String description = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            String url = base + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
            pins.append(pins.length() == 0 ? "" : ",").append("{\"description\":\"")
                    .append(description.replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"images\":{\"564x\":{\"url\":\"").append(url).append("\"}}}");
        }
        String json = "{\"data\":{\"pins\":[" + pins + "]}}";
        send(exchange, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
