// Stand-in for the NetEase IM UIKit's SessionCustomization (not served here): extra buttons and input switch of a session screen.
package com.netease.nim.uikit.api.model.session;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class SessionCustomization {
    public ArrayList<OptionsButton> buttons;
    public boolean disableInputPanel;

    public abstract static class OptionsButton {
        /** String resource of the button's text. */
        public int textId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
