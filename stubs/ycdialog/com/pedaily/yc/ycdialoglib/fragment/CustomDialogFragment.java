// Stand-in for YCDialog, which no registry here serves.
package com.pedaily.yc.ycdialoglib.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** A title, a message and one OK button, built in code. */
public class CustomDialogFragment extends DialogFragment {
    private static CustomDialogFragment shown;

    private FragmentManager fragmentManager;
    private String title;
    private String content;
    private float dimAmount = 0.2f;
    private String dialogTag = "CustomDialog";
    private String okContent = "OK";
    private boolean cancelOutside = true;
    private View.OnClickListener okListener;

    public static CustomDialogFragment create(FragmentManager manager) {
        CustomDialogFragment f = new CustomDialogFragment();
        f.fragmentManager = manager;
        return f;
    }

    public static void dismissDialogFragment() {
        if (shown != null) {
            shown.dismissAllowingStateLoss();
            shown = null;
        }
    }

    public CustomDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDialogFragment setContent(String content) {
        this.content = content;
        return this;
    }

    public CustomDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public CustomDialogFragment setTag(String tag) {
        dialogTag = tag;
        return this;
    }

    public CustomDialogFragment setOkContent(String okContent) {
        this.okContent = okContent;
        return this;
    }

    public CustomDialogFragment setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public CustomDialogFragment setOkListener(View.OnClickListener listener) {
        okListener = listener;
        return this;
    }

    public void show() {
        dismissDialogFragment();
        shown = this;
        show(fragmentManager, dialogTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        int pad = Math.round(16 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView t = new TextView(c);
            t.setText(title);
            t.setTextSize(18);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            t.setTextColor(Color.BLACK);
            t.setGravity(Gravity.CENTER);
            root.addView(t);
        }
        TextView msg = new TextView(c);
        msg.setText(content);
        msg.setTextSize(15);
        msg.setTextColor(Color.DKGRAY);
        msg.setPadding(0, pad, 0, pad);
        root.addView(msg);
        Button ok = new Button(c);
        ok.setText(okContent);
        ok.setOnClickListener(v -> {
            if (okListener != null) okListener.onClick(v);
            else dismissAllowingStateLoss();
        });
        root.addView(ok, new LinearLayout.LayoutParams(-1, -2));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(dimAmount);
    }

    @Override
    public void onDestroy() {
        if (shown == this) shown = null;
        super.onDestroy();
    }
}
