/*
 * Builds one of four screens chosen by the page number in the fragment's arguments: a news feed, a
 * category menu, a search screen or a user profile. On the feed and search screens, NewsAsyncTask
 * or SearchAsyncTask posts a request, parses the JSON into News objects in newsList, then calls
 * getUserLikeList. Its LikesNewsAsyncTask fills userLikeList and calls showDispaly, which hands
 * both lists to a new RecyclerViewAdapter. The fields are shared between click listeners and task
 * callbacks, so each new load first assigns fresh lists, and the flags tell the final step which
 * spinner to stop and which controls to reset. The menu screen only launches CategoryNews2 with a
 * query URL and a title, and the profile screen reads and updates the stored User through
 * UserDatabase.
 */
package com.fenbenix.muhammad.aasman;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

/**
 * One class serves all four pages, so most view fields are set only for the page that was inflated
 * and stay null on the others.
 */
public class PageFragment extends Fragment {


    /**
     * Image bytes of the stored user, read in onCreate and again on the profile page.
     * DbBitmapUtility.getImage turns them into userImageBitmap.
     */
    byte[] userImageByte;
    /**
     * Items shown in the recycler. The background tasks append to whatever list this field holds,
     * so a fresh list is assigned before every load.
     */
    ArrayList<News> newsList;
    /**
     * Items from the "categorynews" array, collected apart and appended to newsList after all
     * latest items.
     */
    ArrayList<News> categoryNewsList;
    /**
     * News objects carrying only an id, one per item the user has liked. They are passed to the
     * adapter next to newsList.
     */
    ArrayList<News> userLikeList;
    /**
     * date1 is the time at the start of a load, cut to whole seconds. date2 is overwritten with
     * each parsed item's timestamp.
     */
    Date date1, date2;
    Calendar c ;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True only while a swipe-to-refresh load is in flight. showDispaly or the feed failure branch
     * stops the spinner and clears it.
     */
    boolean refreshFlag;
    /**
     * Id of the last User row read in onCreate, or 0 if the table is empty. It goes into the
     * like-list query and the profile updates.
     */
    int userID;
    String userName, userPhotoURL;
    EditText searchText;
    ImageButton searchButton;
    /**
     * Set only when a search starts. It lets showDispaly re-enable searchButton and clear the
     * search box, which exist only on the search page.
     */
    boolean searchFlag;
    /**
     * A new dialog is created for each search in SearchAsyncTask.onPreExecute.
     */
    ProgressDialog progressDialog;
    ImageView circleImageView;
    Bitmap userImageBitmap;
    /**
     * Set to true only by SearchAsyncTask when the "search" array is empty, and reset in
     * showDispaly.
     */
    boolean flag;
    /**
     * Downscaled bitmap from the photo picker. It stays set after the profile dialog closes, so a
     * later Done can apply it again.
     */
    Bitmap selectedImage;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognize
     * the picker's result.
     */
    private final int SELECT_PHOTO = 1;
    /**
     * True only while a search dialog is showing. LikesNewsAsyncTask reads it to choose between
     * dismissing the dialog and hiding the feed's progress bar.
     */
    boolean progressDialogFlag = false;
    /**
     * Page number read from the arguments. Values 1 to 4 select a layout, and any other value
     * makes onCreateView return null.
     */
    private int mPage;
    public static final String ARG_PAGE = "ARG_PAGE";

    /**
     * Stores the page in the arguments bundle rather than a field, so the system can recreate the
     * fragment with the same page. onCreate reads it back.
     */
    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance built without newInstance, so this line needs the
        // factory to have been used.
        mPage = getArguments().getInt(ARG_PAGE);
        UserDatabase db = new UserDatabase(getContext());
        // The loop keeps only the last row's values. With no rows, the fields stay at 0 and null.
        List<User> user = db.getAllContacts();
        for (User user1 : user) {
            userID = user1.getId();
            userName = user1.getUserName();
            userPhotoURL = user1.getUserPhotoUrl();
            userImageByte = user1.getImage();
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // Page 1, the news feed.
        if (mPage == 1) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
            // The lists are created here before the first load, because NewsAsyncTask and
            // LikesNewsAsyncTask add to them without creating them.
            newsList = new ArrayList<>();
            categoryNewsList = new ArrayList<>();
            c = Calendar.getInstance();
            date1 = new Date();
            date2 = new Date();
            userLikeList = new ArrayList<>();
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);

