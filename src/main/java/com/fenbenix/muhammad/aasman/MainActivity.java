/*
 * Runs the app's onboarding as four AppIntro slides, first through fourth, with a transparent
 * separator. Skipping and finishing both open Signin and then finish this activity, so pressing
 * Back from sign-in does not return to the intro.
 */
package com.fenbenix.muhammad.aasman;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.fenbenix.muhammad.aasman.AppIntro.AppIntroFirstFragment;
import com.fenbenix.muhammad.aasman.AppIntro.AppIntroFourthFragment;
import com.fenbenix.muhammad.aasman.AppIntro.AppIntroSecondFragment;
import com.fenbenix.muhammad.aasman.AppIntro.AppIntroThirdFragment;
import com.github.paolorotolo.appintro.AppIntro;

public class MainActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(new AppIntroFirstFragment());
        addSlide(new AppIntroSecondFragment());
        addSlide(new AppIntroThirdFragment());
        addSlide(new AppIntroFourthFragment());
       setSeparatorColor(Color.TRANSPARENT);

    }


    @Override
    public void onSkipPressed() {
        startActivity(new Intent(this, Signin.class));
          finish();


    }

    @Override
    public void onDonePressed() {
        startActivity(new Intent(this, Signin.class));
        finish();
    }


}
