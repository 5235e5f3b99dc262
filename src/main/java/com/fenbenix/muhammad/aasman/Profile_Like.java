/*
 * Shows the signed-in user's liked news items in a single-column list on this screen. onCreate
 * takes the user id from the local user database and, when a network is available, starts
 * NewsAsyncTask with a likes request for that id. The task posts the request on a background
 * thread, parses each returned item into newsList and computes its age against a reference time
 * set in onPreExecute. onPostExecute then hides the progress bar and either shows an error toast
 * or binds newsList to the RecyclerView through displayNews.
 */
package com.fenbenix.muhammad.aasman;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile_Like extends AppCompatActivity {
    /**
     * Filled by NewsAsyncTask.doInBackground on a worker thread and read by the adapter only after
     * onPostExecute, so the list is never touched from two threads at once.
     */
    ArrayList<News> newsList = new ArrayList<>();
    StaggeredGridLayoutManager gaggeredGridLayoutManager;
    RecyclerView recyclerViewLikes;
    ProgressBar progressBar;
    /**
     * Holds the id of the last user returned by getAllContacts; if the database has no users it
     * stays 0 and the request is sent with id 0.
     */
    int userID;
    /**
     * Set to true only when the server answers with its query-failure text, so onPostExecute can
     * tell an empty result from a parsed list.
     */
    private boolean flag;
    /**
     * date1 is the reference "now" and date2 the publish time of the item being parsed;
     * onPreExecute resets both before each load.
     */
    Date date1, date2;
    Calendar c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile__like);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Captured once here, so every load measures item ages from the moment the activity was
        // created, not from when the request runs.
        c = Calendar.getInstance();
        date1 = new Date();
        date2 = new Date();
        Facebook.initialize(this, this);
        UserDatabase userDatabase = new UserDatabase(this);
        List<User> user = userDatabase.getAllContacts();
        // Overwrites userID on each pass, so only the last user in the list counts.
        for (User u : user) {
            userID = u.getId();
        }
        Log.d("ABC", "ID: " + userID);
        progressBar = (ProgressBar) findViewById(R.id.progresslike);
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewLikes = (RecyclerView) findViewById(R.id.recyclelike);
        // When offline, the task never starts and the list stays empty with no retry; the progress
        // bar keeps whatever visibility the layout gives it.
        if (isOnline()) {
            // The user id is placed inside single quotes in the query string and the request type
            // selects likes.
            new NewsAsyncTask().execute("http://news-portal.example/webservices/likeshare.php?userid='" + userID + "'&reqtype='likes'");
        } else {
            Toast.makeText(this, "No network found!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to the Facebook callback manager so that a login or share
        // flow started from this screen can finish.
        Facebook.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; no active network returns false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Called once, after a successful load; each call adds another SpaceItemDecoration, so
     * repeated calls would stack spacing.
     */
    private void displayNews() {
        recyclerViewLikes.setHasFixedSize(false);
        recyclerViewLikes.setLayoutManager(gaggeredGridLayoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(1);
        recyclerViewLikes.addItemDecoration(decoration);
        RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(Profile_Like.this, newsList, userID, newsList);
        recyclerViewLikes.setAdapter(rcAdapter);
    }

    /**
     * AsyncTask runs onPreExecute on the UI thread first, so df and date1 exist before
     * doInBackground uses them; onPostExecute then runs on the UI thread with the Boolean result.
     */
    public class NewsAsyncTask extends AsyncTask<String, Void, Boolean> {
        String currentDate;
        SimpleDateFormat df;
        DateUtility dateUtility = new DateUtility();

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Shared with doInBackground, which parses server dates with this same pattern, so
            // server timestamps must match yyyy-MM-dd HH:mm:ss.
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting and then parsing drops the milliseconds: a creation time of 10:15:30.742
            // becomes 10:15:30.000 in date1. If parsing fails, date1 stays null.
            currentDate = df.format(c.getTime());
            date1 = null;
            date2 = null;
            try {
                date1 = df.parse(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // The whole request lives in the URL query; the POST has no body.
                HttpPost httpPost = new HttpPost(params[0]);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                int status = httpResponse.getStatusLine().getStatusCode();
                Log.d("Status", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
                // Any other status skips parsing and falls through to return false.
                if (status == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String data = EntityUtils.toString(httpEntity);
                    // Only this exact body text counts as "no result"; it returns true with an
                    // empty list, so the screen still calls displayNews.
                    if (data.equals("Cannot Execute Query for IDs")) {
                        flag = true;
                        return true;
                    } else {
                        // Counts arrive as JSON strings and are converted with Integer.parseInt; a
                        // non-numeric value fails the load like a JSON error.
                        JSONArray jArray = new JSONObject(data).getJSONArray("likeshare");
                        for (int i = 0; i < jArray.length(); i++) {
                            Log.d("iteration", "" + i);
                            News news = new News();
                            JSONObject jRealObject = jArray.getJSONObject(i);
                            news.setHeadline(jRealObject.getString("title")); // get string with name
                            news.setId(Integer.parseInt(jRealObject.getString("id")));
                            news.setLikes(Integer.parseInt(jRealObject.getString("likes"))); // get string with name
                            Log.d("like", String.valueOf(news.getLikes()));
                            news.setShare(Integer.parseInt(jRealObject.getString("shares")));
                            news.setWebLink(jRealObject.getString("web_link"));
                            // Items from the two sources use different field names; the presence
                            // of page_image chooses which set of fields is read.
                            if (jRealObject.has("page_image")) {
                                news.setImageUrl(jRealObject.getString("page_image"));
                                news.setDescription(jRealObject.getString("content_html"));
                                // The parsed publish time and its raw string are passed to
                                // calculateDiffernce together with date1 to produce the displayed
                                // age text.
                                date2 = df.parse(jRealObject.getString("published_at"));
                                news.setTime(dateUtility.calculateDiffernce(date1, date2, jRealObject.getString("published_at")));
                            } else {
                                news.setImageUrl(jRealObject.getString("image"));
                                news.setDescription(jRealObject.getString("content"));
                                date2 = df.parse(jRealObject.getString("created_at"));
                                news.setTime(dateUtility.calculateDiffernce(date1, date2, jRealObject.getString("created_at")));
                            }

                            // add image url and more parsing as desired
                            newsList.add(news);
                        }
                        return true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached on a non-200 status or any caught I/O, JSON, number or date parse error;
            // items parsed before the failure stay in newsList but are not displayed.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);

            // false means a non-200 status or a caught exception; the long toast is shown and no
            // list is bound.
            if (!b) {
                Toast.makeText(Profile_Like.this, "دوبارہ کوشش کریں", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            } else {
                // The short toast marks the no-result case, and displayNews still runs, binding an
                // empty list.
                if (flag) {
                    Toast.makeText(Profile_Like.this, "کوئی نتیجہ نہیں ملا", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
                displayNews();
            }
        }
    }
}
