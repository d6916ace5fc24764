package com.zalvovex;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class UpiPaymentChecker {

    private static final String BASE_URL = System.getProperty("upi.status.url", "https://upi-status.example/api_check_status.php"); // explicit https
    /**
     * One thread runs every check and poll in submit order, so a checkStatus call made while a
     * poll loop is running waits until that loop ends.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a stopPolling call from the UI thread is seen by the loop on the executor
     * thread.
     */
    private volatile boolean isPolling = false; // Control flag for the background loop
    /** Counts stopPolling calls, so a stopped loop stays stopped when polling starts again. */
    private volatile int stopCount = 0;

    /**
     * Listener interface to communicate results from the background thread back to the UI thread.
     */
    public interface PaymentStatusListener {
        void onStatusResult(String status, double amount);
        void onError(String errorMessage);
    }

    /**
     * Starts a synchronous HTTP GET request on a background thread for a single status check.
     *
     * @param orderId The order_id to check.
     * @param listener Callback for results.
     */
    public void checkStatus(final String orderId, final PaymentStatusListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String urlString = BASE_URL + "?order_id=" + orderId;
                    URL url = new URL(urlString);

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000); // 10 seconds timeout
                    conn.setReadTimeout(10000);    // 10 seconds timeout

                    // This call sends the request; non-200 codes go to onError without reading a
                    // body.
                    int responseCode = conn.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) { // Success
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String inputLine;

                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();

                        JSONObject json = new JSONObject(response.toString());
                        // A missing status reads as PENDING, and a missing amount reads as 0.0.
                        final String status = json.optString("status", "PENDING");
                        final double amount = json.optDouble("amount", 0.0);

                        // Use the Handler to safely run the listener callback on the UI thread
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onStatusResult(status, amount);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError("HTTP error code: " + responseCode);
                            }
                        });
                    }
                } catch (Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // getMessage may be null, which gives "Exception: null".
                            listener.onError("Exception: " + e.getMessage());
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect(); // Also closes the reader if reading threw
                    }
                }
            }
        });
    }

    /**
     * Starts polling the status API repeatedly until SUCCESS/FAILED or timeout.
     *
     * @param orderId The order_id to poll.
     * @param intervalMillis Delay between polls in milliseconds.
     * @param maxAttempts Maximum number of polls.
     * @param listener Callback for final result.
     */
    public void startPolling(final String orderId, final int intervalMillis, final int maxAttempts, final PaymentStatusListener listener) {
        // Set before submitting, so a queued loop starts with the flag on.
        isPolling = true;
        final int stopsAtStart = stopCount;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                int attempts = 0;
                while (isPolling && stopCount == stopsAtStart && attempts < maxAttempts) {
                    attempts++;

                    // Check status with a blocking call on the executor thread
                    boolean keepPolling = true;
                    String status = "PENDING";
                    double amount = 0.0;

                    HttpURLConnection conn = null;
                    try {
                        String urlString = BASE_URL + "?order_id=" + orderId;
                        URL url = new URL(urlString);

                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);

                        int responseCode = conn.getResponseCode();

                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            StringBuilder response = new StringBuilder();
                            String inputLine;
                            while ((inputLine = in.readLine()) != null) {
                                response.append(inputLine);
                            }
                            in.close();

                            JSONObject json = new JSONObject(response.toString());
                            status = json.optString("status", "PENDING");
                            amount = json.optDouble("amount", 0.0);

                            // Check for terminal states
                            if ("SUCCESS".equalsIgnoreCase(status) || "FAILED".equalsIgnoreCase(status)) {
                                keepPolling = false;
                            }
                        }
                    } catch (Exception e) {
                        // Network/parsing errors are ignored; polling continues
                    } finally {
                        if (conn != null) {
                            conn.disconnect(); // Also closes the reader if reading threw
                        }
                    }

                    if (!keepPolling) {
                        // Success or Failure detected: stop and report back to UI thread
                        final String finalStatus = status;
                        final double finalAmount = amount;

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onStatusResult(finalStatus, finalAmount);
                            }
                        });
                        // Returns without sleeping, so the result is reported as soon as it is
                        // seen, and without the TIMEOUT report after the loop. It leaves the flag
                        // on for a poll that is queued behind this one.
                        return;
                    }

                    // Wait for the interval (Thread sleep is okay inside the ExecutorService thread)
                    try {
                        // Sleeps after the last attempt too. For example, 20 attempts at 3000 ms
                        // take at least 60 s before TIMEOUT, plus up to 10 s per request for the 5
                        // s connect and read timeouts.
                        Thread.sleep(intervalMillis);
                    } catch (InterruptedException e) {
                        // An interrupt ends polling with no callback to the listener.
                        isPolling = false; // Thread was interrupted, stop polling
                        break;
                    }
                }

                // If loop ends (maxAttempts reached), report timeout
                if (isPolling && stopCount == stopsAtStart) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStatusResult("TIMEOUT", 0.0);
                        }
                    });
                }
            }
        });
    }

    public void stopPolling() {
        this.isPolling = false;
        this.stopCount++;
    }
}
