/*
 * Checks two ResourceManager helpers. split is expected to keep empty pieces, including a trailing
 * one, and to return the whole string when the separator is absent. requestUsingGET is expected to
 * tell a 200 reply, an error status and a refused connection apart, using a local HTTP server and
 * then a freed port.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

public class ResourceManagerTest {
    @Test
    public void splitKeepsEmptyPiecesAndGivesOnePieceWithoutPattern() {
        // "a##b#" cut at "#" gives four pieces: "a", the empty piece between the two marks, "b",
        // and an empty piece after the last mark.
        assertArrayEquals(new String[] {"a", "", "b", ""}, ResourceManager.split("a##b#", "#"));
        assertArrayEquals(new String[] {"plain"}, ResourceManager.split("plain", "#"));
    }

    @Test
    public void requestUsingGetTellsConnectedFailedAndUnreachable() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of -1 sends the status with no body.
        server.createContext("/ok", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        server.createContext("/missing", ex -> { ex.sendResponseHeaders(404, -1); ex.close(); });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("connected", ResourceManager.requestUsingGET(base + "/ok"));
            assertEquals("failed", ResourceManager.requestUsingGET(base + "/missing"));
        } finally {
            server.stop(0);
        }
        // The port is bound and then released by try-with-resources, so the request below is
        // expected to find no listener and return "".
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        assertEquals("", ResourceManager.requestUsingGET("http://127.0.0.1:" + closed + "/"));
    }
}
