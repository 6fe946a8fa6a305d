// Part of the NetEase IM UIKit stand-in (not served here): a session's message rows; text as is, custom
// attachments through the view holder registered for their class (else their text).
package com.netease.nim.uikit.business.session.module.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.Row> {
    private static final int OUT_BUBBLE = 0xFF4A9BE8;
    private static final int IN_BUBBLE = 0xFFEEEEEE;

    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        IMMessage m = getData().get(position);
        Class<? extends MsgViewHolderBase> type =
                m.getAttachment() == null ? null : NimUIKit.getMsgItemViewHolder(m.getAttachment().getClass());
        // Messages with no attachment, or with an attachment class that has no registered holder
        // (image, audio and so on), fall back to a plain text row of getContent(), whereas the
        // UIKit has built-in holders for those types.
        if (type == null) return 0;
        if (!holderTypes.contains(type)) holderTypes.add(type);
        return holderTypes.indexOf(type) + 1;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The row shows the sender's account id, with no avatar, nickname or time tip, unlike the
        // UIKit's message rows.
        TextView sender = new TextView(context);
        sender.setTextColor(Color.DKGRAY);
        row.addView(sender);
        if (viewType == 0) {
            TextView text = new TextView(context);
            text.setPadding(pad, pad, pad, pad);
            row.addView(text);
            return new Row(row, sender, text, null);
        }
        MsgViewHolderBase holder;
        try {
            holder = holderTypes.get(viewType - 1).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new Row(row, sender, holder.inflate(row), holder);
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        IMMessage m = getData().get(position);
        boolean out = m.getDirect() == MsgDirectionEnum.Out;
        ((LinearLayout) row.itemView).setGravity(out ? Gravity.END : Gravity.START);
        row.sender.setText(m.getFromAccount());
        row.content.setBackgroundColor(out ? OUT_BUBBLE : IN_BUBBLE);
        if (row.holder != null) {
            row.holder.bind(m);
        } else {
            TextView text = (TextView) row.content;
            text.setText(m.getContent());
            text.setTextColor(out ? Color.WHITE : Color.BLACK);
        }
    }

    public static final class Row extends RecyclerView.ViewHolder {
        final TextView sender;
        final View content;
        final MsgViewHolderBase holder;

        Row(View row, TextView sender, View content, MsgViewHolderBase holder) {
            super(row);
            this.sender = sender;
            this.content = content;
            this.holder = holder;
        }
    }
}
