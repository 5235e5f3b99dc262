/*
 * Checks the intro activity built on the AppIntro library. It has four slides, and both skip on
 * the first slide and done on the last start Signin and finish the intro.
 */
package com.fenbenix.muhammad.aasman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsFourSlidesAndSkipOpensSignin() {
        MainActivity intro = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager and buttons are found by the library's own ids, because the library provides
        // that layout.
        ViewPager slides = (ViewPager) intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        assertEquals(4, slides.getAdapter().getCount());

        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(Signin.class.getName(), next.getComponent().getClassName());
        // isFinishing shows that the intro took itself off the back stack.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void doneOnTheLastSlideOpensSignin() {
        MainActivity intro = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager)).setCurrentItem(3);

        // Index 3 is the last of the four slides, where the library shows its done button.
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(Signin.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
