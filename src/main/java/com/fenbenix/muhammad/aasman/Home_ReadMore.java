/*
 * Shows one news item in full. The title, description and image URL come from the launching
 * intent's extras "title", "description" and "imageUrl". The toolbar's up arrow finishes the
 * activity. Picasso loads the image, resized to 640×480, or loads the bundled default image when
 * check rejects the URL.
 */
package com.fenbenix.muhammad.aasman;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class Home_ReadMore extends AppCompatActivity {

    String description;
    String imageUrl;
    String title;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__read_more);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarReadMore);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Bundle extras = getIntent().getExtras();

        // Without extras, all three fields stay null.
        if (extras != null) {
            description = extras.getString("description");
            imageUrl = extras.getString("imageUrl");
            title = extras.getString("title");
        }
        titleText = (TextView) findViewById(R.id.titleTextt);
        // The string concatenation turns a missing title into the text "null" rather than passing
        // null to setText.
        titleText.setText("" + title);
        TextView descriptionText = (TextView) findViewById(R.id.description);
        final ImageView newsImage = (ImageView) findViewById(R.id.read_more_newsImage);

        descriptionText.setText(description);
        if (check(imageUrl))
            Picasso.with(this).load(imageUrl).resize(640,480).into(newsImage);
        else Picasso.with(this).load(R.drawable.defaultimage).resize(640,480).into(newsImage);
    }


    // Treats a URL ending in "g" (jpg/png/jpeg) as a loadable image.
    private boolean check(String url) {

        if (url == null || url.isEmpty())
            return false;
        // Only the last character is compared, and equals is case-sensitive, so "a.png" passes
        // while "a.JPG" and "a.gif" fall back to the default image.
        String lastPart=url.substring(url.length()-1);
        if(lastPart.equals("g"))
            return true;
        else
            return false;

    }



}
