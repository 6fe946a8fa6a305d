// Stand-in for SlideLayout (com.d.lib.slidelayout), which no registry here serves.
package com.d.lib.slidelayout;

/** Keeps at most one SlideLayout of a list open. */
public class SlideManager {
    private SlideLayout opened;

    public void onChange(SlideLayout layout, boolean isOpen) {
        if (isOpen) opened = layout;
        else if (opened == layout) opened = null;
    }

    /** Closes the row open elsewhere; true if there was one. */
    public boolean closeAll(SlideLayout layout) {
        if (opened == null || opened == layout) return false;
        opened.close();
        opened = null;
        return true;
    }
}
