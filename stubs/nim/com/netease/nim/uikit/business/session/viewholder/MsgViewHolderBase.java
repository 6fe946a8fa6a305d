// Stand-in for the NetEase IM UIKit's MsgViewHolderBase (not served here): the app's custom message holders
// inflate their content into a message row of the session list and bind the row's message.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    /** The message row. */
    protected View view;
    protected Context context;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter<?, ?> adapter) {
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    /** Stand-in: adds the content layout to the row and returns it. Called once, after construction. */
    public final View inflate(ViewGroup row) {
        view = row;
        context = row.getContext();
        View content = LayoutInflater.from(context).inflate(getContentResId(), row, false);
        row.addView(content);
        content.setOnClickListener(v -> onItemClick());
        content.setOnLongClickListener(v -> onItemLongClick());
        inflateContentView();
        return content;
    }

    /** Stand-in: binds the row to a message. */
    public final void bind(IMMessage msg) {
        message = msg;
        bindContentView();
    }
}
