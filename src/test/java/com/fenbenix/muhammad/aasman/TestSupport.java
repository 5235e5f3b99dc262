package com.fenbenix.muhammad.aasman;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Waits for the news server stand-in and for the app's background loads, and reads what the app
 * shows.
 */
class TestSupport {

    static final String BACKEND = "http://newsportal.example/webservices/";
    /**
     * awaitToast compares with equals, so this must match the app's retry toast exactly.
     */
    static final String RETRY = "\u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba";

    /** The build starts the server as the tests start; this waits until it answers. */
    static void awaitServer() throws Exception {
        // Polls every 250 ms for up to 60 seconds. Once time runs out, the last connection failure
        // is rethrown.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                // The bare webservices URL answers with the home feed. A refused connection or an
                // error status means the server is not ready yet.
                post(BACKEND);
                return;
            } catch (Exception notYet) {
                if (System.currentTimeMillis() > end)
                    throw notYet;
                Thread.sleep(250);
            }
        }
    }

    /** A story whose likes count is empty, under every list name the app reads. */
    static final String EMPTY_LIKES;
    static {
        String story = "[{\"id\":\"1\",\"title\":\"Budget\",\"category_id\":\"pakistan\",\"likes\":\"\",\"shares\":\"0\","
                + "\"web_link\":\"http://x\",\"page_image\":\"1.png\",\"content_html\":\"Text\",\"published_at\":\"2026-01-01 00:00:00\"}]";
        EMPTY_LIKES = "{\"latestnews\":" + story + ",\"categorynews\":[],\"likeshare\":" + story + "}";
    }

    /** Starts a server on this machine that answers every request with body; gives its webservices URL. */
    static String serve(final String body) throws IOException {
        // Port 0 takes any free port, so several such servers can run side by side.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The length is that of the UTF-8 bytes, not of the string, since the body may
                // hold non-ASCII text.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        // Ends in /webservices/ like BACKEND, so callers append a script name such as
        // likeshare.php.
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/webservices/";
    }

    /** Runs the main looper until the latest toast says text. */
    static void awaitToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static String post(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Waits until the server counts value for that story in user 1's liked or shared list. */
    static void awaitOnServer(final String list, final int storyId, final String count, final int value) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String answer = post(BACKEND + "likeshare.php?userid='1'&reqtype='" + list + "'");
                // A user with nothing recorded gets a plain-text answer, not JSON.
                if (!answer.startsWith("{"))
                    return false;
                JSONArray stories = new JSONObject(answer).getJSONArray("likeshare");
                for (int i = 0; i < stories.length(); i++)
                    if (stories.getJSONObject(i).getInt("id") == storyId)
                        return stories.getJSONObject(i).getInt(count) == value;
                return false;
            }
        });
    }

    /** Runs the main looper while the app's background tasks work, until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds. Each round sleeps 20 ms of real time for background threads,
        // then advances the main looper 20 ms so their posted results run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Writes the user straight into the app's database, so activities start signed in without the
     * Facebook flow.
     */
    static void signIn(String name, String photoUrl) {
        User user = new User();
        user.setUserName(name);
        user.setUserPhotoUrl(photoUrl);
        new UserDatabase(RuntimeEnvironment.getApplication()).addContact(user);
    }

    /** Waits until the list with that id is filled, as it is once its stories have loaded. */
    static RecyclerView loaded(final Activity activity, final int listId) throws Exception {
        // Runs what setup posted to the main looper before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A set adapter is taken as the sign that the stories have loaded.
                return list(activity, listId).getAdapter() != null;
            }
        });
        return list(activity, listId);
    }

    /** Waits for the list with that id to fill, then binds the card at position as the list would. */
    static NewsViewHolder card(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = loaded(activity, listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of view type 0, not attached to the list, so each call binds its own
        // card.
        NewsViewHolder holder = (NewsViewHolder) adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The card with that headline, wherever other tests' likes and shares have put it. */
    static NewsViewHolder card(Activity activity, int listId, String headline) throws Exception {
        for (int position = 0; ; position++) {
            NewsViewHolder holder = card(activity, listId, position);
            if (holder.headline.getText().toString().equals(headline))
                return holder;
        }
    }

    static RecyclerView list(Activity activity, int listId) {
        return (RecyclerView) activity.findViewById(listId);
    }
}