            // Without a network no task starts, so the list stays empty and the progress bar is
            // never shown.
            if (isOnline()) {
                new NewsAsyncTask().execute("http://newsportal.example/webservices/");
            } else {
                Toast.makeText(getContext(), "No network found!", Toast.LENGTH_SHORT).show();
            }
            // A pull-to-refresh resets the same state as the first load, then sets refreshFlag so
            // the spinner is stopped when the chain ends.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    c = Calendar.getInstance();
                    date1 = new Date();
                    date2 = new Date();
                    refreshFlag = true;
                    // New lists stop the refreshed results from being appended after the previous
                    // ones.
                    newsList = new ArrayList<>();
                    categoryNewsList = new ArrayList<>();
                    userLikeList = new ArrayList<>();
                    if (isOnline()) {
                        new NewsAsyncTask().execute("http://newsportal.example/webservices/");
                    } else {
                        // No task will run to stop the spinner, so it is stopped here.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getContext(), "No network found!", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else if (mPage == 2) {
            // Page 2, the category menu.
            view = inflater.inflate(R.layout.fragment_menu, container, false);
            // One builder is shared by every submenu button. Each click calls setItems again,
            // replacing the items and the listener from the previous click before create() builds
            // the dialog.
            final AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(getContext());
            // In each submenu array, the position of an entry matches a case in its listener's
            // switch below, and the chosen entry is sent as the activity title.
            final String[] duniyaSubmenu ={"\u0627\u06cc\u0634\u06cc\u0627","\u062c\u0646\u0648\u0628\u06cc \u0627\u06cc\u0634\u06cc\u0627","\u0645\u0634\u0631\u0642 \u0648\u0633\u0637\u06cc","\u06cc\u0648\u0631\u067e \u0627\u0645\u0631\u06cc\u06a9\u0627"};
            final String[] showbizSubmenu ={"\u0641\u0644\u0645 \u0646\u06af\u0631\u06cc","\u0628\u0627\u0644\u06cc \u0648\u0648\u0688","\u06c1\u0627\u0644\u06cc \u0648\u0648\u0688","\u0679\u06cc \u0648\u06cc \u06a9\u06c1\u0627\u0646\u06cc"};
            final String[] scienceSubmenu ={"\u0633\u0648\u0634\u0644 \u0645\u06cc\u0688\u06cc\u0627","\u0645\u0648\u0628\u0627\u0626\u0644/\u0679\u06cc\u0628"};
            final String[] adabSubmenu ={"\u0622\u0631\u0679","\u0627\u0641\u0633\u0627\u0646\u06d2","\u0634\u0627\u0639\u0631\u06cc","\u06a9\u06c1\u0627\u0646\u06cc"};
            final String[] khawateenSubmenu ={"\u0644\u06cc\u0688\u06cc\u0632","\u06a9\u0688\u0632","\u0641\u06cc\u0634\u0646"};
            TextView pakBtn = (TextView) view.findViewById(R.id.pakView);
            TextView khelBtn = (TextView) view.findViewById(R.id.khelView);
            TextView tasveerBtn = (TextView) view.findViewById(R.id.tasveerView);
            TextView showbizBtn = (TextView) view.findViewById(R.id.showbizView);
            TextView scienceBtn = (TextView) view.findViewById(R.id.scienceView);
            TextView dilchaspBtn = (TextView) view.findViewById(R.id.dilchaspView);
            TextView adabBtn = (TextView) view.findViewById(R.id.adabView);
            TextView tareekhBtn = (TextView) view.findViewById(R.id.tareekhView);
            TextView khawateenBtn = (TextView) view.findViewById(R.id.khawateenView);
            TextView duniyaBtn = (TextView) view.findViewById(R.id.duniyaView);



            // The plain buttons open CategoryNews2 at once with a "url" extra for the query and a
            // "title" extra for the heading.
            pakBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CategoryNews2.class);
                    // The Category value is wrapped in %22, the percent-encoding of a double
                    // quote.
                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22pakistan%22&Multi=");
                    intent.putExtra("title", "\u067e\u0627\u06a9\u0633\u062a\u0627\u0646");

