/*
 * Installs the registrants search action on a menu and turns its expand, collapse and text changes
 * into posts through the cache, which the registrants lists handle. addTo has to run for each
 * menu, since the listeners are set on that menu's item.
 */
package com.melvevex.eventspot.ui.registrants;

import android.widget.SearchView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.events.SearchBarCollapseEvent;
import com.melvevex.eventspot.events.SearchBarExpandEvent;
import com.melvevex.eventspot.events.SearchTextEvent;
import com.google.inject.Inject;

/**
 * The search action of the screens that show registrants: expanding it, typing and collapsing it
 * post SearchBarExpandEvent, SearchTextEvent and SearchBarCollapseEvent.
 */
public class RegistrantsSearch implements MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {

    @Inject
    private EventSpotCache eventSpotCache;

    public void addTo(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.registrants_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        item.setOnActionExpandListener(this);
        ((SearchView) item.getActionView()).setOnQueryTextListener(this);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        eventSpotCache.postEvent(new SearchBarExpandEvent());
        // Returning true lets the action view expand; false would keep it closed. Collapse follows
        // the same rule.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        eventSpotCache.postEvent(new SearchBarCollapseEvent());
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Posts on every change, so each keystroke starts a new search.
        eventSpotCache.postEvent(new SearchTextEvent(text));
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // Submitting posts the same text again, just as a change would.
        return onQueryTextChange(text);
    }
}
