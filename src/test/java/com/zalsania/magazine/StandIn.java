package com.zalsania.magazine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Test helper: the stand-in servers (stubs/server/standin.py) and waiting for background work. */
public final class StandIn {

    private StandIn() {
    }

    /** Waits until the stand-in servers answer on their three ports. */
    public static void waitUntilUp() throws Exception {
        // Each port gets its own 30-second deadline, so a server that never starts fails after up
        // to 90 seconds.
        for (int port : new int[] {80, 443, 8090}) {
            long end = System.currentTimeMillis() + 30000;
            while (true) {
                // A connection that opens means the port answers. The socket is closed at once.
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (System.currentTimeMillis() > end) {
                        throw new AssertionError("stand-in server not up on port " + port);
                    }
                    Thread.sleep(200);
                }
            }
        }
    }

    /** Sets how the magazine service answers: normal, down, fault or garbage. */
    public static void magazineMode(String mode) throws Exception {
        // Waits first, so that setting the mode right after start-up does not fail on a server
        // that is still starting.
        waitUntilUp();
        get("http://api.magazine.example/standin/mode?magazine=" + mode);
    }

    public static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header (for example an OAuth redirect with
        // its code) can be returned.
        conn.setInstanceFollowRedirects(false);
        // Responses of 400 and above are read from the error stream, which can be null.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            String location = conn.getHeaderField("Location");
            if (location != null) {
                return location;
            }
            // The "\\A" delimiter makes the whole body a single token.
            return in == null ? "" : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs anything background threads posted to the main looper before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep lets background threads make progress between checks.
            Thread.sleep(50);
        }
    }

    /** A main-looper Handler that keeps copies of the messages it receives. */
    public static class Recorder extends Handler {
        public final List<Message> messages = new ArrayList<Message>();

        public Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a message once handleMessage returns, so only a copy keeps its
            // what and arguments.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    }
}
