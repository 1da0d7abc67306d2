/*
 * Routes every https URL opened in the JVM to an in-memory HttpURLConnection that records the
 * request as one string and replies with whatever the test's answer function returns for it.
 * Requests come from the SDK's worker threads while tests read them, hence the thread-safe list
 * and volatile function.
 */
package activities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

/**
 * Test helper: Facebook's servers can't be reached here, so the HTTPS requests of the Facebook
 * SDK come here, and the test answers them. A request it gives no answer fails as with no network.
 */
final class FakeGraphApi {

    /** Each request as "METHOD path?query body". */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    private static volatile Function<String, String> answers = request -> null;

    static {
        try {
            // The factory can be set only once per JVM and a second try throws Error; returning
            // null for other protocols keeps their default handlers.
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new Connection(url);
                }
            } : null);
        } catch (Error alreadySet) {
            // set once for the whole JVM
        }
    }

    static void answer(Function<String, String> answers) {
        // Clears the old record before swapping answers, so a test sees only its own requests.
        requests.clear();
        FakeGraphApi.answers = answers;
    }

    private static final class Connection extends HttpURLConnection {
        /**
         * Collects what the SDK writes as the request body.
         */
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private String response;

        Connection(URL url) {
            super(url);
        }

        private String respond() throws IOException {
            // The answer is computed and recorded once per connection, though both getResponseCode
            // and getInputStream ask for it.
            if (response == null) {
                byte[] sent = body.toByteArray();
                // The SDK may gzip the body; it is unpacked so the record holds readable
                // parameters.
                if (sent.length > 0 && "gzip".equals(getRequestProperty("Content-Encoding"))) {
                    sent = new GZIPInputStream(new ByteArrayInputStream(sent)).readAllBytes();
                }
                String request = getRequestMethod() + " " + url.getPath() + "?" + url.getQuery() + " "
                        + URLDecoder.decode(new String(sent, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                requests.add(request);
                response = answers.apply(request);
            }
            if (response == null) {
                // No answer looks like an unreachable host, as with no network.
                throw new UnknownHostException(url.getHost());
            }
            return response;
        }

        @Override
        public int getResponseCode() throws IOException {
            respond();
            // Any answered request reports 200; errors can come only through the body.
            return HTTP_OK;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return new ByteArrayInputStream(respond().getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public OutputStream getOutputStream() {
            return body;
        }

        /**
         * Nothing real is opened, so connect and disconnect do nothing.
         */
        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
