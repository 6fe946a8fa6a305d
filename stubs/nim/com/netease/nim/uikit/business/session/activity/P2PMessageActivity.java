// Stand-in for the NetEase IM UIKit's P2P session screen (not served here): the session's messages, the
// customization's buttons, and a text input that sends.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class P2PMessageActivity extends FragmentActivity {
    private static final String EXTRA_ACCOUNT = "account";

    private final MsgAdapter adapter = new MsgAdapter();
    /**
     * Requeries this session on every received batch, whatever session it came from, where the
     * UIKit screen filters incoming messages to its own session and appends them.
     */
    private final Observer<List<IMMessage>> incoming = messages -> refresh();
    private String sessionId;
    private RecyclerView list;

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class).putExtra(EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        SessionCustomization custom = NimUIKit.getCommonP2PSessionCustomization();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(sessionId);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        if (custom != null && custom.buttons != null) {
            for (SessionCustomization.OptionsButton option : custom.buttons) {
                Button button = new Button(this);
                if (option.textId != 0) button.setText(option.textId);
                button.setOnClickListener(v -> option.onClick(this, v, sessionId));
                root.addView(button, new LinearLayout.LayoutParams(wrap, wrap));
            }
        }
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(match, 0, 1f));
        if (custom == null || !custom.disableInputPanel) {
            LinearLayout input = new LinearLayout(this);
            EditText edit = new EditText(this);
            input.addView(edit, new LinearLayout.LayoutParams(0, wrap, 1f));
            Button send = new Button(this);
            // Text only: no emoji, audio or more-actions panel, unlike the UIKit input panel.
            send.setText("Send");
            send.setOnClickListener(v -> send(edit));
            input.addView(send, new LinearLayout.LayoutParams(wrap, wrap));
            root.addView(input, new LinearLayout.LayoutParams(match, wrap));
        }
        setContentView(root);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        super.onDestroy();
    }

    private void refresh() {
        MsgService service = NIMClient.getService(MsgService.class);
        // Loads by a blocking query and clears the unread count after every load, where the UIKit
        // screen marks the open session as the one being chatted in.
        adapter.setNewData(service.queryMessageListBlock(sessionId, SessionTypeEnum.P2P));
        service.clearUnreadCount(sessionId, SessionTypeEnum.P2P);
        if (adapter.getItemCount() > 0) list.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void send(EditText edit) {
        String text = edit.getText().toString().trim();
        if (text.isEmpty()) return;
        IMMessage msg = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(P2PMessageActivity.this, "Not sent (" + code + ")");
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(P2PMessageActivity.this, "Not sent");
            }
        });
        edit.setText("");
        // A failure shows only as a toast, unlike the UIKit, which marks the message row as failed
        // and offers a resend.
        refresh();
    }
}
