/*
 * Runs UpiPaymentChecker by hand against the status URL passed as upi.status.url, printing the
 * result for each order and then for a poll of the first order. Results reach the listener through
 * the main looper and pile up in answers, which UpiPaymentCheckerTest.awaitResult drives and
 * drains one result at a time.
 */
package com.zalvovex;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: the host's part around UpiPaymentChecker, on Robolectric. Not one of the tests
 * (surefire's default includes leave it out); run it as the README says:
 * mvn -q test -Dtest=UpiPaymentCheckerExample -Dupi.status.url=URL -Dorders=ORD-1,,ORD-2
 * [-Dattempts=3] [-Dinterval=500]
 */
@RunWith(RobolectricTestRunner.class)
public class UpiPaymentCheckerExample {

    private final List<String> answers = new ArrayList<>();
    private final UpiPaymentChecker.PaymentStatusListener listener = new UpiPaymentChecker.PaymentStatusListener() {
        @Override
        public void onStatusResult(String status, double amount) {
            answers.add(status + " " + amount);
        }

        @Override
        public void onError(String errorMessage) {
            answers.add("error " + errorMessage);
        }
    };

    @Test
    public void run() throws InterruptedException {
        // The -1 limit keeps empty entries, so "ORD-1,,ORD-2" gives ORD-1, an empty order id and
        // ORD-2, and each of the three is checked.
        String[] orders = System.getProperty("orders", "ORD-1").split(",", -1);
        int attempts = Integer.getInteger("attempts", 3);
        int interval = Integer.getInteger("interval", 500);
        UpiPaymentChecker checker = new UpiPaymentChecker();

        for (String order : orders) {
            checker.checkStatus(order, listener);
            // Up to 10 s to connect and 10 s to read.
            System.out.println("check " + order + ": " + UpiPaymentCheckerTest.awaitResult(answers, 25000));
        }

        checker.startPolling(orders[0], interval, attempts, listener);
        // With no poll result after 5 s, polling is stopped and one more interval is waited for a
        // result already on its way; if none comes, the output reads "stopped".
        String poll = UpiPaymentCheckerTest.awaitResult(answers, 5000);
        if (poll == null) {
            checker.stopPolling();
            poll = UpiPaymentCheckerTest.awaitResult(answers, interval);
        }
        System.out.println("poll " + orders[0] + ": " + (poll == null ? "stopped" : poll));
    }
}
