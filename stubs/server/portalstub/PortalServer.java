// Stand-in for the platform server: part of the test server in stubs/server, not the real one.
package portalstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the platform server the SDK talks to: answers every action of its protocol on this
 * machine's loopback address, over HTTP and HTTPS, from its own small state (see PortalState).
 *
 * <p>Settings (system properties, or the same names as "--name value" arguments of main):
 * {@code portalstub.httpPort} (default 18080) and {@code portalstub.httpsPort} (default 18443),
 * the ports of the shipped SDK settings, 0 for any free port, a negative value for none;
 * {@code portalstub.keystore} and {@code portalstub.keystorePassword}, the key store with the
 * certificate for 127.0.0.1/localhost, needed when HTTPS is on.
 *
 * <p>Purchases, subscriptions and VIP are never granted by a request; a test grants them through
 * setAppPaid, setSubscribed, setVip and setOrderPaid.
 */
public final class PortalServer {

    private static final Logger LOG = Logger.getLogger("portalstub");

    private static final String API_PREFIX = "/tpf/i/";

    private static final String FILE_PREFIX = "/tpf/file/";

    /** Pages the SDK opens in its web view at the same addresses. */
    private static final Set<String> PAGES = new HashSet<String>(Arrays.asList("loginPage", "guest", "pay",
            "payasyn", "buyGameCoin", "recharge", "queryConsumption", "subbundle", "subapplication",
            "subscribeVip", "authSubExtPage", "directPay", "loadresource"));

