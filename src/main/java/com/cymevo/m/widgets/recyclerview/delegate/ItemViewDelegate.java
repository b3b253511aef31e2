package com.cymevo.m.widgets.recyclerview.delegate;

import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * Makes the holders of the items it matches.
 */
public interface ItemViewDelegate<T> {
    BaseViewHolder createHolderView(ViewGroup parent);

    /**
     * Decides whether this delegate shows the item; position is the adapter position.
     */
    boolean isViewTypeMatch(T item, int position);
}
