/*
 * Loads one page of news from its "url" argument and shows it in a one-column staggered
 * RecyclerView. onCreateView takes the user ID from UserDatabase, picks the JSON field names, and
 * starts NewsAsyncTask if a network is up. That task fills categoryNewsList from "latestnews". On
 * success it chains LikesNewsAsyncTask, which fills userLikeList. Only after that does displayNews
 * build the adapter from both lists. Because of this chain, the liked IDs are always requested
 * after the news list is complete.
 */
package com.fenbenix.muhammad.aasman;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class NewsFragment extends Fragment{


    StaggeredGridLayoutManager gaggeredGridLayoutManager;
    RecyclerView recyclerView2;
    View view;
    ProgressBar progressBar;
    ArrayList<News> categoryNewsList;
    ArrayList<News> userLikeList;
    /**
     * date1 is the moment the news task starts, at second precision. date2 is reused for each
     * item's published time.
     */
    Date date1;Date date2;
    Calendar c;
    private boolean flag;
    /**
     * Holds the ID of the last user in the database, or 0 if there are none.
     */
    int userID;
    String url;
    String news_content;
    String news_image;
    String news_publishedDate;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news, container, false);

        UserDatabase userDatabase=new UserDatabase(getContext());
        List<User> user = userDatabase.getAllContacts();
        for (User user1 : user) {
            userID=user1.getId();
        }
        c= Calendar.getInstance();
        date1=new Date();

        date2=new Date();
        userLikeList=new ArrayList<News>();


        Log.d("ABC","ID: "+userID);

        // The fragment requires arguments that carry "url"; ButtonFragment supplies them.
        url=getArguments().getString("url");
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressB);
        categoryNewsList = new ArrayList<News>();
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView2 = (RecyclerView) rootView.findViewById(R.id.recycle);

        // The first letter of the script's name, after the last '/', selects which JSON field
        // names the feed uses: 'C' for Categories.php, else Subject.php's.
        Log.d("Check-", String.valueOf(url.charAt(url.lastIndexOf('/') + 1)));

        // If the URL has no '/', lastIndexOf returns -1 and the first character is tested instead.
        if (url.charAt(url.lastIndexOf('/') + 1)=='C') {
            news_content = "content_html";
            news_image = "page_image";
            news_publishedDate = "published_at";
        }
        else
        {
        news_content = "content";
        news_image = "image";
            news_publishedDate="created_at";}
        if (isOnline()) {
            // When offline no task runs, so the list stays empty and the progress bar keeps its
            // layout state.
            new NewsAsyncTask().execute(url);

        } else {
            Toast.makeText(getContext(), "No network found!", Toast.LENGTH_SHORT).show();
        }
        view=rootView;
        return rootView;
    }


    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is only connecting counts as online here, so the request can still end in
        // an IOException.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }



    public class NewsAsyncTask extends AsyncTask<String, Void, Boolean> {


        DateUtility dateUtility=new DateUtility();
        SimpleDateFormat df ;
        String currentDate;
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Formatting c's time and parsing it back drops the milliseconds. date1 then matches
            // the precision of the server's timestamps, which this same pattern must parse, or a
            // ParseException fails the page.
            df= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            currentDate= df.format(c.getTime());
            date1=null;
            date2=null;
            try {
                date1=df.parse(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }


        @Override
        protected Boolean doInBackground(String... params) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);

                HttpResponse response = client.execute(post);
                int status = response.getStatusLine().getStatusCode();
                Log.d("Status", String.valueOf(response.getStatusLine().getStatusCode()));
                // Any status other than 200 falls through to return false, which shows the error
                // toast.
                if (status == 200) {

                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONObject jsono = new JSONObject(data);

                    JSONArray jArray = jsono.getJSONArray("latestnews");

                    // flag marks a successful but empty page. The result stays true, so the likes
                    // load still runs and an empty list is shown.
                    if (jArray.length()==0)
                        flag=true;

                    for (int i = 0; i < jArray.length(); i++) {
                        News news = new News();
                        JSONObject jRealObject = jArray.getJSONObject(i);
                        news.setHeadline(jRealObject.getString("title"));
                        news.setDescription(jRealObject.getString(news_content));
                        news.setImageUrl(jRealObject.getString(news_image));
                        date2=df.parse(jRealObject.getString(news_publishedDate));
                        // For example, a published time of 10:00:00 against a current time of
                        // 12:30:00 on the same day gives "2 hr 30 min ago". A gap of a day or more
                        // shows the raw published string.
                        news.setTime(dateUtility.calculateDiffernce(date1,date2,jRealObject.getString(news_publishedDate)));
                        // id, likes and shares arrive as strings and are parsed; a non-numeric
                        // value fails the page like any other malformed item.
                        news.setId(Integer.parseInt(jRealObject.getString("id")));
                        news.setCategory(jRealObject.getString("category_id"));
                        news.setLikes(Integer.parseInt(jRealObject.getString("likes")));
                        news.setWebLink(jRealObject.getString("web_link"));
                        news.setShare(Integer.parseInt(jRealObject.getString("shares")));
                        // An item is added only after all its fields parse. An error later in the
                        // page still returns false, and then the items already added are never
                        // displayed.
                        categoryNewsList.add(news);
                    }
                    return true;

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A page that Next or Previous replaced before its load ended has nothing to show.
            if (getContext() == null)
                return;



            if (!result) {

                Toast.makeText(getContext(),"دوبارہ کوشش کریں", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            } else {

                if(flag)
                    Toast.makeText(getContext(),"کوئی نتیجہ نہیں ملا",Toast.LENGTH_SHORT).show();
                // The progress bar stays visible until the likes task finishes.
                getUserLikeList();
            }
        }

    }


    private void getUserLikeList()
    {
        // Sends the user ID in the query string; only each returned entry's "id" is read.
        new LikesNewsAsyncTask().execute("http://newsapp.example/webservices/likeshare.php?userid='"+userID+"'&reqtype='likes'");
    }
    public class LikesNewsAsyncTask extends AsyncTask<String, Void, Boolean> {




        @Override
        protected Boolean doInBackground(String... params) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);

                HttpResponse response = client.execute(post);
                int status = response.getStatusLine().getStatusCode();
                Log.d("Status", String.valueOf(response.getStatusLine().getStatusCode()));
                if (status == 200) {

                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONObject jsono = new JSONObject(data);

                    JSONArray jArray = jsono.getJSONArray("likeshare");

                    // Each liked item becomes a News that carries only its id.
                    for (int i = 0; i < jArray.length(); i++) {
                        Log.d("iteration",""+i);
                        News news = new News();
                        JSONObject jRealObject = jArray.getJSONObject(i);
                        news.setId(Integer.parseInt(jRealObject.getString("id")));

                        userLikeList.add(news);
                    }
                    return true;

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A page that Next or Previous replaced before its load ended has nothing to show.
            if (getContext() == null)
                return;



            // Both outcomes display the news; a failed likes load only leaves userLikeList empty
            // or partial.
            if (!result) {
                progressBar.setVisibility(View.GONE);
                displayNews();
            } else {
                progressBar.setVisibility(View.GONE);
                displayNews();
            }
        }

    }


    /**
     * Runs once, after the likes task, and adds another SpaceItemDecoration on every call.
     */
    private void displayNews(){

        recyclerView2.setHasFixedSize(false);
        recyclerView2.setLayoutManager(gaggeredGridLayoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(1);
        recyclerView2.addItemDecoration(decoration);

        // The adapter receives the user ID and the liked items along with the news list.
        RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(getContext(), categoryNewsList,userID,userLikeList);

        recyclerView2.setAdapter(rcAdapter);
    }


}
