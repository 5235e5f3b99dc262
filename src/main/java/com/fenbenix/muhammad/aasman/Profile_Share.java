/*
 * Shows the signed-in user's shared news items, following the same flow as the likes screen but
 * requesting the shares list. onCreate reads the user id from the local user database and, if a
 * network is available, starts NewsAsyncTask. The task's onPreExecute fixes a reference time,
 * doInBackground posts the request and turns each JSON item into a News entry in newsList, and
 * onPostExecute hides the progress bar and then either reports an error or hands the list to
 * displayNews. The task and the activity share newsList, flag and the two date fields.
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

public class Profile_Share extends AppCompatActivity {
    /**
     * Written by the background task and handed to the adapter in displayNews once the task has
     * finished.
     */
    ArrayList<News> newsList = new ArrayList<>();
    StaggeredGridLayoutManager gaggeredGridLayoutManager;
    RecyclerView recyclerViewShares;
    ProgressBar progressBar;
    /**
     * Set from the last user in the local database; stays 0 when there is none.
     */
    int userID;
    /**
     * Becomes true only when the server sends its query-failure text; it is never reset, since
     * each activity instance runs one load.
     */
    private boolean flag;
    /**
     * date1 holds the second-precision reference time from onPreExecute; date2 is reused for each
     * item's parsed timestamp.
     */
    Date date1, date2;
    /**
     * Fixed at activity creation, so ages are relative to opening the screen.
     */
    Calendar c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile__share);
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
        c = Calendar.getInstance();
        date1 = new Date();
        date2 = new Date();
        Facebook.initialize(this, this);
        UserDatabase userDatabase = new UserDatabase(this);
        List<User> user = userDatabase.getAllContacts();
        // Each pass replaces userID, leaving the id of the final user.
        for (User u : user) {
            userID = u.getId();
        }
        progressBar = (ProgressBar) findViewById(R.id.progressShare);
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewShares = (RecyclerView) findViewById(R.id.recycleShare);
        // Offline: only a toast; the task is not started and nothing is retried later.
        if (isOnline()) {
            // The request type here asks for shares; the id is wrapped in single quotes inside the
            // query.
            new NewsAsyncTask().execute("http://news-portal.example/webservices/likeshare.php?userid='" + userID + "'&reqtype='shares'");
        } else {
            Toast.makeText(this, "No network found!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Facebook callback manager so that its flows launched from this
        // activity receive their outcome.
        Facebook.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Treats a connecting network as online; a null active network means offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Runs only from onPostExecute after a true result; calling it again would add a second item
     * decoration.
     */
    private void displayNews() {
        recyclerViewShares.setHasFixedSize(false);
        recyclerViewShares.setLayoutManager(gaggeredGridLayoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(1);
        recyclerViewShares.addItemDecoration(decoration);
        RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(Profile_Share.this, newsList, userID, newsList);
        recyclerViewShares.setAdapter(rcAdapter);
    }

    /**
     * The three callbacks run in order: onPreExecute (UI thread), doInBackground (worker thread),
     * onPostExecute (UI thread). That order guarantees df and date1 are set before parsing starts.
     */
    public class NewsAsyncTask extends AsyncTask<String, Void, Boolean> {
        String currentDate;
        SimpleDateFormat df;
        DateUtility dateUtility = new DateUtility();

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // The same formatter parses the server's timestamps in doInBackground, so those must
            // use this pattern.
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Round-tripping through the formatter truncates to whole seconds, for example
            // 08:02:11.509 becoming 08:02:11.000; a parse failure leaves date1 null.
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
                // All parameters are in the URL, and the POST carries no entity.
                HttpPost httpPost = new HttpPost(params[0]);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                int status = httpResponse.getStatusLine().getStatusCode();
                Log.d("Status", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
                // A non-200 response is neither parsed nor treated as "no result"; it ends in
                // return false.
                if (status == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String data = EntityUtils.toString(httpEntity);
                    // Exact match on the server's failure text: flag is set and true is returned
                    // with no items, so an empty list is still shown.
                    if (data.equals("Cannot Execute Query for IDs")) {
                        flag = true;
                        return true;
                    } else {
                        // Items are read from the likeshare array whichever request type was sent.
                        JSONArray jArray = new JSONObject(data).getJSONArray("likeshare");
                        for (int i = 0; i < jArray.length(); i++) {
                            Log.d("iteration", "" + i);
                            News news = new News();
                            JSONObject jRealObject = jArray.getJSONObject(i);
                            news.setHeadline(jRealObject.getString("title")); // get string with name
                            news.setId(Integer.parseInt(jRealObject.getString("id")));
                            // A non-numeric likes or shares string fails the load like a JSON
                            // error.
                            news.setLikes(Integer.parseInt(jRealObject.getString("likes")));
                            Log.d("like", String.valueOf(news.getLikes()));
                            news.setShare(Integer.parseInt(jRealObject.getString("shares"))); // get string with name
                            news.setWebLink(jRealObject.getString("web_link")); // get string with name
                            // As on the likes screen: items with page_image use the page_image,
                            // content_html and published_at fields; all others carry image,
                            // content and created_at.
                            if (jRealObject.has("page_image")) {
                                news.setImageUrl(jRealObject.getString("page_image"));
                                news.setDescription(jRealObject.getString("content_html"));
                                // date2 is overwritten for each item; the raw timestamp string is
                                // also passed to calculateDiffernce along with date1.
                                date2 = df.parse(jRealObject.getString("published_at"));
                                news.setTime(dateUtility.calculateDiffernce(date1, date2, jRealObject.getString("published_at")));
                            } else {
                                news.setImageUrl(jRealObject.getString("image")); // get string with name
                                news.setDescription(jRealObject.getString("content")); // get string with name
                                date2 = df.parse(jRealObject.getString("created_at"));
                                news.setTime(dateUtility.calculateDiffernce(date1, date2, jRealObject.getString("created_at")));
                            }

                            //add image url and more parsing as desired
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
            // onPostExecute turns this into the long toast without binding any list.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);

            // On failure the toast is shown and the progress bar hidden; nothing else changes.
            if (!b) {
                Toast.makeText(Profile_Share.this, "دوبارہ کوشش کریں", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                // In the no-result case the short toast appears after the progress bar is hidden,
                // and displayNews then binds the empty list.
                if (flag) {
                    Toast.makeText(Profile_Share.this, "کوئی نتیجہ نہیں ملا", Toast.LENGTH_SHORT).show();
                }
                displayNews();
            }
        }
    }
}
