package com.melvevex.eventspot.ui.registrants;

import android.widget.TextView;

/** Holds the views of a list row. */
class RegistrantsViewHolder {
    /**
     * Rows keep a reference to the adapter that created them; the reference is final and set only
     * in the constructor.
     */
    final RegistrantsListFragmentBase.RegistrantsAdapter adapter;

    TextView textView;

    RegistrantsViewHolder(RegistrantsListFragmentBase.RegistrantsAdapter adapter) {
        this.adapter = adapter;
    }
}
