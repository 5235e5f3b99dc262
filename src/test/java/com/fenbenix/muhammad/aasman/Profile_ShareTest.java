/*
 * Robolectric tests of the list of shared stories in Profile_Share. The first test records shares
 * of stories 2 and 21 for user 1 on the news server. It then expects both cards in the list, each
 * with a "minutes ago" time and a read-more intent carrying its text and image. The second test
 * feeds the activity's NewsAsyncTask a reply whose likes count is empty and waits for the retry
 * toast.
 */
package com.fenbenix.muhammad.aasman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Profile_ShareTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.awaitServer();
    }

    @Test
    public void sharedListReadsBothShapesOfStory() throws Exception {
        TestSupport.signIn("Ali", null);
        // Values are wrapped in %22, a URL-encoded double quote, which the server strips after
        // decoding; incdec=1 adds one share and files the story id under user 1's shares.
        TestSupport.post(TestSupport.BACKEND + "appint.php?id=%222%22&category=%22pakistan%22&userid=%221%22&reqtype=%22shares%22&incdec=%221%22");
        TestSupport.post(TestSupport.BACKEND + "appint.php?id=%2221%22&category=%22histories%22&userid=%221%22&reqtype=%22shares%22&incdec=%221%22");
        Profile_Share shared = Robolectric.buildActivity(Profile_Share.class).setup().get();

        assertStory(shared, "Assembly passes the new budget", "The national assembly passed", "/images/2.png");
        assertStory(shared, "The forts of the Potohar plateau", "A tour of the old forts", "/images/21.png");
    }

    @Test
    public void aStoryWithAnEmptyCountAsksForARetry() throws Exception {
        TestSupport.signIn("Ali", null);
        Profile_Share shared = Robolectric.buildActivity(Profile_Share.class).setup().get();

        // The one-off server from serve answers every path with EMPTY_LIKES, so likeshare.php
        // returns a story whose likes is "".
        shared.new NewsAsyncTask().execute(TestSupport.serve(TestSupport.EMPTY_LIKES) + "likeshare.php");
        TestSupport.awaitToast(TestSupport.RETRY);
    }

    /**
     * Finds the card by headline at whatever position it holds, then checks its time text and the
     * intent its read-more button starts.
     */
    private void assertStory(Profile_Share shared, String headline, String text, String image) throws Exception {
        NewsViewHolder card = TestSupport.card(shared, R.id.recycleShare, headline);
        assertTrue(card.timeText.getText().toString().matches("\\d+ min ago"));
        card.readMoreBtn.performClick();
        Intent readMore = shadowOf(shared).getNextStartedActivity();
        assertTrue(readMore.getStringExtra("description").startsWith(text));
        // The image URL is checked only by its ending, because the host part comes from the
        // server.
        assertTrue(readMore.getStringExtra("imageUrl").endsWith(image));
    }
}
