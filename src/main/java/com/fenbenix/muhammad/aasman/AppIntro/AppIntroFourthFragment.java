/*
 * Inflates the fourth intro slide's layout without attaching it, because the fragment manager adds
 * the returned view to the pager's container itself.
 */
package com.fenbenix.muhammad.aasman.AppIntro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbenix.muhammad.aasman.R;

/**
 * The fourth intro slide.
 */
public class AppIntroFourthFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_fourth, container, false);
    }
}
