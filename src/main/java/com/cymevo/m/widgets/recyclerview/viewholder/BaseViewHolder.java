package com.cymevo.m.widgets.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A holder that binds one item; position is the item's adapter position, set before each bind.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Holds the position of the last bind; the adapter writes it just before each bind.
     */
    public int position;

    public BaseViewHolder(View view) {
        super(view);
    }

    public abstract void onBindViewHolder(T item);
}
