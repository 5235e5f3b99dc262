package com.fenbenix.muhammad.aasman;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * One section's feed, opened from the menu with the extras "url" and "title"; ButtonFragment
 * pages it into newsContainer.
 */
public class CategoryNews2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_news2);
        // Initialized before the toolbar and fragments, so anything on this screen finds the
        // callback manager.
        Facebook.initialize(this, this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarCategory);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow closes this screen instead of navigating to a declared
                // parent.
                finish();
            }
        });
    }

    /**
     * The section's URL up to its page number, which ButtonFragment appends.
     */
    public String getURL() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of Facebook dialogs opened from this screen reach their callbacks only through
        // this forward.
        Facebook.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
