/*
 * Builds its three children in code as a centred vertical column and fills them with a default
 * icon and a no-data text, so it works without any attributes. Callers only override the text, the
 * icon or the button. The show and hide calls change only this view's own visibility.
 */
package com.calratec.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.calratec.customer.R;

/**
 * Empty-state view: an icon, a text and an optional button, hidden until show(). Java so that
 * callers can use both text/icon property syntax and the setText/setIcon overloads.
 */
public class EmptyView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    private final Button button;
    /**
     * The last resource id passed to setIcon, kept so that getIcon can return it.
     */
    private int icon;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Starts GONE so it takes no space until show() is called.
        setVisibility(GONE);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_default));
        textView.setGravity(Gravity.CENTER);
        // 12 dp in pixels; at a density of 2.0 this is 24 px above and below the text.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, pad, 0, pad);
        button = new Button(context);
        button.setTextColor(ContextCompat.getColor(context, R.color.white));
        button.setBackgroundColor(ContextCompat.getColor(context, R.color.themeColor));
        // Stays hidden until setButtonText gives it a label; setButtonOnClickListener alone does
        // not reveal it.
        button.setVisibility(GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The defaults go through the setters, so the icon field matches the displayed image from
        // the start.
        setIcon(R.drawable.image_data_null);
        setText(R.string.no_data);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Returns whatever text is displayed, including text that was set from a resource id.
     */
    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int resId) {
        icon = resId;
        iconView.setImageResource(resId);
    }

    public void setButtonText(@StringRes int resId) {
        button.setText(resId);
        button.setVisibility(VISIBLE);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
