/*
 * Stand-in for the merchant app's server, which can't be had. One HTTP server (127.0.0.1:80, and
 * :443 with TLS) keeps one merchant's data in memory, loaded from stubs/server/data/*.json, and
 * answers each business code from that data, the way the app's MerchantUtils sends requests:
 * a form POST with "busCode" and either the request's own fields or one "jsonStr" field that holds
 * a JSON text. Multipart uploads (method=uploadFile), the APK path and pictures (…/images/NAME) are served too.
 * Start alone: see README.md. Tests call start() once and reset() before each test.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {
    /** A business code's handler: the request in, the answer's returnMsg (or a whole body) out. */
    public interface Handler {
        Object handle(Request request, Data data) throws Exception;
    }

    private static final Map<String, Handler> CODES = new HashMap<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static Data data;
    static final File HOME = new File(System.getProperty("standin.home", "stubs/server")).getAbsoluteFile();

    static {
        for (Area area : new Area[]{new LoginCodes(), new QueueCodes(), new OrderCodes(), new GroupCodes(),
                new MerchantCodes(), new AccountCodes(), new MenuSeatCodes(), new CouponCardCodes(),
                new SoftwareCodes()}) {
            area.register(CODES);
        }
    }

    /** Each area's codes, in a file of its own. */
    public interface Area {
        void register(Map<String, Handler> codes);
    }

    private StandInServer() {
    }

    public static synchronized Data data() {
        if (data == null) {
            data = new Data(new File(HOME, "data"));
        }
        return data;
    }

    /** Puts the data back to the files' state. */
    public static synchronized void reset() {
        data = new Data(new File(HOME, "data"));
    }

    /** This copy of the class (Robolectric loads one per sandbox); the one that started last holds the port. */
    private static final Object OWNER = new Object();

    /** Starts the server once per process, on the address the standin.ip setting gives. */
    public static synchronized void start() throws Exception {
        if (http != null && System.getProperties().get("standin.owner") == OWNER) {
            return;
        }
        Object other = System.getProperties().get("standin.stop");
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        InetAddress ip = InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"));
        http = HttpServer.create(new InetSocketAddress(ip, Integer.getInteger("standin.port", 80)), 50);
        http.createContext("/", StandInServer::serve);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(ip, Integer.getInteger("standin.tlsPort", 443)), 50);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(HOME, "server.p12"))) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", StandInServer::serve);
        https.start();
        System.getProperties().put("standin.stop", (Runnable) StandInServer::stop);
        System.getProperties().put("standin.owner", OWNER);
    }

    /** Frees the ports, for the copy of the class in another sandbox. */
    private static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + System.getProperty("standin.ip", "127.0.0.1") + ":80 and :443");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.contains("/autoQueueUp/apk/")) {
                serveFile(exchange, data().apkFile());
                return;
            }
            if (path.contains("/images/")) {
                byte[] image = data().image(path.substring(path.lastIndexOf('/') + 1));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image == null ? new byte[0] : image);
                }
                return;
            }
            Request request = Request.read(exchange);
            if (!(exchange instanceof HttpsExchange)) {
                data().heardInClear.add(String.valueOf(request.field("busCode")));
            }
            Object answer;
            synchronized (StandInServer.class) {
                answer = answer(request);
            }
            body = toBody(answer).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = ("{\"returnMsg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Object answer(Request request) throws Exception {
        if ("uploadFile".equals(request.field("method"))) {
            Handler upload = CODES.get("upload:" + request.field("serviceType"));
            if (upload == null) {
                return Request.returnMsg("unknown serviceType");
            }
            return upload.handle(request, data());
        }
        String code = request.field("busCode");
        Handler handler = code == null ? null : CODES.get(code);
        if (handler == null) {
            return Request.returnMsg("unknown business code " + code);
        }
        // The login user's rights: codes listed in merchant.json "deniedCodes" are refused.
        for (JsonElement denied : data().list("merchant", "deniedCodes")) {
            if (denied.getAsString().equals(code)) {
                return Request.returnMsg("permission denied");
            }
        }
        return handler.handle(request, data());
    }

    /** A JsonObject that has returnMsg is a whole body; anything else is the returnMsg. */
    private static String toBody(Object answer) {
        if (answer instanceof JsonObject && ((JsonObject) answer).has("returnMsg")) {
            return answer.toString();
        }
        return Request.returnMsg(answer).toString();
    }

    /** Serves a file, from the byte the Range header asks for; past its end answers 416. */
    private static void serveFile(HttpExchange exchange, File file) throws IOException {
        byte[] all = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        if (from >= all.length && from > 0) {
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        int status = from > 0 ? 206 : 200;
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(status, all.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(all, from, all.length - from);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static JsonElement parse(String text) {
        return JsonParser.parseString(text);
    }
}
