// Stand-in for the app's web service (.../mrechargewsa/service.asmx, OtherService.asmx, AppService.asmx)
// on the JDK's HTTP server: SOAP 1.2 calls and form POSTs carrying an MRREQ in sRequest, answered with MRRESP JSON;
// and the site's home slider and pop-up pictures, as plain placeholders.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class StandInServer {
    private static final Pattern PATH = Pattern.compile("(?i).*/(?:other|app)?service\\.asmx(?:/([^/]+))?/?");
    private static final Pattern SOAP_METHOD = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)");
    private static final Pattern IMAGE = Pattern.compile("/Admin/Images/Front/slider/1/(?:01[1-6]\\.jpg|PopUpImg\\.png)");
    private static final Pattern TAG = Pattern.compile("<(\\w+)\\s*/>|<(\\w+)(?:\\s[^>]*)?>(.*?)</\\2\\s*>", Pattern.DOTALL);

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> handlers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private StandInServer(int port) throws Exception {
        store = new Store();
        Handlers.registerAll(handlers);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; }));
        http.start();
    }

    public static StandInServer start(int port) throws Exception { return new StandInServer(port); }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/mrechargewsa/"; }

    public void stop() { http.stop(0); }

    public Store store() { return store; }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in web service at " + s.url());
        Thread.currentThread().join();
    }

    static void log(String s) { System.out.println("[standin] " + s); }

    /** The MRREQ tags, nested ones included; {@code <TAG/>} is "". */
    static Map<String, String> parseTags(String xml) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Matcher t = TAG.matcher(xml);
        while (t.find()) {
            if (t.group(1) != null) { m.putIfAbsent(t.group(1), ""); continue; }
            m.putIfAbsent(t.group(2), t.group(3));
            if (t.group(3).indexOf('<') >= 0) parseTags(t.group(3)).forEach(m::putIfAbsent);
        }
        return m;
    }

    private static String inner(String xml, String tag) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + tag + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher pm = PATH.matcher(path);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (IMAGE.matcher(path).matches()) {
                boolean png = path.endsWith(".png");
                send(ex, 200, png ? "image/png" : "image/jpeg", Handlers.placeholder(path, png ? "png" : "jpg"));
                return;
            }
            if (!pm.matches()) { send(ex, 404, "text/plain", "Not found"); return; }
            String method = pm.group(1), user = "", pwd = "", raw = "";
            boolean soap = method == null;
            if (soap) {
                Matcher mm = SOAP_METHOD.matcher(body);
                method = mm.find() ? mm.group(1) : "";
                user = inner(body, "UserID");
                pwd = inner(body, "Password");
                raw = inner(body, "sRequest");
            } else {
                String q = ex.getRequestURI().getRawQuery();
                for (String part : (body + "&" + (q == null ? "" : q)).split("&"))
                    if (part.regionMatches(true, 0, "sRequest=", 0, 9)) { raw = part.substring(9); break; }
            }
            String mrreq = URLDecoder.decode(raw.trim(), StandardCharsets.UTF_8);
            log(ex.getRequestMethod() + " " + method + " " + mrreq);
            JSONObject resp;
            Handler h = handlers.get(method);
            if (h == null) resp = Handlers.fail("Unknown method " + method);
            else try {
                resp = h.handle(new Request(method, parseTags(mrreq), user, pwd, store));
            } catch (Exception e) {
                resp = Handlers.fail(e.getMessage() == null ? e.toString() : e.getMessage());
            }
            String json = new JSONObject().put("MRRESP", resp).toString();
            send(ex, 200, "text/xml; charset=utf-8", soap
                    ? "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><"
                      + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + json + "</" + method + "Result></"
                      + method + "Response></soap:Body></soap:Envelope>"
                    : "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">" + json + "</string>");
        } catch (Exception e) {
            log("error: " + e);
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }
}
