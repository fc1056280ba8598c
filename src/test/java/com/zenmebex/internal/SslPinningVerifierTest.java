/*
 * Runs a loopback HTTPS server whose certificate is signed by a test root that the client trusts,
 * with SslPinningVerifier as the client's hostname verifier and one pin. The pin is the base64
 * public-key hash of a chosen certificate, and the verifier also gets a chain cleaner built from
 * the same trust manager. When the pin is the server's key, the request returns 204 and one
 * matched pin is recorded; with an unrelated key, the call fails with SSLPeerUnverifiedException
 * and nothing is recorded. The chain is trusted in both cases, so the pin alone decides the
 * outcome.
 */
package com.zenmebex.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zenmebex.liveness.sdk.network.SslPin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** A pinned connection reaches a loopback TLS server only when the server shows a pinned key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SslPinningVerifierTest {
    /**
     * certificateAuthority(0) makes a CA that may sign leaf certificates but no intermediate CAs.
     */
    private final HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
    private final HeldCertificate serverKey = new HeldCertificate.Builder()
            .addSubjectAlternativeName("127.0.0.1").signedBy(root).build();
    /**
     * The client trusts only this root; the same trust manager feeds the chain cleaner, so the
     * cleaned chain runs from the leaf up to the root.
     */
    private final HandshakeCertificates trusted = new HandshakeCertificates.Builder()
            .addTrustedCertificate(root.certificate()).build();
    private HttpsServer server;

    @Before
    public void startServer() throws Exception {
        // The server presents its leaf together with the root as its chain.
        HandshakeCertificates served = new HandshakeCertificates.Builder()
                .heldCertificate(serverKey, root.certificate()).build();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(served.sslContext()));
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The verifier takes the place of OkHttp's default hostname verifier and runs once the
     * handshake has checked trust.
     */
    private Response get(SslPinningVerifier verifier) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(trusted.sslSocketFactory(), trusted.trustManager())
                .hostnameVerifier(verifier)
                .build();
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    private SslPinningVerifier verifier(HeldCertificate pinned) {
        List<SslPin> pins = Collections.singletonList(
                new SslPin(CertificateUtils.publicKeyHash(pinned.certificate()).base64()));
        return new SslPinningVerifier(pins, CertificateChainCleaner.Companion.get(trusted.trustManager()));
    }

    @Test
    public void aServerShowingAPinnedKeyIsReachedAndItsPinIsReported() throws Exception {
        SslPinningVerifier verifier = verifier(serverKey);
        try (Response response = get(verifier)) {
            assertEquals(204, response.code());
        }
        // matchedPins holds the pin that matched during the call: one entry here.
        assertEquals(1, verifier.matchedPins().size());
    }

    @Test
    public void aServerShowingNoPinnedKeyIsRefused() {
        // A fresh self-signed certificate whose key the server never shows, so its pin matches
        // nothing in the chain.
        SslPinningVerifier verifier = verifier(new HeldCertificate.Builder().build());
        // The refusal comes out of execute as SSLPeerUnverifiedException, so close is never
        // reached.
        assertThrows(SSLPeerUnverifiedException.class, () -> get(verifier).close());
        assertTrue(verifier.matchedPins().isEmpty());
    }
}
