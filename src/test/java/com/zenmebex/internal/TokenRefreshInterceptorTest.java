/*
 * Tests TokenRefreshInterceptor in two ways against a loopback HTTP server that counts every
 * request it receives. The expiry rule isTokenExpiring sits on the Kotlin companion, so isDue
 * reaches it by reflection and checks which AuthTokens are due for renewal. The second test puts
 * an expired token into a real client and expects the call to throw
 * StringIndexOutOfBoundsException while the server's count stays at zero. That zero shows nothing
 * was sent, neither a refresh nor the request itself.
 */
package com.zenmebex.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The token rules of TokenRefreshInterceptor, against a loopback server that counts what reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TokenRefreshInterceptorTest {
    private HttpServer server;
    /**
     * Incremented on the server's handler thread; the atomic makes the latest count visible to the
     * test thread.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static boolean isDue(AuthTokens token) throws Exception {
        // Kotlin keeps the companion object in a static field named Companion, read here with a
        // null receiver.
        Field companion = TokenRefreshInterceptor.class.getDeclaredField("Companion");
        companion.setAccessible(true);
        Object instance = companion.get(null);
        // The method is looked up on the companion's runtime class with an AuthTokens parameter
        // and invoked on that instance, and the boxed Boolean is unboxed on return.
        Method rule = instance.getClass().getDeclaredMethod("isTokenExpiring", AuthTokens.class);
        rule.setAccessible(true);
        return (Boolean) rule.invoke(instance, token);
    }

    @Test
    public void aTokenIsRenewedWhenFewerThan5000SecondsRemainAndItCanBe() throws Exception {
        // Expiry is given in epoch seconds, so milliseconds are divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        // 4000 s left is under the 5000 s margin, so the token is due; an expiry already past is
        // due too, while 6000 s left is not.
        assertTrue(isDue(new AuthTokens("refresh", "access", now + 4000)));
        assertTrue(isDue(new AuthTokens("refresh", "access", now - 60)));
        assertFalse(isDue(new AuthTokens("refresh", "access", now + 6000)));
        // Without a refresh token the token is not due even after expiry, and with no expiry at
        // all it is not due either.
        assertFalse(isDue(new AuthTokens(null, "access", now - 60)));
        assertFalse(isDue(new AuthTokens("refresh", "access", null)));
    }

    @Test
    public void theInterceptorStopsAtItsHiddenUrlSuffixBeforeAnyRefreshOrRequest() {
        OzApi api = new Retrofit.Builder().baseUrl(url())
                .addConverterFactory(GsonConverterFactory.create()).build().create(OzApi.class);
        // Expired a minute ago, so the renewal rule holds for this token.
        long expired = System.currentTimeMillis() / 1000 - 60;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenRefreshInterceptor(api, new AuthTokens("refresh", "access", expired)))
                .build();
        Request request = new Request.Builder().url(url() + "api/folders").build();

        // The call fails inside the client, and the zero count below shows it failed before
        // anything reached the server.
        assertThrows(StringIndexOutOfBoundsException.class, () -> client.newCall(request).execute());
        assertEquals(0, requests.get());
    }
}
