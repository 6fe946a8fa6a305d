// Stand-in for XPopup 2.x, which no registry here serves.
package com.lxj.xpopup.core;

import android.content.Context;

/** Content in the middle of the screen. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
