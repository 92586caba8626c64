/*
 * Runs a JDK HttpServer on a free loopback port for each test: /ok records the method, query and
 * body in seen and answers "hello", and /missing answers 404. request starts an HttpRequestTask
 * and waits up to 10 s for its listener through a queue. The tests check code 1 with the body
 * bytes, code 3 with an empty string, code 2 with null, and where methods 1 and 2 put the
 * arguments.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequestTaskTest {
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread.
     */
    private volatile String seen; // method, query and body of the last request

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                for (int c; (c = in.read()) != -1; ) body.write(c);
            }
            // getQuery gives null when the URI has no query, so a POST shows "null" here.
            seen = ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + body.toString("UTF-8");
            byte[] answer = "hello".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        // A length of -1 sends the 404 with no body.
        server.createContext("/missing", ex -> { ex.sendResponseHeaders(404, -1); ex.close(); });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Hashtable<String, String> of(String k, String v) {
        Hashtable<String, String> h = new Hashtable<>();
        h.put(k, v);
        return h;
    }

    private static Object[] request(String url, int method, Hashtable<String, String> args, Hashtable<String, String> setup)
            throws InterruptedException {
        // Room for two results, so a second listener call is still taken; only the first is read.
        BlockingQueue<Object[]> got = new ArrayBlockingQueue<>(2);
        HttpRequestTask task = new HttpRequestTask(url, method);
        task.setListener((code, data) -> got.add(new Object[] {code, data}));
        task.send(args, setup);
        Object[] r = got.poll(10, TimeUnit.SECONDS);
        // On a timeout the result is code 0, which no test expects, so the test fails on the code.
        return r == null ? new Object[] {0, null} : r;
    }

    @Test
    public void getSendsTheQueryAndGivesCode1WithTheBytes() throws Exception {
        Object[] r = request(base + "/ok", 1, of("id", "7"), null);
        assertEquals(1, r[0]);
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), (byte[]) r[1]);
        // The trailing space is the empty body of the GET.
        assertEquals("GET id=7 ", seen);
    }

    @Test
    public void postSendsTheBodyAsUtf8() throws Exception {
        // No query arguments, only the setup table; the non-ASCII character checks that both sides
        // use UTF-8.
        Object[] r = request(base + "/ok", 2, null, of("name", "Zo\u00eb"));
        assertEquals(1, r[0]);
        assertEquals("POST null name=Zo\u00eb", seen);
    }

    @Test
    public void postWithoutBodySendsTheQueryStringAsBody() throws Exception {
        request(base + "/ok", 2, of("score", "5"), null);
        assertEquals("POST null score=5", seen);
    }

    @Test
    public void otherStatusGivesCode3AndNothingListeningGivesCode2() throws Exception {
        Object[] r = request(base + "/missing", 1, of("id", "7"), null);
        assertEquals(3, r[0]);
        assertEquals("", r[1]);
        int closed;
        // The socket is opened and closed only to learn a port on which nothing listens
        // afterwards.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        r = request("http://127.0.0.1:" + closed + "/ok", 1, of("id", "7"), null);
        assertEquals(2, r[0]);
        assertNull(r[1]);
    }
}
