package com.dordelor.travelnotes.view.indexableListView;

/**
 * An item of IndexableStickyListView, indexed by the first letter of its name.
 */
public abstract class IndexEntity {

    public abstract String getName();

    /**
     * The section letter: the name's first letter in upper case, or "#" when it is no Latin letter.
     */
    String getIndex() {
        String name = getName();
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
