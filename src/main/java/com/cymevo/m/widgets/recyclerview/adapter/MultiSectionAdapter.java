/*
 * Flattens a list of sections into one RecyclerView list: an adapter position is walked through
 * the sections' item counts to find its section and its index there. The view type for a position
 * is the index of the matching delegate in a list that only grows, so onCreateViewHolder can turn
 * the type back into the delegate that builds the holder. Binding walks the sections the same way
 * and hands the item to the holder.
 */
package com.cymevo.m.widgets.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.cymevo.m.widgets.recyclerview.section.SectionManager;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of its sections in order; each item's view type is the delegate that matches it,
 * and a holder is bound with the item's adapter position.
 */
public class MultiSectionAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final SectionManager sectionManager = new SectionManager();
    /** The delegates seen so far; a view type is an index here. */
    private final List<ItemViewDelegate> viewTypes = new ArrayList<>();

    public SectionManager getSectionManager() {
        return sectionManager;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sectionManager.getSections()) {
            count += section.getItems().size();
        }
        return count;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        // Example: with sections of 3 and 2 items, position 4 is not below 3, so index becomes 1
        // and the second section's item 1 is used.
        int index = position;
        for (Section section : sectionManager.getSections()) {
            if (index < section.getItems().size()) {
                // The delegate is asked with the adapter position, not with the index inside the
                // section.
                ItemViewDelegate delegate = section.getItemViewDelegateManager()
                        .getDelegate(section.getItems().get(index), position);
                // Delegates are only appended, so earlier indexes, and so earlier view types, stay
                // valid.
                if (!viewTypes.contains(delegate)) {
                    viewTypes.add(delegate);
                }
                return viewTypes.indexOf(delegate);
            }
            index -= section.getItems().size();
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewTypes.get(viewType).createHolderView(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int index = position;
        for (Section section : sectionManager.getSections()) {
            if (index < section.getItems().size()) {
                holder.position = position;
                holder.onBindViewHolder(section.getItems().get(index));
                return;
            }
            index -= section.getItems().size();
        }
    }
}