    private final PortalState state = new PortalState();
    private final PortalActions actions = new PortalActions(state);
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "portalstub");
        thread.setDaemon(true);
        return thread;
    });
    private HttpServer http;
    private HttpsServer https;

    private PortalServer() {
    }

    /**
     * Starts the server on the loopback address. A negative port leaves that listener off, 0
     * takes any free port; the key store is needed when httpsPort is not negative.
     */
    public static PortalServer start(int httpPort, int httpsPort, String keystore, String keystorePassword)
            throws IOException, GeneralSecurityException {
        PortalServer server = new PortalServer();
        HttpHandler handler = server::handle;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        if (httpPort >= 0) {
            server.http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
            server.http.createContext("/", handler);
            server.http.setExecutor(server.executor);
            server.http.start();
            // The ads init lists show one picture, served on this listener.
            server.state.setAdPicture("http://" + loopback.getHostAddress() + ":" + server.httpPort() + FILE_PREFIX,
                    adPicture());
        }
        if (httpsPort >= 0) {
            if (keystore == null || keystore.isEmpty()) {
                server.stop();
                throw new IllegalStateException("HTTPS needs portalstub.keystore (or a negative portalstub.httpsPort)");
            }
            server.https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
            server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, keystorePassword)));
            server.https.createContext("/", handler);
            server.https.setExecutor(server.executor);
            server.https.start();
        }
        LOG.info("portal stand-in on http port " + server.httpPort() + ", https port " + server.httpsPort());
        return server;
    }

    /** Starts the server with the settings of the system properties. */
    public static PortalServer start() throws IOException, GeneralSecurityException {
        return start(Integer.getInteger("portalstub.httpPort", 18080), Integer.getInteger("portalstub.httpsPort", 18443),
                System.getProperty("portalstub.keystore"), System.getProperty("portalstub.keystorePassword", ""));
    }

    /**
     * Runs the server until the process is stopped; "--portalstub.httpPort 18080" etc. set the
     * settings. With "--portalstub.stdin true" it takes test API commands from standard input
     * instead (see commands) and stops at its end.
     */
    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (!args[i].startsWith("--")) {
                throw new IllegalArgumentException("expected --name value, got " + args[i]);
            }
            System.setProperty(args[i].substring(2), args[i + 1]);
        }
        PortalServer server = start();
        if (Boolean.getBoolean("portalstub.stdin")) {
            server.commands(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
            server.stop();
            return;
        }
        Thread.currentThread().join();
    }

    /**
     * The test API for a test that runs this server in another process: first writes
     * "ready HTTPPORT HTTPSPORT", then runs one command a line ("setAppPaid 10100001 true",
     * "setSubscribed ID true", "setVip ID true", "setOrderPaid APPID ORDERID",
     * "setLatestVersion APPID VERSION FILE [PATCH BASE]", without FILE it withdraws the offer, with
     * PATCH and BASE it also offers the patch from the installed package BASE; "setLatestSdk APPID
     * VERSION UPDATETYPE FILE" likewise for the SDK package) and answers each
     * with "ok RESULT" or "error TEXT".
     */
    void commands(BufferedReader in, PrintStream out) throws IOException {
        out.println("ready " + httpPort() + " " + httpsPort());
        out.flush();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] word = line.trim().split("\\s+");
            try {
                Object result = "";
                if ("setAppPaid".equals(word[0])) {
                    setAppPaid(word[1], Boolean.parseBoolean(word[2]));
                } else if ("setSubscribed".equals(word[0])) {
                    setSubscribed(word[1], Boolean.parseBoolean(word[2]));
                } else if ("setVip".equals(word[0])) {
                    setVip(word[1], Boolean.parseBoolean(word[2]));
                } else if ("setOrderPaid".equals(word[0])) {
                    result = setOrderPaid(word[1], word[2]);
                } else if ("setLatestVersion".equals(word[0])) {
                    setLatestVersion(word[1], word[2], word.length > 3 ? Files.readAllBytes(Paths.get(word[3])) : null,
                            word.length > 5 ? Files.readAllBytes(Paths.get(word[4])) : null,
                            word.length > 5 ? Files.readAllBytes(Paths.get(word[5])) : null);
                } else if ("setLatestSdk".equals(word[0])) {
                    setLatestSdk(word[1], word[2], Integer.parseInt(word[3]),
                            word.length > 4 ? Files.readAllBytes(Paths.get(word[4])) : null);
                } else {
                    throw new IllegalArgumentException("no command " + word[0]);
                }
                out.println("ok " + result);
            } catch (RuntimeException | IOException e) {
                out.println("error " + e);
            }
            out.flush();
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        executor.shutdownNow();
    }

    /** Port of the HTTP listener, -1 when it is off. */
    public int httpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** Port of the HTTPS listener, -1 when it is off. */
    public int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    // ---- test API ----

    /** Marks the application bought (buyApp page, authSub, authSubExt, queryAuthSubExt) or not. */
    public void setAppPaid(String appID, boolean paid) {
        state.setAppPaid(appID, paid);
    }

    /** Marks a bundle (getSubBundle) or a product (subPremiumPkg) subscribed or not. */
    public void setSubscribed(String bundleOrProductID, boolean subscribed) {
        state.setSubscribed(bundleOrProductID, subscribed);
    }

    /** Makes a player VIP (by phone number/account or user id) or not. */
    public void setVip(String accountOrUserID, boolean vip) {
        state.setVip(accountOrUserID, vip);
    }

    /** Settles an order as paid, as the pay partner would; false when the app has no such order. */
    public boolean setOrderPaid(String appID, String orderID) {
        return state.setOrderStatus(appID, orderID, PortalState.ORDER_PAID);
    }

    /**
     * Offers a newer version of the app: checkVersion and init point at the package, and init sends
     * its digest. A null package withdraws the offer. With a patch and the installed package it was
     * made from, init also offers the patch, with the installed package's digest.
     */
    public void setLatestVersion(String appID, String versionCode, byte[] packageBytes, byte[] patch, byte[] base) {
        state.setLatestVersion(appID, versionCode, packageBytes, patch, base);
    }

    /**
     * Offers a dynamic SDK package in init's sdkFile (update type 1: forced), with its digest. A
     * null package withdraws the offer.
     */
    public void setLatestSdk(String appID, String version, int updateType, byte[] packageBytes) {
        state.setLatestSdk(appID, version, updateType, packageBytes);
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            PortalRequest request = new PortalRequest(exchange);
            String path = request.path;
            if (path.startsWith(FILE_PREFIX)) {
                byte[] file = actions.file(path.substring(FILE_PREFIX.length()));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            String name = path.startsWith(API_PREFIX) && path.endsWith(".action")
                    ? path.substring(API_PREFIX.length(), path.length() - ".action".length()) : "";
            Reply reply = actions.handle(name, request);
            if (reply != null) {
                LOG.info(request.method + " " + path + " -> " + reply.text().replaceAll(".*<operResultCode>(-?\\d+)<.*", "$1"));
                send(exchange, 200, "text/xml; charset=UTF-8", reply.text().getBytes(StandardCharsets.UTF_8));
            } else if (PAGES.contains(name) || "/tpf/loadPage.html".equals(path)) {
                send(exchange, 200, "text/html; charset=UTF-8",
                        actions.page(name.isEmpty() ? "loadPage" : name, request).getBytes(StandardCharsets.UTF_8));
            } else {
                LOG.info(request.method + " " + path + " -> 404");
                send(exchange, 404, "text/plain", ("no action " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            LOG.warning("request failed: " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** A small PNG of one colour, the picture of the ads. */
    private static byte[] adPicture() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0x2e7d32);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static SSLContext sslContext(String keystore, String password) throws IOException, GeneralSecurityException {
        char[] secret = password == null ? new char[0] : password.toCharArray();
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = new FileInputStream(keystore);
        try {
            store.load(in, secret);
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, secret);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
