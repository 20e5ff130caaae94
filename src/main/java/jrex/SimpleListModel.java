/*
 * Backs a Swing list with a private ArrayList of strings. Each mutator changes the list and then
 * fires an interval built from its indexes, and getAll hands out a copy, so the list changes only
 * through methods that fire events.
 */
package jrex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model of column names for PivotDialog's two lists; each change fires its ListDataEvent so
 * the JList shows it.
 */
public class SimpleListModel extends AbstractListModel<String> {
    private final List<String> items = new ArrayList<>();

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public String getElementAt(int index) {
        return items.get(index);
    }

    public void addElement(Object element) {
        // Duplicates are kept, and a non-String element fails the cast before anything changes.
        items.add((String) element);
        fireIntervalAdded(this, items.size() - 1, items.size() - 1);
    }

    public void removeElement(Object element) {
        // Only the first equal entry is removed; an absent element fires no event.
        int index = items.indexOf(element);
        if (index < 0) return;
        items.remove(index);
        fireIntervalRemoved(this, index, index);
    }

    public void updateItems(Collection<String> newItems) {
        int oldSize = items.size();
        items.clear();
        items.addAll(newItems);
        // The range spans the longer of the old and new lists, so going from 3 items to 1 reports
        // rows 0 to 2.
        fireContentsChanged(this, 0, Math.max(oldSize, items.size()) - 1);
    }

    public List<String> getAll() {
        return new ArrayList<>(items);
    }
}
