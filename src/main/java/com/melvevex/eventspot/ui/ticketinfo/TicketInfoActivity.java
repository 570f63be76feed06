/*
 * Hosts TicketInfoDialogFragment as an embedded view inside the ticketinfo_activity container and
 * shows an up button in the action bar. On a fresh start it adds the fragment; on recreation the
 * FragmentManager brings back the fragment that already exists. Pressing up posts a
 * CancelCheckInEvent on the cache's bus and then finishes.
 */
package com.melvevex.eventspot.ui.ticketinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.ui.base.EventSpotBaseActivity;
import com.google.inject.Inject;

public class TicketInfoActivity extends EventSpotBaseActivity {
    @Inject
    private EventSpotCache eventSpotCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketinfo_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // if this is a new instance add the fragment to the activity
        if (savedInstanceState == null) {
            // Adding only when savedInstanceState is null keeps a second fragment from being
            // stacked over the one restored by the FragmentManager.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new TicketInfoDialogFragment();
            fragmentTransaction.add(R.id.ticketinfo_activity_container, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final boolean consumed;
        // Up posts CancelCheckInEvent before finish(); every other item is passed to the base
        // activity.
        if (menuItem.getItemId() == android.R.id.home) {
            consumed = true;
            eventSpotCache.postEvent(new TicketInfoDialogFragment.CancelCheckInEvent());
            finish();
        }
        else{consumed = super.onOptionsItemSelected(menuItem);}
        return consumed;
    }


}
