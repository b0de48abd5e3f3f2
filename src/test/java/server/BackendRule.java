/*
 * Wraps BackendServer as a JUnit rule: before starts it on port 0, so the system picks a free
 * port, and after stops it and drops it. state and baseUrl work only between the two.
 */
package server;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend stand-in on a free port of 127.0.0.1 around each test (or class, as a
 * ClassRule), with fresh state from seed.json.
 */
public class BackendRule extends ExternalResource {

    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer();
        server.start(0);
    }

    @Override
    protected void after() {
        server.stop();
        server = null;
    }

    /** The running server's state (issued captchas, users, sessions). */
    public State state() {
        return server.state();
    }

    /** "http://127.0.0.1:<port>/api/", for the app's base URL setting. */
    public String baseUrl() {
        return server.getBaseUrl();
    }
}
