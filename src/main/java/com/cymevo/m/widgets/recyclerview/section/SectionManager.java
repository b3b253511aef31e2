/*
 * Holds sections in insertion order, which is the order the adapter lays them out; getSections
 * returns the live list itself.
 */
package com.cymevo.m.widgets.recyclerview.section;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of a MultiSectionAdapter, one after another.
 */
public class SectionManager {
    private final List<Section> sections = new ArrayList<>();

    public void clearSectionList() {
        sections.clear();
    }

    public void addSection(Section section) {
        sections.add(section);
    }

    public List<Section> getSections() {
        return sections;
    }
}
