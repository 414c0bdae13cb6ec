/*
 * Stand-in for the service host (BaseCommon.SERVICE_URL()), which can't be had here. It serves the
 * same routes on loopback over HTTPS, with a self-signed certificate that it makes with the JDK's
 * keytool when it starts, and over HTTP on a second port:
 *   /service      takes mac_addr from the JSON body, or from the query string when the body is
 *                 empty, and answers with the box's apps from <data folder>/devices.tsv
 *                 (mac, apktype, packagename, activityname, versioncode, file; a MAC alone
 *                 registers a box with no apps).
 *   /apk/<file>   the file's bytes from the data folder.
 * In-process, trustInThisJvm() makes the JVM's default trust managers accept its certificate.
 * Run: java stubs/ServiceHost.java <data folder> <port>   (HTTPS on port, HTTP on port + 1)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ServiceHost {

    private static final Pattern MAC_IN_JSON = Pattern.compile("\"mac_addr\"\\s*:\\s*\"([^\"]*)\"");
    private static final String PASSWORD = "stand-in";

    private final File dataDir;
    private HttpsServer https;
    private HttpServer http;
    private ExecutorService executor;
    private File store;

    public ServiceHost(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts HTTPS on httpsPort (0: any free port) and HTTP on the next port (or any, for 0). */
    public void start(int httpsPort) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        executor = Executors.newCachedThreadPool();
        https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
        http = HttpServer.create(new InetSocketAddress(loopback, httpsPort == 0 ? 0 : httpsPort + 1), 0);
        for (HttpServer server : new HttpServer[]{ https, http }) {
            server.createContext("/service", this::service);
            server.createContext("/apk/", this::apk);
            server.setExecutor(executor);
            server.start();
        }
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
        store.delete();
    }

    /** Lets this JVM's default trust managers accept the host's certificate, for in-process runs. */
    public void trustInThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        // Conscrypt's PKIX factory, first inside Robolectric, doesn't read the trust store properties.
        Security.setProperty("ssl.TrustManagerFactory.algorithm", "SunX509");
    }

    private SSLContext selfSignedContext() throws Exception {
        store = File.createTempFile("service-host", ".p12");
        store.delete();
        store.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "host", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        // Inside Robolectric, Conscrypt stands first and can't give the JDK's TLS engine its EC
        // parameters: let the engine's classes initialise with the JDK's providers alone.
        Provider first = Security.getProviders()[0];
        if (!first.getName().startsWith("Sun")) {
            Security.removeProvider(first.getName());
            try {
                context.createSSLEngine();
            } finally {
                Security.insertProviderAt(first, 1);
            }
        }
        return context;
    }

    private void service(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String mac = null;
        Matcher m = MAC_IN_JSON.matcher(body);
        if (m.find()) {
            mac = m.group(1);
        } else if (body.isEmpty() && exchange.getRequestURI().getRawQuery() != null) {
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                if (pair.startsWith("mac_addr=")) {
                    mac = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
                }
            }
        }

        boolean known = false;
        List<String> apps = new ArrayList<>();
        String base = (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http")
                + "://" + exchange.getRequestHeaders().getFirst("Host") + "/apk/";
        for (String line : Files.readAllLines(new File(dataDir, "devices.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (mac == null || !f[0].trim().equalsIgnoreCase(mac)) {
                continue;
            }
            known = true;
            if (f.length >= 6) {
                apps.add("{\"apktype\":" + quote(f[1]) + ",\"packagename\":" + quote(f[2])
                        + ",\"activityname\":" + quote(f[3]) + ",\"versioncode\":" + quote(f[4])
                        + ",\"apkurl\":" + quote(base + f[5]) + "}");
            }
        }

        String answer;
        if (!known) {
            answer = result("2001", "unknown mac_addr");
        } else if (apps.isEmpty()) {
            answer = result("3001", "no apps");
        } else {
            answer = "{\"result\":{\"code\":\"1000\",\"msg\":\"success\"},\"data\":{\"apklist\":["
                    + String.join(",", apps) + "]}}";
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private void apk(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String name = exchange.getRequestURI().getPath().substring("/apk/".length());
        File file = new File(dataDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String result(String code, String msg) {
        return "{\"result\":{\"code\":" + quote(code) + ",\"msg\":" + quote(msg) + "}}";
    }

    private static String quote(String s) {
        return "\"" + s.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws Exception {
        ServiceHost host = new ServiceHost(new File(args.length > 0 ? args[0] : "stubs/data"));
        host.start(args.length > 1 ? Integer.parseInt(args[1]) : 8443);
        System.out.println("service host: https://localhost:" + host.httpsPort() + "/service, http://localhost:"
                + host.httpPort() + "/service (Ctrl-C stops it)");
    }
}
