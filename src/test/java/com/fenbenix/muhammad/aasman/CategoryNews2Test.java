/*
 * Robolectric tests for the section screen. Each class waits once for the test backend, and a user
 * named Ali is signed in before each test. Each test opens CategoryNews2 with the url and title
 * extras, as the menu does. The tests check paging with next and previous, a category feed and a
 * subject feed, the retry toast for a story with an empty count, a page whose loads end after it
 * was replaced, and a recreated activity.
 */
package com.fenbenix.muhammad.aasman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryNews2Test {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.awaitServer();
    }

    @Before
    public void signIn() {
        TestSupport.signIn("Ali", null);
    }

    /**
     * The url ends at "Multi=" because the page number is appended to it.
     */
    private ActivityController<CategoryNews2> build(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryNews2.class)
                .putExtra("url", url).putExtra("title", title);
        // setup drives the activity through create, start, resume and visible, so the test gets a
        // laid-out screen with its fragments attached.
        return Robolectric.buildActivity(CategoryNews2.class, intent).setup();
    }

    private CategoryNews2 open(String url, String title) {
        return build(url, title).get();
    }

    @Test
    public void categoryFeedPagesWithNextAndPrevious() throws Exception {
        CategoryNews2 section = open(TestSupport.BACKEND + "Categories.php?Category=%22pakistan%22&Multi=", "Pakistan");
        // The title extra becomes the toolbar title.
        assertEquals("Pakistan", ((Toolbar) section.findViewById(R.id.toolbarCategory)).getTitle());
        View next = section.findViewById(R.id.nextButton);
        View previous = section.findViewById(R.id.prevButton);

        // Page one opens with 5 stories and the previous button hidden. One click on next shows
        // page two, which has 2 stories and shows previous. A click on previous brings page one
        // back and hides previous again.
        assertEquals("Flood relief reaches villages in Sindh", TestSupport.card(section, R.id.recycle, 0).headline.getText().toString());
        assertEquals(5, TestSupport.list(section, R.id.recycle).getAdapter().getItemCount());
        assertEquals(View.GONE, previous.getVisibility());

        next.performClick();
        assertEquals("Wheat harvest above target", TestSupport.card(section, R.id.recycle, 0).headline.getText().toString());
        assertEquals(2, TestSupport.list(section, R.id.recycle).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, previous.getVisibility());

        previous.performClick();
        assertEquals("Flood relief reaches villages in Sindh", TestSupport.card(section, R.id.recycle, 0).headline.getText().toString());
        assertEquals(View.GONE, previous.getVisibility());
    }

    @Test
    public void subjectFeedReadsItsStories() throws Exception {
        CategoryNews2 section = open(TestSupport.BACKEND + "Subject.php?Subject=%22histories%22&Multi=", "Histories");

        // Card 1 is the subject feed's second story. Its age is checked only by pattern, because
        // the age depends on when the test runs.
        NewsViewHolder card = TestSupport.card(section, R.id.recycle, 1);
        assertEquals("The forts of the Potohar plateau", card.headline.getText().toString());
        assertTrue(card.timeText.getText().toString().matches("\\d+ min ago"));
    }

    @Test
    public void aStoryWithAnEmptyCountAsksForARetry() throws Exception {
        // The base URL from serve(EMPTY_LIKES) gives a feed holding a story whose count is empty;
        // the screen is expected to ask for a retry through a toast instead of showing the list.
        open(TestSupport.serve(TestSupport.EMPTY_LIKES) + "Categories.php?Category=%22pakistan%22&Multi=", "Pakistan");

        TestSupport.awaitToast(TestSupport.RETRY);
    }

    @Test
    public void aPageLeftBeforeItLoadsIsDroppedQuietly() throws Exception {
        CategoryNews2 section = open(TestSupport.BACKEND + "Categories.php?Category=%22pakistan%22&Multi=", "Pakistan");
        // Waits for page one to load, then keeps its fragment so its tasks can be finished by hand
        // after next has replaced it.
        TestSupport.loaded(section, R.id.recycle);
        NewsFragment first = (NewsFragment) section.getSupportFragmentManager().findFragmentById(R.id.newsContainer);
        section.findViewById(R.id.nextButton).performClick();
        // Idling the main looper lets the transaction that shows page two finish before the stale
        // results arrive.
        shadowOf(Looper.getMainLooper()).idle();

        // The first page's loads end after it is gone.
        first.new NewsAsyncTask().onPostExecute(false);
        // Neither a failed news load nor a finished likes load from the replaced page may change
        // the list; card 0 must still be page two's first story.
        first.new LikesNewsAsyncTask().onPostExecute(true);
        assertEquals("Wheat harvest above target", TestSupport.card(section, R.id.recycle, 0).headline.getText().toString());
    }

    @Test
    public void aRecreatedSectionShowsOnePage() throws Exception {
        ActivityController<CategoryNews2> controller = build(TestSupport.BACKEND + "Categories.php?Category=%22pakistan%22&Multi=", "Pakistan");
        TestSupport.loaded(controller.get(), R.id.recycle);

        // recreate tears down the activity and rebuilds it from saved state. The check is that
        // newsContainer then holds exactly one child and shows page one again.
        controller.recreate();
        CategoryNews2 section = controller.get();
        assertEquals(1, ((ViewGroup) section.findViewById(R.id.newsContainer)).getChildCount());
        assertEquals("Flood relief reaches villages in Sindh", TestSupport.card(section, R.id.recycle, 0).headline.getText().toString());
    }
}
