/**
 * Stand-in for the game's report server and JSDK's sign-in/pay server (neither service is
 * rebuilt): a plain HTTP server on a loopback port that answers the requests our code sends, and
 * the same answers over HTTPS for JSDK's server host, reached through a CONNECT proxy on another
 * loopback port with a certificate made for that host at each start. Not the real services.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zenlelia.jsdk.core.JConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

    /** Bodies of the open reports received, in order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private final int port;
    private final int appId;
    private final String appKey;
    /** The SMS code last sent to each mobile. */
    public final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, Integer> uids = Collections.synchronizedMap(new HashMap<String, Integer>());
    private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
    private HttpServer server;
    private HttpsServer secure;
    private ServerSocket proxy;
    private KeyStore keys;
    private ExecutorService executor;

    public StubServer(int port, int appId, String appKey) {
        this.port = port;
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Binds on 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(2);
        server.setExecutor(executor);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = readBody(exchange.getRequestBody());
                String answer;
                try {
                    answer = answer(path, body);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                byte[] bytes = answer == null ? new byte[0] : answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        };
        server.createContext("/", handler);
        server.start();
        keys = makeKeys(new URL(JConstant.SERVER).getHost());
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, PASS);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (Exception e) {
            throw new IOException(e);
        }
        secure.setExecutor(executor);
        secure.createContext("/", handler);
        secure.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            public void run() {
                try {
                    while (true) tunnel(proxy.accept());
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
        executor.shutdown();
    }

    /**
     * Points this JVM's HTTPS at the CONNECT proxy (https.proxyHost/Port) and trusts this start's
     * certificate, as a device that knows it, so JSDK's server host reaches the stand-in.
     */
    public void serveJsdkHost() throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("stub", keys.getCertificate("stub"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    private static final char[] PASS = "stubpass".toCharArray();

    /** A new key and a certificate for host, made by the JDK's keytool. */
    private static KeyStore makeKeys(String host) throws IOException {
        File file = File.createTempFile("stub", ".p12");
        file.delete();
        try {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", new String(PASS)).redirectErrorStream(true).start();
            String out = readBody(p.getInputStream());
            if (p.waitFor() != 0) throw new IOException("keytool: " + out);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream is = new FileInputStream(file)) {
                ks.load(is, PASS);
            }
            return ks;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    /** One proxy connection: a CONNECT request is answered and then joined to the HTTPS side. */
    private void tunnel(final Socket client) {
        new Thread() {
            public void run() {
                try {
                    InputStream in = client.getInputStream();
                    StringBuilder head = new StringBuilder();
                    int c;
                    while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1) head.append((char) c);
                    if (!head.toString().startsWith("CONNECT ")) {
                        client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                        client.close();
                        return;
                    }
                    final Socket side = new Socket("127.0.0.1", secure.getAddress().getPort());
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
                    new Thread() {
                        public void run() {
                            pump(side, client);
                        }
                    }.start();
                    pump(client, side);
                } catch (IOException e) {
                    close(client);
                }
            }
        }.start();
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side ended
        }
        close(from);
        close(to);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The JSON answer for a request, or null for an unknown path. */
    private String answer(String path, String body) throws JSONException {
        if (path.endsWith("/open")) {
            System.out.println("report server: open " + body);
            reports.add(body);
            return "{}";
        }
        JSONObject in = new JSONObject(body);
        JSONObject out = new JSONObject();
        if (path.endsWith(JConstant.PATH_INITSDK)) {
            String sign = md5("" + in.getInt("AppId") + appKey + in.get("ts") + JConstant.SALT);
            if (in.getInt("AppId") == appId && sign.equals(in.getString("Sign"))) {
                out.put("Code", 0);
            } else {
                out.put("Code", 1).put("Msg", "sign error");
            }
        } else if (path.endsWith(JConstant.PATH_SEND_SMS)) {
            // Every mobile gets the same fixed code, and no SMS goes out; the code is only printed
            // to the console.
            codes.put(in.getString("Mobile"), "1111");
            System.out.println("SMS to " + in.getString("Mobile") + ": code 1111");
            out.put("Code", 0);
        } else if (path.endsWith(JConstant.PATH_LOGIN)) {
            String mobile = in.getString("Mobile");
            String token = in.getString("Token");
            if (token.length() > 0) {
                if (mobile.equals(tokens.get(token))) {
                    out.put("Code", 0).put("Data", new JSONObject().put("Uid", uid(mobile)).put("Token", token));
                } else {
                    out.put("Code", 1002).put("Msg", "token expired");
                }
            } else if (in.getString("Password").equals(codes.get(mobile))) {
                token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, mobile);
                out.put("Code", 0).put("Data", new JSONObject().put("Uid", uid(mobile)).put("Token", token));
            } else {
                out.put("Code", 1001).put("Msg", "wrong code");
            }
        } else if (path.endsWith(JConstant.PATH_START_IAP)) {
            String orderId = in.getString("OrderId");
            int channel = in.getInt("PayChannel");
            if (!uids.containsValue(in.getInt("Uid"))) {
                out.put("Code", 2).put("Msg", "unknown user");
            } else if (channel == JConstant.PAY_CHANNEL_ALI) {
                out.put("Code", 0).put("Data", "out_trade_no=" + orderId + "&subject=" + in.getString("ProductName")
                        + "&total_amount=" + in.getInt("Amount") + "&body=" + in.getString("Extra"));
            } else if (channel == JConstant.PAY_CHANNEL_WX) {
                String prepayId = "wx" + orderId;
                String nonce = UUID.randomUUID().toString().replace("-", "");
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                out.put("Code", 1).put("appid", JConstant.WX_APP_ID).put("partnerId", "1900000000")
                        .put("prepayId", prepayId).put("nonceStr", nonce).put("timeStamp", ts)
                        .put("packageValue", "Sign=WXPay")
                        .put("sign", md5(JConstant.WX_APP_ID + "1900000000" + prepayId + nonce + ts + "Sign=WXPay"));
            } else {
                out.put("Code", 3).put("Msg", "unknown pay channel");
            }
        } else {
            return null;
        }
        return out.toString();
    }

    /** One stable uid per mobile: 10001, 10002, ... in order of first login. */
    private int uid(String mobile) {
        synchronized (uids) {
            if (!uids.containsKey(mobile)) uids.put(mobile, 10001 + uids.size());
            return uids.get(mobile);
        }
    }

    private static String readBody(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) bos.write(buf, 0, n);
        return new String(bos.toByteArray(), "UTF-8");
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
