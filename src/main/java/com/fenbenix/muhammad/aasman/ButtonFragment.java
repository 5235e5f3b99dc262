/*
 * Pages through a news feed by adding a page number to the base URL that the hosting CategoryNews2
 * activity supplies. Each page is shown as a new NewsFragment that replaces the contents of
 * newsContainer. onCreateView loads page 0 at once. Next and Previous change the shared count and
 * load that page again. For example, with base URL U, pressing Next twice loads U + "2", and then
 * pressing Previous loads U + "1".
 */
package com.fenbenix.muhammad.aasman;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class ButtonFragment extends Fragment {
        /**
         * Current page number. It starts at 0 in each new fragment instance and is changed only by
         * the two click listeners.
         */
        int count=0;
        String url;
        /**
         * Keeps the most recently created page and its transaction; each load overwrites both.
         */
        Fragment frag;
        FragmentTransaction fragmentTransaction;
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.button, container, false);
            final ImageButton nextButton=(ImageButton)view.findViewById(R.id.nextButton);
            final ImageButton prevButton=(ImageButton)view.findViewById(R.id.prevButton);
                nextButton.setBackgroundColor(Color.TRANSPARENT);
                prevButton.setBackgroundColor(Color.TRANSPARENT);

            // The host activity must be CategoryNews2, or this cast throws a ClassCastException.
            CategoryNews2 categoryNews2 = (CategoryNews2) getActivity();
           url=categoryNews2.getURL();
            Log.d("Currenturl",url);

            // The page URL is the base with count's decimal digits appended, so page 12 adds "12".
            String temp=url;
            temp+=count;

                Log.d("Current",temp);
                // NewsFragment reads this "url" argument in its own onCreateView, so the key must
                // match there.
                Bundle bb = new Bundle();
                bb.putString("url",temp);

                frag = new NewsFragment();
                frag.setArguments(bb);
                // Replaces the page that a recreated activity restores, so the feed starts again at
                // page 0 as count does.
                fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.newsContainer, frag);
                fragmentTransaction.commit();



            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next can always show Previous, because count is at least 1 after the
                    // increment below.
                    prevButton.setVisibility(View.VISIBLE);
                    count++;
                    String temp=url;

                       temp+=count;

                    Log.d("CurrentButton",temp);
                    Bundle bb = new Bundle();
                    bb.putString("url",temp);

                    frag = new NewsFragment();
                    frag.setArguments(bb);
                    fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.newsContainer, frag);

                    fragmentTransaction.commit();


                }
            });
            // Previous is hidden on the first page, here and whenever it brings the feed back
            // to page 0.
            if (count==0)
                prevButton.setVisibility(View.GONE);
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, going from count 1 to 0 hides Previous and still loads page 0;
                    // the count >= 0 guard skips the load if count ever drops below zero.
                    count--;
                    if (count==0)
                        prevButton.setVisibility(View.GONE);
                    if (count>=0) {
                        String temp=url;

                            temp+=count;


                        Log.d("CurrentButton",temp);
                        Bundle bb = new Bundle();
                        bb.putString("url",temp);

                        frag = new NewsFragment();
                        frag.setArguments(bb);
                        fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.newsContainer, frag);

                        fragmentTransaction.commit();

                    }


                }
            });
            return view;
        }
    }
