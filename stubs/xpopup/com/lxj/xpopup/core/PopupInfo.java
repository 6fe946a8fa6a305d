// Stand-in for XPopup 2.x, which no registry here serves.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

/** The options XPopup.Builder gives a popup. */
public class PopupInfo {
    /** Drag-to-close is not offered here; the flag is kept for callers that turn it off. */
    public Boolean enableDrag = true;
    public Boolean dismissOnBackPressed = true;
    public Boolean dismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public boolean hasNavigationBar = true;
    public boolean isDestroyOnDismiss;
    public View atView;
    public PopupPosition popupPosition;
    public int offsetY;
}
