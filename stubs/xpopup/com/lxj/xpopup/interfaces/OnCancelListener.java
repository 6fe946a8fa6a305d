// Stand-in for XPopup 2.x, which no registry here serves.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
