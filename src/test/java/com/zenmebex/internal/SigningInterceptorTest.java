/*
 * Sends one JSON POST through an OkHttp client that has a SigningInterceptor and checks what
 * arrives at a loopback HTTP server. The interceptor gets an OzApi built by plain Retrofit and a
 * signer lambda that wraps its input as signed(...), so the body the server reads shows exactly
 * what the signer returned. The test expects the signer's output to be the whole body and the
 * original Content-Type header to be kept.
 */
package com.zenmebex.internal;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SigningInterceptorTest {

    @Test
    public void aSignedServiceSendsTheSignersOutputInPlaceOfEachBody() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        AtomicReference<String> type = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                received.set(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            type.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            // Status 204 with length -1 sends a response that has no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // This Retrofit instance has no converter and points at the test server; the
            // interceptor receives it at construction.
            OzApi unsigned = new Retrofit.Builder().baseUrl(url).build().create(OzApi.class);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new SigningInterceptor(unsigned, payload -> "signed(" + payload + ")"))
                    .build();
            RequestBody body = RequestBody.create("{\"a\":1}", MediaType.get("application/json"));
            try (Response response = client.newCall(new Request.Builder().url(url + "api/folders").post(body).build()).execute()) {
                assertEquals(204, response.code());
            }
            // The raw body {"a":1} went to the signer, and only its wrapped result reached the
            // server.
            assertEquals("signed({\"a\":1})", received.get());
            // String.valueOf gives the header text of the body's MediaType, so the replaced body
            // keeps the original content type.
            assertEquals(String.valueOf(body.contentType()), type.get());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
