// OA 服务端的替身（测试与本地运行用）：HTTP 传输、参数解析、统一信封、会话校验与路径注册。
package com.priratra.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Server {

    /** 一个接口处理者：按路径分派，返回信封里的 data。 */
    public interface Handler {
        Object handle(Req r);
    }

    /** 业务错误：err 非 0，msg 由客户端弹出。 */
    public static class Fail extends RuntimeException {
        public final int err;

        public Fail(int err, String msg) {
            super(msg);
            this.err = err;
        }
    }

    /** 一次请求：路径、参数、当前用户、本机地址，以及信封顶层的附加字段。 */
    public static class Req {
        public final String path;
        public final Map<String, String> p;
        public final String base;
        public Store.User user;
        public String msg = "success";
        public final Map<String, Object> top = new LinkedHashMap<>();

        Req(String path, Map<String, String> p, String base) {
            this.path = path;
            this.p = p;
            this.base = base;
        }

        public String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        public int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** 列表按 start、length（缺省 length 条）取的一页。 */
        public <T> List<T> page(List<T> all, int length) {
            int start = Math.min(all.size(), Math.max(0, i("start", 0)));
            return all.subList(start, Math.max(start, Math.min(all.size(), start + i("length", length))));
        }
    }

    public static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    public final Store store;
    private final HttpServer mHttp;
    private final Map<String, Handler> mRoutes = new HashMap<>();
    private final Set<String> mOpen = new HashSet<>();
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    public Server(Store store, String host, int port) throws IOException {
        this.store = store;
        mHttp = HttpServer.create(new InetSocketAddress(host, port), 0);
        mHttp.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        new IndexApi(this);
        new NoticeApi(this);
        new FlowApi(this);
        new DeptApi(this);
        new SignApi(this);
        new MeetingApi(this);
        new SupplyApi(this);
        new FinanceApi(this);
        new ApproveApi(this);
        new AttendanceApi(this);
        new OfficeApi(this);
    }

    /** 注册路径；open 为 true 时不校验 session_key。 */
    public void route(Handler h, boolean open, String... paths) {
        for (String path : paths) {
            mRoutes.put(path, h);
            if (open) {
                mOpen.add(path);
            }
        }
    }

    /** 在 127.0.0.1 的空闲端口上启动，种子取自类路径。 */
    public static Server start() {
        try {
            Server s = new Server(Store.load(null), "127.0.0.1", 0);
            s.mHttp.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** 用法：Server <端口> [种子文件路径] */
    public static void main(String[] args) throws IOException {
        Store store = Store.load(args.length > 1 ? new FileInputStream(args[1]) : null);
        Server s = new Server(store, "0.0.0.0", Integer.parseInt(args[0]));
        s.mHttp.start();
        System.out.println("OA 服务端替身已启动，端口 " + args[0]);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + mHttp.getAddress().getPort());
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        synchronized (store) {
            if (path.startsWith("/uploads/")) {
                byte[] file = store.files.get(path.substring(9));
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, contentType(path), file);
                }
                return;
            }
            if (path.equals("/api/detail/app_banner_detail")) {
                send(ex, 200, "text/html; charset=utf-8", IndexApi.articleHtml(store, p.get("id")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> env = new LinkedHashMap<>();
            Req r = new Req(path, p, base);
            try {
                Handler h = mRoutes.get(path);
                if (h == null) {
                    throw fail("接口不存在：" + path);
                }
                if (!mOpen.contains(path)) {
                    r.user = store.sessionUser(r.s("session_key"));
                    if (r.user == null) {
                        throw new Fail(100, "登录已失效，请重新登录");
                    }
                }
                Object data = h.handle(r);
                env.put("err", 0);
                env.put("msg", r.msg);
                env.putAll(r.top);
                env.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
            } catch (Fail f) {
                env.clear();
                env.put("err", f.err);
                env.put("msg", f.getMessage());
                env.put("data", new LinkedHashMap<String, Object>());
            }
            send(ex, 200, "application/json; charset=utf-8", mGson.toJson(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("png") || ext.equals("gif")) {
            return "image/" + ext;
        } else if (ext.equals("jpg") || ext.equals("jpeg")) {
            return "image/jpeg";
        } else if (ext.equals("pdf")) {
            return "application/pdf";
        } else if (ext.equals("txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> p) throws UnsupportedEncodingException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** 只取文本字段：每段的 name 和内容。 */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            p.put(new String(key.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
