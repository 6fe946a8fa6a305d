// Stand-in for XPopup 2.x, which no registry here serves.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/** Content across the bottom of the screen, moved by the builder's offsetY. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    void placeContent(LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM;
        lp.width = LayoutParams.MATCH_PARENT;
    }

    @Override
    void beforeShow(ViewGroup decor, LayoutParams params) {
        if (getChildCount() > 0) getChildAt(0).setTranslationY(info().offsetY);
    }
}
