/*
 * Hosts one registrant list page at a time in R.id.regfrag_container and switches pages when the
 * bus announces an EventsPageSelectedEvent. Pages are created lazily through createPageFragment
 * and cached in an EnumMap by page type. After a configuration change the fragment manager
 * restores the child page itself. In that case onActivityCreated skips showPage, and
 * restoringState makes the first page-selected event be ignored, so the page is not replaced
 * twice. Restored list fragments announce themselves with RegistrantsFragmentListCreationEvent,
 * and that handler puts them back into the map. The fragment is on the bus from onCreateView to
 * onDestroyView.
 */
package com.melvevex.eventspot.ui.registrants;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.melvevex.eventspot.AnalyticsTracker;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.events.RegistrantsPageSelectedEvent;
import com.melvevex.eventspot.ui.events.EventsFragmentPageType;
import com.melvevex.eventspot.ui.events.EventsPageSelectedEvent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.EnumMap;

import roboguice.util.Ln;

public class RegistrantsFragment extends RoboSherlockFragment {

    @Inject
    private AnalyticsTracker tracker;

    @Inject
    private EventSpotCache eventSpotCache;

    /**
     * Holds at most one page per type. An entry is added either by showPage creating a new page or
     * by a restored page announcing itself.
     */
    private EnumMap<EventsFragmentPageType, RegistrantsListFragmentBase> pageFragments = new EnumMap<EventsFragmentPageType, RegistrantsListFragmentBase>(EventsFragmentPageType.class);
    /**
     * True from onCreate, when a saved page type exists, until the first page-selected event or a
     * CHECK_IN creation event clears it.
     */
    private boolean restoringState = false;
    /**
     * The page treated as visible. It changes only after a successful commit or when a restored
     * page is adopted.
     */
    private EventsFragmentPageType currentPageType = EventsFragmentPageType.CHECK_IN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presence of a non-null saved type matters here. Its value is parsed later, in
        // onActivityCreated.
        if(savedInstanceState != null && savedInstanceState.containsKey("com.melvevex.eventspot.ui.registrants.RegistrantsFragment.current_events_fragment_page_type_key")) {
            String savedPageType = savedInstanceState.getString("com.melvevex.eventspot.ui.registrants.RegistrantsFragment.current_events_fragment_page_type_key");
            if(savedPageType != null) {
                restoringState = true;
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.registrants_fragment, container, false);

        // Registered here and unregistered in onDestroyView, so bus events only arrive while the
        // view exists.
        eventSpotCache.register(this);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean display = true;
        // With a saved type such as "UPCOMING", currentPageType becomes UPCOMING and nothing is
        // committed. Without one, the CHECK_IN default page is shown.
        if(savedInstanceState != null && savedInstanceState.containsKey("com.melvevex.eventspot.ui.registrants.RegistrantsFragment.current_events_fragment_page_type_key")) {
            String savedPageType = savedInstanceState.getString("com.melvevex.eventspot.ui.registrants.RegistrantsFragment.current_events_fragment_page_type_key");
            if(savedPageType != null) {
                currentPageType = EventsFragmentPageType.fromString(savedPageType);
                display = false;
            }
        }
        if(display) {
            showPage(currentPageType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key that onCreate and onActivityCreated read back.
        outState.putString("com.melvevex.eventspot.ui.registrants.RegistrantsFragment.current_events_fragment_page_type_key", currentPageType.toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackRegistrantList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventSpotCache.unregister(this);
    }

    /**
     * Returns the page for pageType, creating and caching it when needed, and replaces the
     * container contents with it. When the commit throws, the page is still returned but
     * currentPageType stays unchanged.
     */
    private RegistrantsListFragmentBase showPage(EventsFragmentPageType pageType) {
        RegistrantsListFragmentBase page = pageFragments.get(pageType);
        // The current type's page is already shown or committed; replacing it with itself would
        // remove it and add it back without its container.
        if(page != null && pageType == currentPageType) {
            return page;
        }
        // createPageFragment returns null for a type other than the three handled ones. Such a
        // null is still stored in the map and then skipped below.
        if(page == null) {
            page = createPageFragment(pageType);
            pageFragments.put(pageType, page);
        }

        if(page != null) {
            try {
                // Commit can throw, for example after state has been saved; the error is logged
                // and currentPageType keeps the page still shown.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(
                        R.id.regfrag_container,
                        page);

                transaction.commit();
            } catch(Exception e){
                Ln.e(e.getMessage());
                return page;
            }
        }
        // Reached also when page is null, so an unknown type still becomes the current type even
        // though nothing is displayed.
        currentPageType = pageType;
        return page;
    }

    /**
     * Maps CHECK_IN, UPCOMING and CLOSED to their subclasses. Any other type returns null.
     */
    private RegistrantsListFragmentBase createPageFragment(EventsFragmentPageType pageType) {
        RegistrantsListFragmentBase result = null;
        if (EventsFragmentPageType.CHECK_IN == pageType) {
            result = new CheckinRegistrantsListFragment();
        }
        else if (EventsFragmentPageType.UPCOMING == pageType) {
            result = new UpcomingRegistrantsListFragment();
        }
        else if (EventsFragmentPageType.CLOSED == pageType) {
            result = new ClosedRegistrantsListFragment();
        }
        return result;
    }

    /**
     * During restore the first selection is swallowed, because the fragment manager has already
     * brought back the saved page. Calling showPage then would replace it.
     */
    @Subscribe
    public void handleEventFragmentPageSelectedBaseEvent(EventsPageSelectedEvent event) {
        Ln.d("handleEventFragmentPageSelectedBaseEvent");
        if(event != null) {
            if(!restoringState) {
                showPage(event.getPageType());
            } else if(restoringState) {
                restoringState = false;
            }
            // Posted in both branches, so listeners hear of every non-null selection, including
            // the swallowed one.
            eventSpotCache.postEvent(new RegistrantsPageSelectedEvent());
        }
    }

    /**
     * Adopts a list fragment that announced itself, which after recreation is one the fragment
     * manager restored rather than one built by showPage.
     */
    @Subscribe
    public void handleFragmentListCreationEvent(RegistrantsFragmentListCreationEvent event) {
        Ln.d("handleFragmentListCreationEvent");
        if(event != null) {
            RegistrantsListFragmentBase fragment = event.getFragment();

            EventsFragmentPageType type = fragment.getPageType();
            Ln.d("handleFragmentListCreationEvent: (" + String.valueOf(fragment.getPageName()) + "): " + type.toString() );

            // A CHECK_IN announcement also ends restoring, so a later page-selected event is acted
            // on instead of being ignored.
            if(restoringState && EventsFragmentPageType.CHECK_IN == type) {
                restoringState = false;
            }
            RegistrantsListFragmentBase f = pageFragments.get(type);
            // A page already in the map is kept. Only a new type is stored, and it also becomes
            // currentPageType, so that showPage will not replace it with itself.
            if(f == null) {
                pageFragments.put(type, fragment);
                currentPageType = type;
            }
        }
    }
}
