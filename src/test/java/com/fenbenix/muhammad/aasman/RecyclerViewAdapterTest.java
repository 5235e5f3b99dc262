/*
 * Tests the card that Home's recycler_view binds for story 16, found by its headline. Liking must
 * raise the count, disable and recolour the button, and reach the server. A Facebook share
 * answered with RESULT_OK must raise the share count. WhatsApp must get the story link, and
 * read-more must open Home_ReadMore with the story's title and text. On a narrow screen with
 * three-digit counts, the read-more icon must still fit whole in its row. openFeed signs in and
 * loads the feed before each test.
 */
package com.fenbenix.muhammad.aasman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A news card in the home feed, story 16, for the signed-in user 1.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterTest {

    private static final String HEADLINE = "A video of a rescued kitten goes viral";
    private Home home;
    private NewsViewHolder card;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.awaitServer();
    }

    @Before
    public void openFeed() throws Exception {
        TestSupport.signIn("Ali", null);
        home = Robolectric.buildActivity(Home.class).setup().get();
        card = TestSupport.card(home, R.id.recycler_view, HEADLINE);
    }

    @Test
    public void likeAndFacebookShareCountOnTheCardAndTheServer() throws Exception {
        // Starting counts are read from the card rather than fixed, since the server keeps likes
        // and shares in memory while it runs and earlier tests may have raised them.
        int likes = Integer.parseInt(card.likeText.getText().toString());
        int shares = Integer.parseInt(card.shareText.getText().toString().trim());

        card.likeBtn.performClick();
        assertEquals(String.valueOf(likes + 1), card.likeText.getText().toString());
        assertFalse(card.likeBtn.isEnabled());
        assertEquals(R.drawable.ic_heartactive, shadowOf(card.likeBtn.getDrawable()).getCreatedFromResId());
        // Polls likeshare.php for user 1 until story 16 reports one more like, running the main
        // looper meanwhile; a card that showed 40 waits for 41.
        TestSupport.awaitOnServer("likes", 16, "likes", likes + 1);

        card.shareBtn.performClick();
        // Answers the share screen that the tap started with RESULT_OK and an empty intent, which
        // is the success case of the share callback.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // With 7 shares before, the text must read " 8".
        assertEquals(" " + (shares + 1), card.shareText.getText().toString());
        TestSupport.awaitOnServer("shares", 16, "shares", shares + 1);
    }

    @Test
    public void whatsAppSendsTheLinkAndReadMoreOpensTheStory() {
        card.whatsappButton.performClick();
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("http://newsportal.example/news/16", send.getStringExtra(Intent.EXTRA_TEXT));

        card.readMoreBtn.performClick();
        Intent readMore = shadowOf(home).getNextStartedActivity();
        assertEquals("http://newsportal.example/images/16.png", readMore.getStringExtra("imageUrl"));
        Home_ReadMore story = Robolectric.buildActivity(Home_ReadMore.class, readMore).setup().get();
        assertEquals(HEADLINE, ((TextView) story.findViewById(R.id.titleTextt)).getText().toString());
        assertEquals("A video of a kitten rescued from a well was shared thousands of times.",
                ((TextView) story.findViewById(R.id.description)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readMoreLiesWholeInsideTheCardOnANarrowPhone() throws Exception {
        // Three-digit counts give the widest count texts this test covers, so the row has the
        // least room left for read-more.
        card.likeText.setText("999");
        card.shareText.setText(" 999");
        View view = card.itemView;
        // Measures with the list's exact width and unbounded height, as a vertical list does;
        // layout then sets the bounds that getRight and getWidth read.
        view.measure(MeasureSpec.makeMeasureSpec(TestSupport.list(home, R.id.recycler_view).getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        View row = (View) card.readMoreBtn.getParent();
        assertTrue(card.readMoreBtn.getRight() <= row.getWidth());
        // The button must be as wide as its icon plus horizontal padding, so the icon is not
        // squeezed.
        assertEquals(card.readMoreBtn.getDrawable().getIntrinsicWidth() + card.readMoreBtn.getPaddingLeft()
                + card.readMoreBtn.getPaddingRight(), card.readMoreBtn.getWidth());
    }
}
