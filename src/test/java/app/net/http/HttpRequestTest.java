/*
 * Runs HttpRequest against a local HTTPS server that echoes the raw query and the X-Token header,
 * then checks the status, the parameter encoding and header sending. The server and the client
 * share one TLS context built from a test key store, so the client trusts the server's
 * certificate.
 */
package app.net.http;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void getsWithParametersAndHeadersOverHttps() throws Exception {
        // One key store supplies the server's key material and also the client's trust material.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(getClass().getResourceAsStream("/localhost.p12"), "changeit".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // This replaces the process-wide default factory, so connections opened through
        // HttpsURLConnection trust the test certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // Port 0 lets the system choose a free port, which is read back later through getAddress.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/echo", exchange -> {
            // The body joins the raw query and the header with a space. A missing query or a
            // missing header becomes the text null through string concatenation.
            byte[] body = (exchange.getRequestURI().getRawQuery() + " " + exchange.getRequestHeaders().getFirst("X-Token"))
                    .getBytes(StandardCharsets.UTF_8);
            // The status is 201 rather than 200, so the status assert proves the code is passed
            // through.
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            Map<String, String> params = new LinkedHashMap<>();
            params.put("q", "ab");
            // A null value should be sent as an empty value, giving empty= in the echoed query.
            params.put("empty", null);
            HttpResponse response = new HttpRequest(url, params).addHeader("X-Token", "t1").execute();
            assertEquals(201, response.status);
            // LinkedHashMap keeps insertion order, so q=ab comes before empty=, followed by the
            // header value t1.
            assertEquals("q=ab&empty= t1", response.body);

            // The parameters follow an existing query after an &. With no addHeader call, the
            // header echoes as null.
            assertEquals("v=1&q=ab&empty= null", new HttpRequest(url + "?v=1", params).execute().body);
            // An empty map adds no query at all, so getRawQuery returns null.
            assertEquals("null null", new HttpRequest(url, new LinkedHashMap<>()).execute().body);
        } finally {
            // The server stops with no delay in finally, so a failing assert still frees the port.
            server.stop(0);
        }
    }
}
