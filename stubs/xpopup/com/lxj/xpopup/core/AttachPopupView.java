// Stand-in for XPopup 2.x, which no registry here serves.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Content next to the builder's atView: below it, or above it when the view sits in the lower
 * half of the screen. A part-shadow popup dims only the side of the screen it opens into and
 * spans the width; otherwise the content lines up with the view's edge.
 */
public class AttachPopupView extends BasePopupView {
    private final boolean partShadow;

    public AttachPopupView(Context context) {
        this(context, false);
    }

    protected AttachPopupView(Context context, boolean partShadow) {
        super(context);
        this.partShadow = partShadow;
    }

    @Override
    void placeContent(LayoutParams lp) {
        if (partShadow) lp.width = LayoutParams.MATCH_PARENT;
    }

    @Override
    void beforeShow(ViewGroup decor, LayoutParams params) {
        View anchor = info().atView;
        if (anchor == null || getChildCount() == 0) return;
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        decor.getLocationInWindow(origin);
        int left = at[0] - origin[0];
        int top = at[1] - origin[1];
        int bottom = top + anchor.getHeight();
        int decorHeight = decor.getHeight();
        boolean upward = top + anchor.getHeight() / 2 > decorHeight / 2;
        int offsetY = info().offsetY;
        LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        if (partShadow) {
            lp.gravity = upward ? Gravity.BOTTOM : Gravity.TOP;
            if (upward) params.height = Math.max(0, top - offsetY);
            else params.topMargin = bottom + offsetY;
            return;
        }
        boolean rightSide = left + anchor.getWidth() / 2 > decor.getWidth() / 2;
        lp.gravity = (upward ? Gravity.BOTTOM : Gravity.TOP) | (rightSide ? Gravity.END : Gravity.START);
        if (rightSide) lp.rightMargin = decor.getWidth() - left - anchor.getWidth();
        else lp.leftMargin = left;
        if (upward) lp.bottomMargin = decorHeight - top - offsetY;
        else lp.topMargin = bottom + offsetY;
    }
}
