// Stand-in for the NetEase IM UIKit's RecentContactsFragment (not served here): the signed-in account's sessions,
// newest first, with their latest message and unread count.
package com.netease.nim.uikit.business.recent;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private final List<RecentContact> items = new ArrayList<>();
    private final ContactAdapter adapter = new ContactAdapter();
    private final Observer<List<RecentContact>> observer = contacts -> {
        if (getView() != null) refresh();
    };
    private RecentContactsCallback callback;
    private boolean loaded;
    private int unreadCount = -1;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(observer, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(observer, false);
        super.onDestroy();
    }

    private void refresh() {
        MsgService service = NIMClient.getService(MsgService.class);
        items.clear();
        // Queries blocking on the main thread at each refresh, including every observed change,
        // where the UIKit fragment loads recent contacts asynchronously.
        items.addAll(service.queryRecentContactsBlock());
        adapter.notifyDataSetChanged();
        if (callback == null) return;
        if (!loaded) {
            loaded = true;
            callback.onRecentContactsLoaded();
        }
        int total = service.getTotalUnreadCount();
        if (total != unreadCount) {
            unreadCount = total;
            callback.onUnreadCountChange(total);
        }
    }

    private String digestOf(RecentContact recent) {
        // Tip messages fall through to getContent() here; getDigestOfTipMsg is never consulted,
        // unlike the UIKit fragment.
        if (recent.getMsgType() == MsgTypeEnum.custom && callback != null) {
            String digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
            if (digest != null) return digest;
        }
        return recent.getContent();
    }

    private final class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Row> {
        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(parent.getContext());
            name.setTypeface(Typeface.DEFAULT_BOLD);
            name.setTextColor(Color.BLACK);
            TextView digest = new TextView(parent.getContext());
            digest.setTextColor(Color.DKGRAY);
            digest.setSingleLine(true);
            row.addView(name);
            row.addView(digest);
            return new Row(row, name, digest);
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            RecentContact recent = items.get(position);
            int unread = recent.getUnreadCount();
            // Shows the raw contact id, with its unread count, where the UIKit fragment shows the
            // user's display name and avatar; rows also have no long-press menu here.
            row.name.setText(unread > 0 ? recent.getContactId() + " (" + unread + ")" : recent.getContactId());
            row.digest.setText(digestOf(recent));
            row.itemView.setOnClickListener(v -> {
                if (callback != null) callback.onItemClick(recent);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        final class Row extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView digest;

            Row(View row, TextView name, TextView digest) {
                super(row);
                this.name = name;
                this.digest = digest;
            }
        }
    }
}
