/*
 * Pairs a list of items with its own delegate manager, which the adapter reads when a position
 * falls in this section.
 */
package com.cymevo.m.widgets.recyclerview.section;

import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegateManager;

import java.util.List;

/**
 * A run of items shown by the delegates of its manager.
 */
public class Section<T> {
    private final List<T> items;
    private final ItemViewDelegateManager<T> itemViewDelegateManager = new ItemViewDelegateManager<>();

    public Section(List<T> items) {
        // The list is kept as given, so later changes to it change what the section shows.
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public ItemViewDelegateManager<T> getItemViewDelegateManager() {
        return itemViewDelegateManager;
    }
}