                    startActivity(intent);
                }
            });
            khelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CategoryNews2.class);
                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22sports%22&Multi=");
                    intent.putExtra("title", "\u06a9\u0647\u064a\u0644");
                    startActivity(intent);
                }
            });
            tasveerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CategoryNews2.class);
                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22picture-story%22&Multi=");
                    intent.putExtra("title", "\u062a\u0635\u0648\u064a\u0631 \u06a9\u0647\u0627\u0646\u06cc");
                    startActivity(intent);
                }
            });
            dilchaspBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CategoryNews2.class);
                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22interesting%22&Multi=");
                    intent.putExtra("title", "\u062f\u0644\u0686\u0633\u067e \u0648 \u0639\u062c\u06cc\u0628");
                    startActivity(intent);
                }
            });
            tareekhBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CategoryNews2.class);
                    // This button uses the Subject query form rather than Category, as several
                    // submenu entries below also do.
                    intent.putExtra("url", "http://newsportal.example/webservices/Subject.php?Subject=%22histories%22&Multi=");
                    intent.putExtra("title", "\u062a\u0627\u0631\u064a\u062e");
                    startActivity(intent);
                }
            });
            khawateenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is the tapped row's index. A value without a case falls through the
                    // switch and opens nothing.
                    alertdialogbuilder.setItems(khawateenSubmenu, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case 0:
                                    Intent intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Subject.php?Subject=%22ladies%22&Multi=");
                                    // The title is the array entry at the tapped index, so the
                                    // heading matches the row the user saw.
                                    intent.putExtra("title", khawateenSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Subject.php?Subject=%22kids%22&Multi=");
                                    intent.putExtra("title", khawateenSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Subject.php?Subject=%22fashion%22&Multi=");
                                    intent.putExtra("title", khawateenSubmenu[which]);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                    // create() is called after setItems, so each dialog shows the item set of the
                    // button just pressed.
                    AlertDialog dialog = alertdialogbuilder.create();
                    dialog.show();
                }
            });
            // Four entries, matched by cases 0 to 3, all using the Category query form.
            duniyaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogbuilder.setItems(duniyaSubmenu, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case 0:
                                    Intent intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22asia%22&Multi=");
                                    intent.putExtra("title", duniyaSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22south-asia%22&Multi=");
                                    intent.putExtra("title", duniyaSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22middle-east%22&Multi=");
                                    intent.putExtra("title", duniyaSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22europe-america%22&Multi=");
                                    intent.putExtra("title", duniyaSubmenu[which]);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                    AlertDialog dialog = alertdialogbuilder.create();
                    dialog.show();
                }
            });
            // Four entries, matched by cases 0 to 3, all using the Subject query form.
            showbizBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogbuilder.setItems(showbizSubmenu, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case 0:
                                    Intent intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Subject.php?Subject=%22film-nagri%22&Multi=");
                                    intent.putExtra("title", showbizSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Subject.php?Subject=%22bollywood%22&Multi=");
                                    intent.putExtra("title", showbizSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Subject.php?Subject=%22hollywood%22&Multi=");
                                    intent.putExtra("title", showbizSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Subject.php?Subject=%22tv-story%22&Multi=");
                                    intent.putExtra("title", showbizSubmenu[which]);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                    AlertDialog dialog = alertdialogbuilder.create();
                    dialog.show();
                }
            });
            // Only two entries, so the switch has cases 0 and 1.
            scienceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogbuilder.setItems(scienceSubmenu, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case 0:
                                    Intent intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22social-media%22&Multi=");
                                    intent.putExtra("title", scienceSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22mobiletab%22&Multi=");
                                    intent.putExtra("title", scienceSubmenu[which]);
                                      startActivity(intent);
                                    break;
                            }
                        }
                    });
                    AlertDialog dialog = alertdialogbuilder.create();
                    dialog.show();
                }
            });
            // Mixed forms: entries 0 and 3 use Category, entries 1 and 2 use Subject.
            adabBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialogbuilder.setItems(adabSubmenu, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case 0:
                                    Intent intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22art%22&Multi=");
                                    intent.putExtra("title", adabSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Subject.php?Subject=%22afsanas%22&Multi=");
                                    intent.putExtra("title", adabSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Subject.php?Subject=%22poetries%22&Multi=");
                                    intent.putExtra("title",adabSubmenu[which]);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    intent = new Intent(getContext(), CategoryNews2.class);
                                    intent.putExtra("url", "http://newsportal.example/webservices/Categories.php?Category=%22stories%22&Multi=");
                                    intent.putExtra("title",adabSubmenu[which]);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                    AlertDialog dialog = alertdialogbuilder.create();
                    dialog.show();
                }
            });
        } else if (mPage == 3) {
            // Page 3, the search screen. Its layout has no progressBar or mSwipeRefreshLayout, so
            // those fields stay null here.
            view = inflater.inflate(R.layout.fragment_search, container, false);
            searchText = (EditText) view.findViewById(R.id.seachText);
            searchButton = (ImageButton) view.findViewById(R.id.searchButton);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_viewSearch);

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The load start time and both lists are reset before each search.
                    // categoryNewsList is not used by the search path.
                    c = Calendar.getInstance();
                    date1 = new Date();
                    date2 = new Date();
                    newsList = new ArrayList<>();
                    userLikeList = new ArrayList<>();
                    String text = searchText.getText().toString();
                    // matches("") is true only for an empty string. In that case a toast is shown
                    // and no request is made.
                    if (text.matches("")) {
                        Toast.makeText(getContext(), "\u06a9\u0686\u06be \u0646\u06c1 \u06a9\u0686\u06be \u0644\u06a9\u06be\u06cc\u06ba", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button stays disabled until showDispaly, a failed result or a missing
                        // network turns it back on, so only one search runs at a time.
                        searchButton.setEnabled(false);
                        searchFlag = true;
                        try {
                            // Percent-encodes the term as UTF-8 so spaces and non-ASCII letters
                            // can go in a query string. For example "a b" becomes "a+b".
                            String validText = URLEncoder.encode(text, "utf-8");
                            // The term is wrapped in encoded quotes, and Multi is fixed to an
                            // encoded "0".
                            String url = "http://newsportal.example/webservices/Search.php?Search=%22" + validText + "%22&Multi=%220%22";
                            if (isOnline()) {
                                new SearchAsyncTask().execute(url);
                            } else {
                                // No task will run to turn the button back on, so it is re-enabled
                                // here.
                                searchButton.setEnabled(true);
                                Toast.makeText(getContext(), "No network found!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is a charset every Java platform must support, so this branch
                            // is not expected to run.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (mPage == 4) {
            // Page 4, the profile. db is final because the Done listener below uses it.
            final UserDatabase db = new UserDatabase(getContext());
             view = inflater.inflate(R.layout.fragment_profile, container, false);


             circleImageView = (ImageView) view.findViewById(R.id.profilePic);

             final TextView username = (TextView) view.findViewById(R.id.userNameText);
            // The rows are read again here, so changes saved since onCreate show up. userID is not
            // re-read.
            List<User> user = db.getAllContacts();
            for (User user1 : user) {
                userName = user1.getUserName();
                userPhotoURL = user1.getUserPhotoUrl();
                userImageByte = user1.getImage();
            }

            userImageBitmap = DbBitmapUtility.getImage(userImageByte);
            username.setText(userName);
            // A non-null photo URL is loaded by Picasso, resized to 100 by 100. Otherwise the
            // bitmap decoded from the stored bytes is shown.
            if (userPhotoURL != null) {
                Picasso.with(getContext()).load(userPhotoURL).resize(100, 100).into(circleImageView);
            } else {
                circleImageView.setImageBitmap(userImageBitmap);
            }
            ImageButton editButton = (ImageButton) view.findViewById(R.id.editBtn);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                    // Inflated with a null parent because the AlertDialog supplies the container
                    // once setView is called.
                    final View dialogView = inflater.inflate(R.layout.edit_dialoge, null);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setTitle("Edit Profile");
                    final EditText newName = (EditText) dialogView.findViewById(R.id.newName);
                    final Button selectImageBtn = (Button) dialogView.findViewById(R.id.selectImageBtn);
                    // The picker's result reaches onActivityResult and is stored in selectedImage.
                    // Done reads that field, so an image must be picked before Done is tapped.
                    selectImageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            photoPickerIntent.setType("image/*");
                            // Calling startActivityForResult on the fragment, not the activity,
                            // sends the result to this fragment's onActivityResult.
                            startActivityForResult(photoPickerIntent, SELECT_PHOTO);

                        }
                    });
                    dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The name is saved only if at least one character was typed. The
                            // current photo URL and image bytes are passed along with it.
                            if (newName.getText().length() >= 1) {
                                userName = newName.getText().toString();
                                User user = new User();
                                user.setUserName(newName.getText().toString());
                                user.setId(userID);
                                user.setUserPhotoUrl(userPhotoURL);
                                user.setImage(userImageByte);
                                db.updateContact(user);
                            }
                            // This runs after the name step, so userName already holds any new
                            // name. The photo URL field becomes "" and the User passed here has no
                            // URL set.
                            if (selectedImage!=null){
                                userPhotoURL="";
                                // The picked bitmap is turned into bytes for storage, and those
                                // bytes are decoded back into userImageBitmap.
                                userImageByte = DbBitmapUtility.getBytes(selectedImage);
                                userImageBitmap = DbBitmapUtility.getImage(userImageByte);
                                User user = new User();
                                user.setId(userID);
                                user.setUserName(userName);
                                user.setImage(userImageByte);
                                db.updateContact(user);
                                circleImageView.setImageBitmap(selectedImage);
                            }
                            // The label is refreshed whether or not a name was entered. With no
                            // new name it shows the old one.
                            username.setText(userName);
                        }
                    });
                    // Cancel only closes the dialog. A picked selectedImage stays in the field.
                    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    AlertDialog b = dialogBuilder.create();
                    b.show();
                }
                });
            LinearLayout likeButton = (LinearLayout) view.findViewById(R.id.likeContainer);
            LinearLayout shareButton = (LinearLayout) view.findViewById(R.id.shareContainer);
            // Likes and shares are listed in their own activities, Profile_Like and Profile_Share.
            // This screen only launches them.
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =  new Intent(getContext(),Profile_Like.class);
                    startActivity(intent);
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =  new Intent(getContext(),Profile_Share.class);
                    startActivity(intent);
                }
            });
        }
        // view is still null when mPage is not between 1 and 4.
        return view;
    }

    /**
     * onPreExecute runs on the UI thread and shows a dialog. doInBackground fills newsList from
     * the "search" array, and onPostExecute reports failure or chains to getUserLikeList.
     */
    public class SearchAsyncTask extends AsyncTask<String, Void, Boolean> {
        String currentDate;
        SimpleDateFormat df;
        DateUtility dateUtility = new DateUtility();

        @Override
        protected void onPreExecute() {
            // Setting progressDialogFlag tells LikesNewsAsyncTask to dismiss this dialog rather
            // than the feed's progress bar.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Searching...");
            progressDialog.show();
            progressDialogFlag = true;
            // Formatting the current time and parsing it back drops the milliseconds, so date1 has
            // the same precision as server timestamps read with the same pattern. For example
            // 10:15:30.250 becomes 10:15:30.000.
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            currentDate = df.format(c.getTime());
            // Both are cleared first, so a parse failure leaves date1 null instead of a stale time
            // from an earlier load.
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
                HttpClient client = new DefaultHttpClient();
                // The request is a POST with all its data in the URL's query string and no body.
                HttpPost post = new HttpPost(params[0]);
                HttpResponse response = client.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 skips parsing and ends in return false.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONObject jObj = new JSONObject(data);
                    JSONArray jArray = jObj.getJSONArray("search");
                    // An empty result still returns true. flag then makes onPostExecute show a "no
                    // results" toast and still run the chain, which shows the empty list and
                    // resets the search state.
                    if (jArray.length() == 0) {
                        flag = true;
                    }
                    for (int i = 0; i < jArray.length(); i++) {
                        News news = new News();
                        JSONObject jRealObject = jArray.getJSONObject(i);
                        news.setHeadline(jRealObject.getString("title"));
                        // id is read here as a JSON int, while NewsAsyncTask reads it as a string
                        // and parses it.
                        news.setId(jRealObject.getInt("id"));
                        // likes and shares are read as strings and parsed. A non-numeric value
                        // fails the whole search, as a missing field does.
                        news.setLikes(Integer.parseInt(jRealObject.getString("likes")));
                        news.setWebLink(jRealObject.getString("web_link"));
                        news.setShare(Integer.parseInt(jRealObject.getString("shares")));
                        // created_at is preferred when present, otherwise published_at. If neither
                        // exists, getString throws JSONException and the search fails.
                        if (jRealObject.has("created_at")) {
                            date2 = df.parse(jRealObject.getString("created_at"));
                            // calculateDiffernce receives the load start time, the item time and
                            // the raw timestamp string, and its result becomes the item's time
                            // text.
                            news.setTime(dateUtility.calculateDiffernce(date1, date2, jRealObject.getString("created_at")));
                        } else {
                            date2 = df.parse(jRealObject.getString("published_at"));
                            news.setTime(dateUtility.calculateDiffernce(date1, date2, jRealObject.getString("published_at")));
                        }
                        // Records come in two shapes: page_image with content_html, or image with
                        // content.
                        if (jRealObject.has("page_image")) {
                            news.setImageUrl(jRealObject.getString("page_image"));
                            news.setDescription(jRealObject.getString("content_html"));
                        } else {
                            news.setImageUrl(jRealObject.getString("image"));
                            news.setDescription(jRealObject.getString("content"));
                        }
                        news.setCategory(jRealObject.getString("category_id"));

                        // If a later item throws, the items already added stay in newsList, but
                        // the method returns false and nothing is displayed.
                        newsList.add(news);// adding news in newsList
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
            // Reached on a non-200 status or on any caught exception.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Once the user has left the screen, the fragment is detached and has nothing to show.
            if (getContext() == null)
                return;
            // On failure the dialog is closed, the button is turned back on and a retry toast is
            // shown. No like lookup runs.
            if (result == false) {
                progressDialog.dismiss();
                searchButton.setEnabled(true);
                Toast.makeText(getContext(), "\u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba", Toast.LENGTH_LONG).show();
            } else {
                // flag is true only when the "search" array was empty.
                if (flag) {
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "\u06a9\u0648\u0626\u06cc \u0646\u062a\u06cc\u062c\u06c1 \u0646\u06c1\u06cc\u06ba \u0645\u0644\u0627", Toast.LENGTH_SHORT).show();
                }
                getUserLikeList();
            }
        }
    }

    /**
     * Builds a new adapter from the current newsList and userLikeList each time. A one-column
     * vertical StaggeredGridLayoutManager lays the items out as a single vertical list.
     */
    private void showDispaly() {
        // false because the recycler's size may change with its content.
        recyclerView.setHasFixedSize(false);

        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);
        RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(getContext(), newsList, userID, userLikeList);
        recyclerView.setAdapter(rcAdapter);
        // refreshFlag is set only on the feed page, so mSwipeRefreshLayout is never touched from
        // the search page, where it is null.
        if (refreshFlag) {
            mSwipeRefreshLayout.setRefreshing(false);
            refreshFlag = false;
        }
        // searchFlag is set only on the search page, so searchButton and searchText exist whenever
        // this branch runs.
        if (searchFlag) {
            searchButton.setEnabled(true);
            searchText.setText("");
            flag = false;
            searchFlag = false;
        }
    }

    /**
     * Needs the fragment attached, since getActivity() supplies the system service. It is called
     * only from onCreateView and click listeners.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo() is null with no active network. Connecting counts as online.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Shows the page's progress bar, reads both the "latestnews" and "categorynews" arrays, and
     * chains to getUserLikeList on success.
     */
    public class NewsAsyncTask extends AsyncTask<String, Void, Boolean> {
        String currentDate;
        SimpleDateFormat df;
        DateUtility dateUtility = new DateUtility();

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting and parsing the current time cuts it to whole seconds, matching the
            // precision of published_at.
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
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);
                HttpResponse response = client.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONObject jObj = new JSONObject(data);
                    // Both arrays are fetched before either is parsed, so if one is missing,
                    // JSONException ends the load before anything is added.
                    JSONArray jArray = jObj.getJSONArray("latestnews");
                    JSONArray jArray2 = jObj.getJSONArray("categorynews");
                    for (int i = 0; i < jArray.length(); i++) {
                        News news = new News();
                        JSONObject jRealObject = jArray.getJSONObject(i);
                        news.setHeadline(jRealObject.getString("title"));
                        news.setDescription(jRealObject.getString("content_html"));
                        news.setImageUrl(jRealObject.getString("page_image"));
                        // Only published_at is read here. Unlike the search path, there is no
                        // created_at fallback.
                        date2 = df.parse(jRealObject.getString("published_at"));
                        news.setTime(dateUtility.calculateDiffernce(date1, date2, jRealObject.getString("published_at")));
                        // id comes as a string and is parsed. A non-numeric id fails the whole
                        // load through NumberFormatException.
                        news.setId(Integer.parseInt(jRealObject.getString("id")));
                        news.setCategory(jRealObject.getString("category_id"));
                        news.setLikes(Integer.parseInt(jRealObject.getString("likes")));
                        news.setShare(Integer.parseInt(jRealObject.getString("shares")));
                        news.setWebLink(jRealObject.getString("web_link"));

                        newsList.add(news);
                    }
                    // Category items go to their own list first, so none of them are mixed in
                    // among the latest items.
                    for (int i = 0; i < jArray2.length(); i++) {
                        News news = new News();
                        JSONObject jRealObject = jArray2.getJSONObject(i);
                        news.setHeadline(jRealObject.getString("title"));
                        news.setDescription(jRealObject.getString("content_html"));
                        news.setImageUrl(jRealObject.getString("page_image"));
                        date2 = df.parse(jRealObject.getString("published_at"));
                        news.setTime(dateUtility.calculateDiffernce(date1, date2, jRealObject.getString("published_at")));
                        news.setId(Integer.parseInt(jRealObject.getString("id")));
                        news.setCategory(jRealObject.getString("category_id"));
                        news.setLikes(Integer.parseInt(jRealObject.getString("likes")));
                        news.setShare(Integer.parseInt(jRealObject.getString("shares")));
                        news.setWebLink(jRealObject.getString("web_link"));
                        categoryNewsList.add(news);
                    }
                    // Latest items come first. For example, 3 latest and 2 category items fill
                    // positions 0 to 2 and then 3 to 4.
                    newsList.addAll(categoryNewsList);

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
            // Once the user has left the screen, the fragment is detached and has nothing to show.
            if (getContext() == null)
                return;
            // On failure the bar is hidden, a refresh spinner is stopped and a retry toast is
            // shown. showDispaly is not called, so the recycler keeps any adapter it already had.
            if (result == false) {
                progressBar.setVisibility(View.GONE);
                if (refreshFlag) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    refreshFlag = false;
                }
                Toast.makeText(getContext(), "\u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba", Toast.LENGTH_LONG).show();
            } else {
                // On success the display waits until the user's likes have been loaded.
                getUserLikeList();
            }
        }
    }

    /**
     * Handles only SELECT_PHOTO with RESULT_OK. Other request codes and cancelled picks leave
     * selectedImage unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch(requestCode) {
            case SELECT_PHOTO:
                if(resultCode == Activity.RESULT_OK){
                    try {
                        final Uri imageUri = imageReturnedIntent.getData();
                        // The picked item's content URI is opened through the ContentResolver.
                        final InputStream imageStream = getContext().getContentResolver().openInputStream(imageUri);
                        // decode a downscaled copy of the picked image
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 8 keeps one pixel in eight in each dimension, so a 4000 by
                        // 3000 image decodes to 500 by 375, one sixty-fourth of the pixels.
                        options.inSampleSize = 8;
                        // decodeStream returns null if the data is not a decodable image.
                        // selectedImage is then null and Done skips the image step.
                        selectedImage = BitmapFactory.decodeStream(imageStream,null,options);
                        imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
        }
    }
    /**
     * Called only from the feed and search tasks' success paths, on the UI thread. It is the last
     * network step before display.
     */
    private void getUserLikeList() {
        // userID is placed inside single quotes in the query string, and reqtype asks for likes.
        new LikesNewsAsyncTask().execute("http://newsportal.example/webservices/likeshare.php?userid='" + userID + "'&reqtype='likes'");
    }

    /**
     * Fills userLikeList with id-only News objects from the "likeshare" array, then shows the list
     * whether the lookup worked or not.
     */
    public class LikesNewsAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);
                HttpResponse response = client.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONObject jObj = new JSONObject(data);
                    // Each entry contributes only its id. Other fields in the record are ignored.
                    JSONArray jArray = jObj.getJSONArray("likeshare");
                    for (int i = 0; i < jArray.length(); i++) {
                        News news = new News();
                        JSONObject jRealObject = jArray.getJSONObject(i);
                        news.setId(Integer.parseInt(jRealObject.getString("id")));
                        // Appends to the list the caller reset before the load began, so ids from
                        // earlier loads are not kept.
                        userLikeList.add(news);
                    }
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            // Reached on a non-200 status or a caught exception. Items already added stay in
            // userLikeList.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Once the user has left the screen, the fragment is detached and has nothing to show.
            if (getContext() == null)
                return;
            // Both branches do the same thing, so a failed like lookup still shows the news with
            // whatever userLikeList holds.
            if (result == false) {
                // progressDialogFlag is true only on the search path, where no progressBar exists.
                // Otherwise the feed's bar is hidden.
                if (progressDialogFlag) {
                    progressDialog.dismiss();
                    progressDialogFlag = false;
                } else progressBar.setVisibility(View.GONE);
                showDispaly();
            } else {
                if (progressDialogFlag) {
                    progressDialog.dismiss();
                    progressDialogFlag = false;
                } else progressBar.setVisibility(View.GONE);
                showDispaly();
            }
        }
    }
}
