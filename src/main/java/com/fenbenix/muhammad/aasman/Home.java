/*
 * Builds the home screen as a ViewPager with one tab for each entry of the home_tabs string array,
 * each tab a PageFragment. It also sets up the Facebook helper and passes activity results on to
 * that helper's callback manager.
 */
package com.fenbenix.muhammad.aasman;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The tabbed home screen: PageFragment pages 1 to 4 (home feed, menu, search, profile).
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Facebook.initialize(this, this);
        // Declared final so the anonymous adapter below can read it.
        final String[] titles = getResources().getStringArray(R.array.home_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions start at 0 but page numbers start at 1, so position 0 becomes page 1.
                // Because getCount and getPageTitle both read titles, the array alone sets how
                // many pages are made.
                return PageFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands the photo pick back to the profile page; the callback manager takes shares.
        super.onActivityResult(requestCode, resultCode, data);
        Facebook.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
