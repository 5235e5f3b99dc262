/*
 * Binds each News in itemList into a NewsViewHolder and wires its buttons. Photo and read-more
 * taps open Home_ReadMore with image URL, description and title extras. A successful Facebook
 * share raises the share count and reports it through NewsAsyncTaskShare, while a like raises the
 * like count, records the id in userLikeList and reports it through NewsAsyncTask. userLikeList is
 * the list the caller passed in, so it sees every id added, and CheckUserLikeonNews reads it on
 * each bind to decide whether the like button starts disabled. Both network actions first call
 * isOnline and show a toast when it returns false.
 */
package com.fenbenix.muhammad.aasman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class works on veiews of Recycler View
 * that shows collection of news items
 * provides functionality of whatsapp and facebook share
 * implements onlike onClick Listener
 * onReadMore OnClick Event etc.
 * It stores all the loaded News on its array list named
 * itemList
 * */
public class RecyclerViewAdapter extends RecyclerView.Adapter<NewsViewHolder>{

    /**
     * Backing list for the rows and the source of getItemCount. Like and share counts are changed
     * on its elements in place, so a later rebind shows the new numbers.
     */
    ArrayList<News> itemList;
    private Context context;
    /**
     * Sent as the userid parameter of every like and share request.
     */
    int userID;
    /**
     * Items the user has liked, compared by id only. The like handler appends a News holding just
     * the id, so this list grows by one per like.
     */
    private ArrayList<News> userLikeList;

