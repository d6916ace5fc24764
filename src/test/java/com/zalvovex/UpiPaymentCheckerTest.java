/*
 * Tests UpiPaymentChecker under Robolectric against a loopback HttpServer that is started once for
 * the class and answers from a queue of scripted replies. The server thread and the test share
 * that queue, a request counter and the last query string, all reset or overwritten per request.
 * Each test queues replies, calls checkStatus or startPolling and then calls awaitResult.
 * awaitResult idles the main looper so the checker's posted callbacks run, and takes their results
 * oldest first.
 */
package com.zalvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpiPaymentCheckerTest {

    /** Answers the server gives in turn, each {code, body}; once they run out it answers PENDING. */
    private static final Queue<String[]> answers = new ConcurrentLinkedQueue<>();
    /**
     * Incremented on the server thread and read on the test thread; reset before each test, so
     * counts cover one test only.
     */
    private static final AtomicInteger requests = new AtomicInteger();
    /**
     * Raw query of the latest request, written on the server thread.
     */
    private static volatile String lastQuery;
    private static HttpServer server;

    /**
     * Filled only by the listener; awaitResult removes from the front, so successive calls see
     * results in the order they were delivered.
     */
    private final List<String> results = new ArrayList<>();
    private boolean allOnMainThread = true;
    private final UpiPaymentChecker.PaymentStatusListener listener = new UpiPaymentChecker.PaymentStatusListener() {
        @Override
        public void onStatusResult(String status, double amount) {
            // Once any callback runs off the main looper this stays false for the rest of the
            // test.
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            results.add(status + " " + amount);
        }

        @Override
        public void onError(String errorMessage) {
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            results.add("error " + errorMessage);
        }
    };
    private final UpiPaymentChecker checker = new UpiPaymentChecker();

    /** BASE_URL is read once, when UpiPaymentChecker loads, so the server starts before any test. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back into the URL below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api_check_status.php", exchange -> {
            requests.incrementAndGet();
            lastQuery = exchange.getRequestURI().getRawQuery();
            // An empty queue falls back to PENDING, so a test that queues nothing, like the
            // timeout one, only ever sees PENDING.
            String[] answer = answers.poll();
            if (answer == null) {
                answer = new String[] {"200", "{\"status\":\"PENDING\"}"};
            }
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            // A zero length here means a chunked reply, so the scripted 500 with an empty body is
            // still sent and closed properly.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("upi.status.url",
                "http://localhost:" + server.getAddress().getPort() + "/api_check_status.php");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void reset() {
        // Clears replies that an earlier test queued but never used, so they cannot leak into this
        // test.
        answers.clear();
        requests.set(0);
    }

    private static void answer(int code, String body) {
        answers.add(new String[] {String.valueOf(code), body});
    }

    private String awaitResult(long millis) throws InterruptedException {
        return awaitResult(results, millis);
    }

    /**
     * Runs the main looper, where the answers are handed, until a result has come or the time is
     * up; null if none came. The example waits with it too.
     */
    static String awaitResult(List<String> results, long millis) throws InterruptedException {
        // Checks about every 10 ms; idle() runs the tasks posted to the main looper so far, which
        // is where listener calls happen.
        long deadline = System.currentTimeMillis() + millis;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.isEmpty() ? null : results.remove(0);
    }

    @Test
    public void checkStatusReportsStatusAndAmountOnMainThread() throws Exception {
        answer(200, "{\"status\":\"SUCCESS\",\"amount\":150.5}");

        checker.checkStatus("ORD-1", listener);

        assertEquals("SUCCESS 150.5", awaitResult(5000));
        assertTrue(allOnMainThread);
        // The order id goes out as an order_id query parameter.
        assertEquals("order_id=ORD-1", lastQuery);
    }

    @Test
    public void pollingGoesOnThroughPendingAndErrorsUntilFailed() throws Exception {
        answer(200, "{\"status\":\"PENDING\"}");
        answer(500, "");
        answer(200, "{\"status\":\"failed\",\"amount\":42.0}");

        checker.startPolling("ORD-2", 20, 10, listener);

        assertEquals("failed 42.0", awaitResult(5000));
        assertTrue(allOnMainThread);
        // Exactly three requests means neither the PENDING nor the HTTP 500 reply was passed to
        // the listener, and polling stopped at the lowercase "failed".
        assertEquals(3, requests.get());
    }

    @Test
    public void checkStatusReportsHttpAndParseErrors() throws Exception {
        answer(500, "");
        checker.checkStatus("ORD-3", listener);
        assertEquals("error HTTP error code: 500", awaitResult(5000));

        answer(200, "not json");
        checker.checkStatus("ORD-3", listener);
        // Unparseable JSON is reported through onError, with a message starting "Exception: ".
        assertTrue(awaitResult(5000).startsWith("error Exception: "));
    }

    @Test
    public void missingFieldsReadAsPendingAndZero() throws Exception {
        answer(200, "{}");

        checker.checkStatus("ORD-4", listener);

        // A 200 reply without status or amount is read as PENDING with amount 0.0.
        assertEquals("PENDING 0.0", awaitResult(5000));
    }

    @Test
    public void pollingReportsTimeoutAfterMaxAttempts() throws Exception {
        checker.startPolling("ORD-5", 20, 3, listener);

        assertEquals("TIMEOUT 0.0", awaitResult(5000));
        // With 3 attempts and only PENDING replies there are exactly 3 requests, then a single
        // TIMEOUT carrying 0.0.
        assertEquals(3, requests.get());
    }

    @Test
    public void pollsStartedWhileOneRunsEachReportWhenTheirTurnComes() throws Exception {
        answer(200, "{\"status\":\"SUCCESS\",\"amount\":1.0}");

        checker.startPolling("ORD-7", 20, 2, listener);
        checker.startPolling("ORD-8", 20, 2, listener);
        checker.startPolling("ORD-9", 20, 2, listener);

        // Only one SUCCESS reply is queued and ORD-7's poll gets it; ORD-8 and ORD-9 each then see
        // two PENDING replies and time out, and all three results arrive in start order.
        assertEquals("SUCCESS 1.0", awaitResult(5000));
        assertEquals("TIMEOUT 0.0", awaitResult(5000));
        assertEquals("TIMEOUT 0.0", awaitResult(5000));
    }

    @Test
    public void stopPollingEndsTheLoopWithNoCallback() throws Exception {
        checker.startPolling("ORD-6", 50, 1000, listener);
        long deadline = System.currentTimeMillis() + 5000;
        // Waits for the first request so that stopPolling hits a loop that is already running.
        while (requests.get() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }

        checker.stopPolling();
        assertNull(awaitResult(300));
        int seen = requests.get();
        assertNull(awaitResult(300));
        // The first 300 ms wait lets an in-flight request finish. After that, the count must not
        // grow, so the loop has ended.
        assertEquals(seen, requests.get());
    }

    @Test
    public void pollStartedRightAfterStopPollingDoesNotWaitForTheStoppedOne() throws Exception {
        checker.startPolling("ORD-10", 50, 1000, listener);
        checker.stopPolling();
        checker.startPolling("ORD-11", 20, 2, listener);

        assertEquals("TIMEOUT 0.0", awaitResult(5000));
        // ORD-11 timed out within its two attempts and was the last order queried, so the stopped
        // ORD-10 loop neither held it up nor sent later requests.
        assertEquals("order_id=ORD-11", lastQuery);
    }
}
