package standin.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the ad server that answers the SDK's material requests (treasure-box tasks). Not the
 * real server: it listens on 127.0.0.1 (port 0) and builds its answer from the request's JSON body.
 * A request naming a slot ("adslot_id") gets one ad carrying the request's slot, app name, package
 * and interaction type, and a search id made from the slot and the request count; a request
 * without a slot gets an empty body (no fill).
 */
public class AdServerStandIn {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    public AdServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/material", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int n = requests.incrementAndGet();
                byte[] answer;
                try {
                    answer = answer(new JSONObject(readBody(exchange.getRequestBody())), n).getBytes("UTF-8");
                } catch (Exception e) {
                    exchange.sendResponseHeaders(400, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
                if (answer.length > 0) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(answer);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
    }

    private static String answer(JSONObject request, int n) throws Exception {
        String slot = request.optString("adslot_id");
        if (slot.isEmpty()) {
            return "";
        }
        JSONObject material = new JSONObject();
        material.put("interaction_type", request.optInt("interaction_type", 2));
        material.put("app_name", request.optString("app_name"));
        material.put("app_package", request.optString("app_package"));
        JSONObject ad = new JSONObject();
        ad.put("adslot_id", slot);
        ad.put("native_material", material);
        JSONObject response = new JSONObject();
        response.put("success", true);
        response.put("ads", new JSONArray().put(ad));
        response.put("search_id", slot + "-" + n);
        return response.toString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        return bytes.toString("UTF-8");
    }

    public String materialUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/material";
    }

    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
