package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the doctor app's backend: the made-up hosts of the app's URL literals (catalog/api.md).
 * The real backend can't be had, so this small server answers the same paths on 127.0.0.1 over HTTP and
 * HTTPS, computing each reply from the request and an in-memory store (Store) loaded from data/*.json.
 *
 *   java -cp <classes>:gson-2.8.1.jar stub.StandInServer <server.p12> <password> [httpPort=80] [httpsPort=443] [dataDir=stubs/server/data]
 *
 * The app's JVM reaches it with the three flags (files written by make-certs.sh <out>):
 *   -Djdk.net.hosts.file=<out>/hosts -Djavax.net.ssl.trustStore=<out>/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
 *
 * Routing is by path only (host and scheme ignored). Every reply is HTTP 200 JSON {code, message, data},
 * "200" meaning success; an unknown path gets HTTP 404 with the same envelope. GET /files/<name> serves
 * stored files, GET /jhpay?orderNumber=.. the JH bank's page (HTML). Control paths (GET): /__stub/reset (store back to the seed), /__stub/sms?mobile=.. (last
 * SMS code sent there), /__stub/state[?name=<table>] (the store, or one table), /__stub/pay?orderNumber=..
 * (the payment provider's notice that the order is paid), /__stub/fail?path=.. (the next call of that path fails: HTTP 503).
 * Areas add their endpoints in a class with a register() method, called from start().
 * HTTP/1.1 is spoken over plain sockets: the JDK's com.sun.net.httpserver rejects the app's "//user/..." paths.
 */
