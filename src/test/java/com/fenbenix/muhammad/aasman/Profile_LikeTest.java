/*
 * Tests the liked-stories screen, reached from the profile tab's like container as a user would
 * reach it. Likes posted to the backend before the screen opens decide what the list shows. One
 * test likes a pakistan story and a histories story and shares one of them. Another signs in three
 * users, so the last one, who likes nothing, sees an empty list and a toast. A third runs the
 * screen's task against a feed with an empty like count.
 */
package com.fenbenix.muhammad.aasman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Profile_LikeTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.awaitServer();
    }

    /** Opens the liked list from the profile page, as the user does. */
    private static Profile_Like openLikes() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.likeContainer).performClick();
        // Under Robolectric the click only records the intent, so the test builds Profile_Like
        // from that intent itself.
        return Robolectric.buildActivity(Profile_Like.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void likedListShowsBothShapesAndAShareFromItCountsOnTheServer() throws Exception {
        TestSupport.signIn("Ali", null);
        TestSupport.post(TestSupport.BACKEND + "appint.php?id=%222%22&category=%22pakistan%22&userid=%221%22&reqtype=%22likes%22&incdec=%221%22");
        TestSupport.post(TestSupport.BACKEND + "appint.php?id=%2221%22&category=%22histories%22&userid=%221%22&reqtype=%22likes%22&incdec=%221%22");
        Profile_Like liked = openLikes();

        // Cards are found by headline. The list holds a category story and a subject story, and
        // both show ages in minutes.
        NewsViewHolder budget = TestSupport.card(liked, R.id.recyclelike, "Assembly passes the new budget");
        assertTrue(budget.timeText.getText().toString().matches("\\d+ min ago"));
        NewsViewHolder forts = TestSupport.card(liked, R.id.recyclelike, "The forts of the Potohar plateau");
        assertTrue(forts.timeText.getText().toString().matches("\\d+ min ago"));

        // The share count text carries a leading space, hence trim here and the space in the
        // expected value below.
        int shares = Integer.parseInt(forts.shareText.getText().toString().trim());
        forts.shareBtn.performClick();
        // Share starts an activity; handing it back RESULT_OK is what makes the screen count the
        // share.
        shadowOf(liked).receiveResult(shadowOf(liked).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(" " + (shares + 1), forts.shareText.getText().toString());
        // Waits until the backend reports the new share count for story 21, the histories story
        // liked above.
        TestSupport.awaitOnServer("likes", 21, "shares", shares + 1);
    }

    @Test
    public void aUserWithNoLikesIsToldThereAreNone() throws Exception {
        // The list is the last stored user's; user 3 likes nothing in any test.
        TestSupport.signIn("Ali", null);
        TestSupport.signIn("Bilal", null);
        TestSupport.signIn("Sara", null);
        Profile_Like liked = openLikes();

        // Sara is the third stored user, so id 3, and her list loads empty with the same toast
        // that a search with no match shows.
        assertEquals(0, TestSupport.loaded(liked, R.id.recyclelike).getAdapter().getItemCount());
        assertEquals("\u06a9\u0648\u0626\u06cc \u0646\u062a\u06cc\u062c\u06c1 \u0646\u06c1\u06cc\u06ba \u0645\u0644\u0627", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoryWithAnEmptyCountAsksForARetry() throws Exception {
        TestSupport.signIn("Ali", null);
        // Built without an intent, because the task below is run by hand with its own URL.
        Profile_Like liked = Robolectric.buildActivity(Profile_Like.class).setup().get();

        // likeshare.php under the empty-count base URL returns a story with an empty count, which
        // must produce the retry toast.
        liked.new NewsAsyncTask().execute(TestSupport.serve(TestSupport.EMPTY_LIKES) + "likeshare.php");
        TestSupport.awaitToast(TestSupport.RETRY);
    }
}
