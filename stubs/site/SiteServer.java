/*
 * Stand-in for the site m.ali213.net, which can't be reached here: HTTPS on 127.0.0.1:443 serving
 * stubs/site/m.ali213.net by path. start() writes the hosts file and key that pom.xml points to.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SiteServer {
    private static final Path ROOT = Paths.get("stubs/site/m.ali213.net").toAbsolutePath();
    private static final char[] PASSWORD = "stubsite".toCharArray();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Files.write(Paths.get("target/hosts"), "127.0.0.1 m.ali213.net localhost\n".getBytes());
        String key = "target/site.p12";
        if (!Files.exists(Paths.get(key)) && new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", key, "-storepass", new String(PASSWORD), "-keyalg", "RSA",
                "-dname", "CN=m.ali213.net", "-ext", "san=dns:m.ali213.net", "-validity", "3650").start().waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(key), PASSWORD);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // With no executor set, this server handles one exchange at a time, so one slow client
        // holds back all other requests, unlike the real site, which serves many clients at once.
        server.createContext("/", SiteServer::serve);
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = ROOT.resolve(path.substring(1) + (path.endsWith("/") ? "index.html" : ""));
        boolean found = Files.isRegularFile(file);
        exchange.sendResponseHeaders(found ? 200 : 404, found ? Files.size(file) : -1);
        if (found) {
            Files.copy(file, exchange.getResponseBody());
        }
        exchange.close();
    }
}