    public RecyclerViewAdapter(Context context, ArrayList<News> itemList, int userID, ArrayList<News> userLikeList)
    {
        this.itemList = itemList;
        this.context = context;
        this.userID = userID;
        this.userLikeList = userLikeList;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs on every view-holder creation, before any share tap uses Facebook.shareDialog. The
        // cast throws ClassCastException unless the RecyclerView sits in an Activity.
        Facebook.initialize(context,(Activity)parent.getContext());
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_view, null);
        NewsViewHolder rcv = new NewsViewHolder(layoutView,parent.getContext());
        return rcv;
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {

        // Read once per bind. When the item's id is already in userLikeList the like button is
        // shown active and disabled, and it gets no click listener.
        final boolean flag = CheckUserLikeonNews(position);
        holder.newsPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at the bound position only when tapped. The read-more button
                // below builds the same intent.
                Intent intent = new Intent(context,Home_ReadMore.class);
                intent.putExtra("imageUrl",itemList.get(position).getImageUrl());
                intent.putExtra("description",itemList.get(position).getDescription());
                intent.putExtra("title", itemList.get(position).getHeadline());
                context.startActivity(intent);
            }
        });
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share needs a connection and a dialog that can show link content. Offline shows
                // a toast, and a dialog that can't show does nothing.
                if(isOnline()) {
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        // The preview carries the item's headline, image, description and web
                        // link, each string passed to Uri.parse as stored.
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(itemList.get(position).getHeadline())
                                .setImageUrl(Uri.parse(itemList.get(position).getImageUrl()))
                                .setContentDescription(itemList.get(position).getDescription())
                                .setContentUrl(Uri.parse(itemList.get(position).getWebLink()))
                                .build();
                        Facebook.shareDialog.show(linkContent);

                        // Only onSuccess has an effect. Cancel and error leave the local count and
                        // the server untouched.
                        Facebook.shareDialog.registerCallback(
                                Facebook.getCallbackManager(),
                                new FacebookCallback<Sharer.Result>() {
                                    @Override
                                    public void onSuccess(Sharer.Result result) {

                                        // The local count rises first, then the server is told.
                                        // For example, a count of 4 shows " 5" and the request
                                        // carries incdec 1; onPostExecute ignores the result, so
                                        // the raised count stays whatever the server answers.
                                        itemList.get(position).setShare(itemList.get(position).getShare() + 1);
                                        holder.shareText.setText(" " + itemList.get(position).getShare());
                                        // Each value is wrapped in %22, the URL-encoded double
                                        // quote, and reqtype shares marks this as a share
                                        // increment.
                                        String url = "http://news-backend.example/webservices/appint.php?" +
                                                "id=%22" + itemList.get(position).getId() + "%22&"
                                                + "category=%22" + itemList.get(position).getCategory() + "%22&"
                                                + "userid=%22" + userID + "%22&reqtype=%22shares%22&"
                                                + "incdec=%221%22";
                                        new NewsAsyncTaskShare().execute(url);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError(FacebookException error) {

                                    }
                                });
                    }
                }
                else{
                    Toast.makeText(context,"No network found",Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the web link as plain text through ACTION_SEND, restricted by setPackage
                // to one app package. Unlike share and like, there is no connectivity check.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, itemList.get(position).getWebLink());
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                context.startActivity(sendIntent);
            }
        });
        // Share text keeps a leading space and like text has none, matching what the click
        // handlers write later.
        holder.shareText.setText(" " + itemList.get(position).getShare());
        holder.likeText.setText("" + itemList.get(position).getLikes());
        holder.timeText.setText(itemList.get(position).getTime());
        // Holders are reused, so the heart is reset to inactive on every bind; the branch below
        // then sets this item's final state.
        holder.likeBtn.setImageResource(R.drawable.ic_heartinactive);
        if(!flag)
        {
            // Re-enabling is needed for the same reuse reason, since a recycled holder may have
            // been disabled by a like on another item.
            holder.likeBtn.setEnabled(true);
            holder.likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isOnline()) {
                        // Active and disabled before the request goes out, so a second tap can't
                        // count twice. For example, 12 likes becomes 13 on screen and in itemList
                        // at once.
                        holder.likeBtn.setImageResource(R.drawable.ic_heartactive);
                        holder.likeBtn.setEnabled(false);
                        int temp = itemList.get(position).getLikes() + 1;
                        itemList.get(position).setLikes(temp);
                        holder.likeText.setText("" + temp);
                        // Only the id is set, which is all CheckUserLikeonNews compares, so later
                        // binds of this item show it as liked.
                        News news = new News();
                        news.setId(itemList.get(position).getId());
                        userLikeList.add(news);
                        // Same request format as the share request, with reqtype likes.
                        String url = "http://news-backend.example/webservices/appint.php?" +
                                "id=%22" + itemList.get(position).getId() + "%22&"
                                + "category=%22" + itemList.get(position).getCategory() + "%22&"
                                + "userid=%22" + userID + "%22&reqtype=%22likes%22&"
                                + "incdec=%221%22";
                        new NewsAsyncTask().execute(url);
                    }
                    else{
                        Toast.makeText(context,"No network found",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else
        {
            holder.likeBtn.setImageResource(R.drawable.ic_heartactive);
            holder.likeBtn.setEnabled(false);
        }
        // Also registered on every bind, which replaces the listener a recycled holder had for its
        // previous item.
        holder.readMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,Home_ReadMore.class);
                intent.putExtra("imageUrl",itemList.get(position).getImageUrl());
                intent.putExtra("description",itemList.get(position).getDescription());
                intent.putExtra("title", itemList.get(position).getHeadline());
                context.startActivity(intent);
            }
        });
        holder.headline.setText(itemList.get(position).getHeadline());

        // Picasso loads and resizes to 670x480 only when check passes; otherwise the bundled
        // default image is shown.
        if(check(itemList.get(position).getImageUrl()))
            Picasso.with(context).load(itemList.get(position).getImageUrl()).resize(670,480).into(holder.newsPhoto);
        else
            holder.newsPhoto.setImageResource(R.drawable.defaultimage);
    }
    // Image urls are expected to end with a "g" (jpg, png, jpeg)
    private boolean check(String url)
    {
        // Case-sensitive test of the last character only. "a.JPG" and "a.gif" fail and fall back
        // to the default image, while any string ending in g passes.
        return url.endsWith("g");
    }
    /**
     * Linear scan that stops at the first entry whose id equals the bound item's id. An empty list
     * gives false, and each bind costs one pass over the list.
     */
    private boolean CheckUserLikeonNews(int position)
    {
        boolean flag = false;
        for(int i = 0;i< userLikeList.size();i++)
        {
            News news = userLikeList.get(i);
            if(itemList.get(position).getId() == news.getId())
            {
                flag=true;
                break;
            }
        }
        return flag;
    }
    @Override
    public long getItemId(int position) {
        // The base class returns NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Sends the like request off the main thread as one POST to params[0], with all values in the
     * query string and no body. It returns true only for status 200 with a body that parses as a
     * JSON object. The parsed object is unused, so parsing only checks the format. IO and JSON
     * errors are printed and give false.
     */
    public class NewsAsyncTask extends AsyncTask<String,Void,Boolean>{

        @Override
        protected Boolean doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                int statusCode = response.getStatusLine().getStatusCode();
                if(statusCode == 200)
                {
                    HttpEntity entity = response.getEntity();
                    String result = EntityUtils.toString(entity);
                    JSONObject jsonObject = new JSONObject(result);
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Empty, because the UI was updated before execute, so the boolean result changes nothing.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
        }
    }

    /**
     * True while the active network is connected or connecting. No active network gives null and
     * so false, and getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Same request and result logic as NewsAsyncTask, used for share counts. Being static, it
     * holds no reference to the adapter.
     */
    public static class NewsAsyncTaskShare extends AsyncTask<String,Void,Boolean>{

        @Override
        protected Boolean doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                int statusCode = response.getStatusLine().getStatusCode();
                if(statusCode == 200)
                {
                    HttpEntity entity = response.getEntity();
                    String result = EntityUtils.toString(entity);
                    JSONObject jsonObject = new JSONObject(result);
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
        }
    }
}