public class StandInServer {
    /** One endpoint: returns the reply's data (or a Reply to choose the message), throws a Reply for an error. */
    public interface Route {
        Object handle(Request r) throws Reply;
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Set<String> OPEN = new HashSet<>();
    static final Set<String> FAILING = new HashSet<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An endpoint whose `token` must name a logged-in doctor (then in r.doctor). */
    static void post(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** An endpoint that needs no token. */
    static void open(String path, Route route) {
        ROUTES.put(path, route);
        OPEN.add(path);
    }

    public static void main(String[] a) throws Exception {
        start(a[0], a[1], a.length > 2 ? Integer.parseInt(a[2]) : 80, a.length > 3 ? Integer.parseInt(a[3]) : 443,
                a.length > 4 ? a[4] : "stubs/server/data");
    }

    static void start(String keystore, String password, int httpPort, int httpsPort, String dataDir) throws Exception {
        Store.load(dataDir);
        AccountRoutes.register();
        ImageRoutes.register();
        HomeRoutes.register();
        PatientRoutes.register();
        ConsultRoutes.register();
        PayRoutes.register();
        FindRoutes.register();
        ReservationRoutes.register();
        ProfileRoutes.register();
        SettingRoutes.register();

        char[] pw = password.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        serve(new ServerSocket(httpPort, 50, local), "http://");
        serve(ctx.getServerSocketFactory().createServerSocket(httpsPort, 50, local), "https://");
        System.out.println("stand-in on " + local.getHostAddress() + ":" + httpPort + " (http) and :" + httpsPort + " (https), " + ROUTES.size() + " routes");
    }

    static void serve(final ServerSocket server, final String scheme) {
        new Thread(() -> {
            while (true) {
                try {
                    final Socket s = server.accept();
                    Thread t = new Thread(() -> connection(s, scheme));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    e.printStackTrace(System.out);
                }
            }
        }, "stand-in " + scheme).start();
    }

    /** Reads requests off one kept-alive connection until the client closes it. */
    static void connection(Socket s, String scheme) {
        try (Socket socket = s) {
            socket.setSoTimeout(120000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            for (String line; (line = line(in)) != null && !line.isEmpty(); ) {
                Map<String, String> headers = new HashMap<>();
                // An "Expect: 100-continue" header gets no interim 100 reply here, unlike an
                // HTTP/1.1 server, which answers it before the body is sent.
                for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
                    headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                    for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                        copy(in, body, n);
                    }
                    while (!line(in).isEmpty()) {
                        // trailers
                    }
                } else if (headers.containsKey("content-length")) {
                    copy(in, body, Integer.parseInt(headers.get("content-length")));
                }
                String[] request = line.split(" ");
                handle(out, request[0], scheme + headers.get("host"), request[1], headers.get("content-type"), body.toByteArray());
                // The connection stays open unless the request sends "Connection: close", and that
                // holds for HTTP/1.0 requests too; under HTTP, a 1.0 connection stays open only
                // when the client asks for keep-alive.
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    return;
                }
            }
        } catch (IOException e) {
            // client went away
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
        }
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; b.write(c)) {
            if (c < 0) {
                return b.size() == 0 ? null : b.toString("ISO-8859-1");
            }
        }
        return b.toString("ISO-8859-1").replaceAll("\r$", "");
    }

    static void copy(InputStream in, ByteArrayOutputStream to, int n) throws IOException {
        byte[] buf = new byte[8192];
        for (int got; n > 0 && (got = in.read(buf, 0, Math.min(n, buf.length))) > 0; n -= got) {
            to.write(buf, 0, got);
        }
    }

    static synchronized void handle(OutputStream os, String method, String origin, String target, String contentType, byte[] body)
            throws IOException {
        int status = 200;
        byte[] out = null;
        String type = "application/json; charset=utf-8";
        Reply reply;
        try {
            Request r = new Request(target, contentType, body);
            if (r.path.startsWith("/files/") && (out = Store.files.get(r.path.substring(7))) != null) {
                type = URLConnection.guessContentTypeFromName(r.path);
                reply = Reply.ok(null, out.length + " bytes");
            } else if (r.path.equals("/jhpay")) {
                out = PayRoutes.bankPage(r.need("orderNumber")).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
                reply = Reply.ok(null, "JH bank page");
            } else if (r.path.startsWith("/__stub/")) {
                reply = control(r);
            } else if (FAILING.remove(r.path)) {
                status = 503;
                reply = new Reply("503", "服务暂不可用");
            } else {
                Route route = ROUTES.get(r.path);
                if (route == null) {
                    status = 404;
                    throw new Reply("404", "接口不存在: " + r.path);
                }
                if (!OPEN.contains(r.path) && (r.doctor = Store.byToken(r.get("token"))) == null) {
                    throw new Reply("401", "登录已失效，请重新登录");
                }
                Object data = route.handle(r);
                reply = data instanceof Reply ? (Reply) data : Reply.ok(data, "操作成功");
            }
        } catch (Reply e) {
            reply = e;
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            reply = new Reply("500", "服务器错误: " + e);
        }
        if (out == null) {
            JsonObject json = new JsonObject();
            json.addProperty("code", reply.code);
            json.addProperty("message", reply.getMessage());
            json.add("data", GSON.toJsonTree(reply.data));
            out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(method + " " + origin + target + " -> " + status + " " + reply.code + " " + reply.getMessage());
        os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Service Unavailable") + "\r\nContent-Type: "
                + (type == null ? "application/octet-stream" : type) + "\r\nContent-Length: " + out.length + "\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        os.write(out);
        os.flush();
    }

    static Reply control(Request r) throws Reply {
        if (r.path.equals("/__stub/reset")) {
            Store.load(Store.dir);
            FAILING.clear();
            return Reply.ok(null, "已恢复初始数据");
        } else if (r.path.equals("/__stub/sms")) {
            JsonObject sms = Store.find("sms", "mobile", r.get("mobile"));
            if (sms == null) {
                throw new Reply("404", "没有发往该手机号的验证码");
            }
            return Reply.ok(Store.str(sms, "code"), "操作成功");
        } else if (r.path.equals("/__stub/state")) {
            return Reply.ok(r.get("name") == null ? Store.tables : Store.table(r.get("name")), "操作成功");
        } else if (r.path.equals("/__stub/pay")) {
            return PayRoutes.pay(r.need("orderNumber"));
        } else if (r.path.equals("/__stub/fail")) {
            FAILING.add(r.need("path"));
            return Reply.ok(null, "操作成功");
        }
        throw new Reply("404", "没有该控制路径: " + r.path);
    }
}
