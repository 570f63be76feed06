package com.melvevex.eventspot.ui.registrants;

import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.ui.base.EventSpotBaseActivity;
import com.google.inject.Inject;

/**
 * The registrants screen of one event on screens too small to show them beside the events; its
 * RegistrantsListFragmentSingle reads the event from this screen's intent.
 */
public class RegistrantsActivity extends EventSpotBaseActivity {

    @Inject
    private RegistrantsSearch search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrants_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Always added here, unlike EventsActivity, which adds search only on large screens. Each
        // screen therefore shows one search action.
        search.addTo(menu, getSupportMenuInflater());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to the screen below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
