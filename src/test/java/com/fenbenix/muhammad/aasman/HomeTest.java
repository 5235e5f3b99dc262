/*
 * Robolectric tests for the home screen, run against the test backend, which the class waits for
 * once. They cover the feed's order and ages and the state of stories the user already liked;
 * search with an empty box, a match, no match and no network; the retry toast for an empty like
 * count; a feed result arriving after the activity is destroyed; swipe to refresh; the menu's
 * section links; and the profile tab's edit dialog. Each user is added through TestSupport.signIn,
 * and the first one stored gets id 1.
 */
package com.fenbenix.muhammad.aasman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.awaitServer();
    }

    @Test
    public void feedListsServerStoriesLatestFirstWithTheUsersLikes() throws Exception {
        TestSupport.signIn("Ali", null);
        // Ali is the first stored user, so id 1. The like posted here for story 8 in sports is
        // what should make that story's card appear already liked.
        TestSupport.post(TestSupport.BACKEND + "appint.php?id=%228%22&category=%22sports%22&userid=%221%22&reqtype=%22likes%22&incdec=%221%22");

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        NewsViewHolder first = TestSupport.card(home, R.id.recycler_view, 0);
        // The feed shows 19 cards, newest first. Card 0 was published as the server started, and
        // card 18, the oldest, is more than a day old.
        assertEquals(19, TestSupport.list(home, R.id.recycler_view).getAdapter().getItemCount());
        assertEquals("Flood relief reaches villages in Sindh", first.headline.getText().toString());
        // Ages count from the server's start, a few minutes back at most.
        assertTrue(first.timeText.getText().toString().matches("Just Now|\\d min ago"));
        assertTrue(first.likeBtn.isEnabled());

        NewsViewHolder liked = TestSupport.card(home, R.id.recycler_view, 1);
        assertEquals("Cricket team names squad for the tour", liked.headline.getText().toString());
        assertTrue(liked.timeText.getText().toString().matches("1\\d min ago"));
        // A story this user already liked shows the active heart drawable and a disabled like
        // button, so it cannot be liked twice.
        assertFalse(liked.likeBtn.isEnabled());
        assertEquals(R.drawable.ic_heartactive, shadowOf(liked.likeBtn.getDrawable()).getCreatedFromResId());

        NewsViewHolder oldest = TestSupport.card(home, R.id.recycler_view, 18);
        assertEquals("Railways add night trains", oldest.headline.getText().toString());
        // Past a day, the age is the published timestamp in yyyy-MM-dd HH:mm:ss shape instead of a
        // relative age.
        assertTrue(oldest.timeText.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void searchFindsStoriesWhileTheFeedsCardsKeepTheirOwn() throws Exception {
        TestSupport.signIn("Ali", null);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // A feed card taken before any search, used later to check that search results did not
        // take over the feed's cards.
        NewsViewHolder feedCard = TestSupport.card(home, R.id.recycler_view, 0);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Index 2 is the search tab. Idling the main looper lets the pager attach that page before
        // its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EditText searchText = (EditText) home.findViewById(R.id.seachText);
        View searchButton = home.findViewById(R.id.searchButton);

        searchButton.performClick();
        // An empty box gives a fixed toast and no request.
        assertEquals("\u06a9\u0686\u06be \u0646\u06c1 \u06a9\u0686\u06be \u0644\u06a9\u06be\u06cc\u06ba", ShadowToast.getTextOfLatestToast());

        searchText.setText("grand trunk");
        searchButton.performClick();
        assertEquals("The Grand Trunk Road through the ages", TestSupport.card(home, R.id.recycler_viewSearch, 0).headline.getText().toString());
        // "grand trunk" matches exactly one story.
        assertEquals(1, TestSupport.list(home, R.id.recycler_viewSearch).getAdapter().getItemCount());

        // After the search has shown its own cards, the feed card's read-more button still opens
        // its own story, so each list keeps its own data.
        feedCard.readMoreBtn.performClick();
        assertEquals("Flood relief reaches villages in Sindh", shadowOf(home).getNextStartedActivity().getStringExtra("title"));

        searchText.setText("nothing like this");
        searchButton.performClick();
        final RecyclerView results = TestSupport.list(home, R.id.recycler_viewSearch);
        // The no-match search ends asynchronously, so the test polls until the result list is
        // empty before it reads the toast.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter().getItemCount() == 0;
            }
        });
        // This is the same text the liked list shows when it has no stories.
        assertEquals("\u06a9\u0648\u0626\u06cc \u0646\u062a\u06cc\u062c\u06c1 \u0646\u06c1\u06cc\u06ba \u0645\u0644\u0627", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchWithNoNetworkLeavesTheButtonOn() {
        TestSupport.signIn("Ali", null);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the active network makes the search report "No network found!" instead of
        // sending a request.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View searchButton = home.findViewById(R.id.searchButton);

        ((EditText) home.findViewById(R.id.seachText)).setText("grand trunk");
        searchButton.performClick();
        assertEquals("No network found!", ShadowToast.getTextOfLatestToast());
        // The button stays enabled after the failure, so the user can search again once a network
        // is back.
        assertTrue(searchButton.isEnabled());
    }

    /** The home feed's page, under the tag that the pager gives its first tab. */
    private static PageFragment feed(Home home) {
        return (PageFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
    }

    @Test
    public void aFeedStoryWithAnEmptyCountAsksForARetry() throws Exception {
        TestSupport.signIn("Ali", null);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Lets the first feed load finish before a second NewsAsyncTask is run by hand against the
        // feed with an empty count.
        TestSupport.loaded(home, R.id.recycler_view);
        PageFragment feed = feed(home);

        // The task runs on the live feed page, so its toast is the one the user would see.
        feed.new NewsAsyncTask().execute(TestSupport.serve(TestSupport.EMPTY_LIKES));
        TestSupport.awaitToast(TestSupport.RETRY);
    }

    @Test
    public void aFeedThatEndsAfterTheUserLeftIsDroppedQuietly() {
        TestSupport.signIn("Ali", null);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        PageFragment feed = feed(controller.get());

        // The activity is destroyed first, and then onPostExecute(false) runs on the detached
        // fragment. The test passes as long as this call throws nothing.
        controller.pause().stop().destroy();
        feed.new NewsAsyncTask().onPostExecute(false);
    }

    @Test
    public void swipeToRefreshLoadsTheFeedAgain() throws Exception {
        TestSupport.signIn("Ali", null);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The card is found by headline, and its current like count is read first, so the expected
        // value below depends only on the one like added here.
        NewsViewHolder before = TestSupport.card(home, R.id.recycler_view, "Assembly passes the new budget");
        int likes = Integer.parseInt(before.likeText.getText().toString());
        // Adds one like on the server under user id 2. The count shown can only change through a
        // reload.
        TestSupport.post(TestSupport.BACKEND + "appint.php?id=%222%22&category=%22pakistan%22&userid=%222%22&reqtype=%22likes%22&incdec=%221%22");

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipeRefresh);
        final RecyclerView.Adapter shown = TestSupport.list(home, R.id.recycler_view).getAdapter();
        // setRefreshing(true) comes first, as a real swipe would do, so the wait below has a
        // spinner to watch turn off.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout has no public way to fire its listener, so reflection reads the
        // private mListener field and onRefresh is called as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });

        // A refresh installs a new adapter rather than changing the old one, and the reloaded card
        // shows exactly one more like.
        assertNotSame(shown, TestSupport.list(home, R.id.recycler_view).getAdapter());
        NewsViewHolder after = TestSupport.card(home, R.id.recycler_view, "Assembly passes the new budget");
        assertEquals(String.valueOf(likes + 1), after.likeText.getText().toString());
    }

    @Test
    public void menuEntriesOpenTheirSections() {
        // No user is signed in here, because the menu entries only start activities.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TextView pakistan = (TextView) home.findViewById(R.id.pakView);

        // The Pakistan entry opens CategoryNews2 directly, with the category URL and the entry's
        // own text as the title.
        pakistan.performClick();
        Intent section = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryNews2.class.getName(), section.getComponent().getClassName());
        assertEquals(TestSupport.BACKEND + "Categories.php?Category=%22pakistan%22&Multi=", section.getStringExtra("url"));
        assertEquals(pakistan.getText().toString(), section.getStringExtra("title"));

        // The duniyaView entry opens an AlertDialog list instead. Clicking item 1 opens the
        // south-asia section, titled with that item's text.
        home.findViewById(R.id.duniyaView).performClick();
        ListView submenu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        submenu.performItemClick(null, 1, 1);
        section = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryNews2.class.getName(), section.getComponent().getClassName());
        assertEquals(TestSupport.BACKEND + "Categories.php?Category=%22south-asia%22&Multi=", section.getStringExtra("url"));
        assertEquals(submenu.getAdapter().getItem(1).toString(), section.getStringExtra("title"));
    }

    @Test
    public void profileShowsTheUserAndSavesANewNameAndPhoto() throws Exception {
        TestSupport.signIn("Ali", null);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Index 3 is the profile tab; it shows the stored user's name once the pager has attached
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = (TextView) home.findViewById(R.id.userNameText);
        assertEquals("Ali", name.getText().toString());

        // The edit dialog holds a name field and a photo picker.
        home.findViewById(R.id.editBtn).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.newName)).setText("Bilal");
        edit.findViewById(R.id.selectImageBtn).performClick();
        // The select button starts an ACTION_PICK intent. The test registers a stream for a
        // content URI and hands that URI back as the picked result, as a gallery would.
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        // The picked image's bytes come from the app's defaultimage resource.
        shadowOf(home.getContentResolver()).registerInputStream(photo, home.getResources().openRawResource(R.drawable.defaultimage));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clicking the positive button saves. Idling lets any posted UI work run before the
        // database and views are read.
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) is the only row, Ali's, now renamed. Its stored bytes must decode to a bitmap the
        // same size as the one shown.
        User user = new UserDatabase(home).getAllContacts().get(0);
        assertEquals("Bilal", user.getUserName());
        assertEquals("Bilal", name.getText().toString());
        Bitmap stored = DbBitmapUtility.getImage(user.getImage());
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.profilePic)).getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), stored.getWidth());
        assertEquals(shown.getHeight(), stored.getHeight());
    }
}
