package com.fenbenix.muhammad.aasman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.awaitServer();
    }

    @Test
    public void feedListsServerStoriesLatestFirstWithTheUsersLikes() throws Exception {
        TestSupport.signIn("Ali", null);
        TestSupport.post(TestSupport.BACKEND + "appint.php?id=%228%22&category=%22sports%22&userid=%221%22&reqtype=%22likes%22&incdec=%221%22");

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);

        NewsViewHolder first = TestSupport.card(feed, 0);
        assertEquals(19, feed.getAdapter().getItemCount());
        assertEquals("Flood relief reaches villages in Sindh", first.headline.getText().toString());
        // Ages count from the server's start, a few minutes back at most.
        assertTrue(first.timeText.getText().toString().matches("Just Now|\\d min ago"));
        assertTrue(first.likeBtn.isEnabled());

        NewsViewHolder liked = TestSupport.card(feed, 1);
        assertEquals("Cricket team names squad for the tour", liked.headline.getText().toString());
        assertTrue(liked.timeText.getText().toString().matches("1\\d min ago"));
        assertFalse(liked.likeBtn.isEnabled());
        assertEquals(R.drawable.ic_heartactive, shadowOf(liked.likeBtn.getDrawable()).getCreatedFromResId());

        NewsViewHolder oldest = TestSupport.card(feed, 18);
        assertEquals("Railways add night trains", oldest.headline.getText().toString());
        assertTrue(oldest.timeText.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
