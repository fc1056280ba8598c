/*
 * Stand-in for the liveness SDK's licence server (internal/LicenseApi.kt, at an online licence's apiUrl),
 * for local runs and tests. Binds to loopback (127.0.0.1) only. It refuses every request with
 * 429 Too Many Requests, a refusal LicenseManager.verifyOnlineLicenseAsync recognises (409/429 ->
 * OzException 15, CHECK_LICENSE_TEMPORARY_ERROR). It never answers a token, a 5xx or another 4xx: the
 * SDK counts those as unknown errors, and by default an unknown error passes. Needs only the JDK.
 */
package licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class LicenseServer implements AutoCloseable {
    public static final int REFUSAL = 429;

    private final HttpServer server;

    public LicenseServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LicenseServer::refuse);
        server.start();
    }

    /** The base URL to give as the licence's apiUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void refuse(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            body.readAllBytes();
        }
        exchange.sendResponseHeaders(REFUSAL, -1);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LicenseServer server = new LicenseServer(Integer.getInteger("licence.port", 8090));
        System.out.println("licence stand-in at " + server.url() + ": refuses every request with " + REFUSAL);
    }
}
