package com.cymevo.m.widgets.recyclerview.delegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A section's delegates, in the order added; the first that matches an item makes its holder.
 */
public class ItemViewDelegateManager<T> {
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public void addDelegate(ItemViewDelegate<T> itemViewDelegate) {
        // Order matters: when several delegates match an item, the one added first wins.
        delegates.add(itemViewDelegate);
    }

    /** The first delegate matching the item, null when none does. */
    public ItemViewDelegate<T> getDelegate(T item, int position) {
        for (ItemViewDelegate<T> delegate : delegates) {
            if (delegate.isViewTypeMatch(item, position)) {
                return delegate;
            }
        }
        return null;
    }
}
