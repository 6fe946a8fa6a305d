// Stand-in for XPopup 2.x, which no registry here serves.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

/**
 * A popup laid over the activity's decor view: a dimmed full-screen layer holding the content
 * (getImplLayoutId(), inflated on the first show, then onCreate()). A tap outside the content or
 * Back dismisses it, as popupInfo allows.
 */
public class BasePopupView extends FrameLayout {
    private static final int SHADOW = 0x7F000000;

    public PopupInfo popupInfo;
    private boolean created;
    private boolean showing;
    private final OnBackPressedCallback back = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            if (!Boolean.FALSE.equals(info().dismissOnBackPressed)) dismiss();
        }
    };

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (!Boolean.FALSE.equals(info().dismissOnTouchOutside)) dismiss();
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** A cap on the content's height in px; 0 for none. */
    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /**
     * Adds the popup to the decor view at once, with no animation, unlike XPopup, which animates
     * the shadow and the content in.
     */
    public BasePopupView show() {
        Activity activity = activityOf(getContext());
        if (showing || activity == null) return this;
        if (!created) {
            created = true;
            int layout = getImplLayoutId();
            if (layout != 0) {
                View content = LayoutInflater.from(getContext()).inflate(layout, this, false);
                LayoutParams lp = (LayoutParams) content.getLayoutParams();
                lp.gravity = Gravity.CENTER;
                placeContent(lp);
                content.setClickable(true);
                addView(content, lp);
            }
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        beforeShow(decor, params);
        setBackgroundColor(Boolean.FALSE.equals(info().hasShadowBg) ? 0 : SHADOW);
        decor.addView(this, params);
        showing = true;
        requestFocus();
        if (activity instanceof ComponentActivity) {
            back.remove();
            back.setEnabled(true);
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(back);
        }
        return this;
    }

    /**
     * Removes the popup and calls onDismiss() at once, unlike XPopup, which first plays a dismiss
     * animation.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        back.remove();
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        onDismiss();
        if (info().isDestroyOnDismiss) {
            removeAllViews();
            created = false;
        }
    }

    /** Sets where the inflated content sits in the popup. */
    void placeContent(LayoutParams lp) {
    }

    /** Last adjustments before the popup is added to the decor view with params. */
    void beforeShow(ViewGroup decor, LayoutParams params) {
    }

    PopupInfo info() {
        if (popupInfo == null) popupInfo = new PopupInfo();
        return popupInfo;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !Boolean.FALSE.equals(info().dismissOnBackPressed)) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        int max = getMaxHeight();
        if (max > 0 && MeasureSpec.getSize(heightSpec) > max) {
            heightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
