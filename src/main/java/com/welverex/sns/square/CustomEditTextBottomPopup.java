/*
 * A bottom popup for writing a comment on one moment. onCreate finds the views, wires the
 * listeners and reads the stored nickname. Typing toggles the send icon and whether it can be
 * clicked. A click copies the trimmed text into content, clears the box and posts moments_id and
 * content to addComment. A "0" code builds a local CommentBean from content and nickname, posts it
 * on the default EventBus and dismisses; any other code shows the server message. The content
 * field is shared by the click handler, the request parameters and both callbacks, so it must be
 * set before sendComment runs.
 */
package com.welverex.sns.square;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class CustomEditTextBottomPopup extends BottomPopupView {

    private EditText etInput;
    private ImageView sendButton;
    /**
     * Its id is sent as moments_id, so it must be non-null when a comment is sent.
     */
    private MomentsListBean.ListBean moment;
    private String nickName;
    /**
     * Holds the last trimmed text sent; read when building parameters, when building the local
     * bean, and when restoring the box after a failure.
     */
    private String content;

    public CustomEditTextBottomPopup(@NonNull Context context, MomentsListBean.ListBean moment) {
        super(context);
        this.moment = moment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        bindListeners();
        // Empty string when nothing is stored; used only for the locally built comment after a
        // successful send.
        nickName = SpUtils.getInstance().getString("nickName", "");
    }

    private void bindListeners() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only input counts as empty, so typing "   " keeps the grey icon and
                // an unclickable button.
                if (charSequence.toString().trim().length() > 0) {
                    sendButton.setImageResource(R.mipmap.friend_chat_send_blue);
                    sendButton.setClickable(true);
                } else {
                    sendButton.setImageResource(R.mipmap.paper_airplane);
                    sendButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured before clearing because setText("") fires the watcher and the box text
                // would otherwise be gone.
                content = etInput.getText().toString().trim();
                // Clearing also re-runs onTextChanged, which disables the button until new text is
                // typed or restored.
                etInput.setText("");

                sendComment();
            }
        });
        // Setting the listener made the button clickable; it stays off until text is typed.
        sendButton.setClickable(false);
    }

    private void sendComment() {

        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // Code "0" is the only success case; the callback result is read through toString
                // before parsing.
                BaseBean baseBean = new Gson().fromJson(result.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    MomentsListBean.ListBean.CommentBean commentBean = new MomentsListBean.ListBean.CommentBean();
                    commentBean.setContent(content);
                    commentBean.setNickname(nickName);

                    // The bean carries only content and nickname; subscribers receive it by its
                    // type.
                    EventBus.getDefault().post(commentBean);

                    Log.d("onSuccess()", commentBean + "commentBean");
                    dismiss();
                } else {
                    ToastUtils.show(getContext(), baseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object error) {
                // The typed comment goes back into the box so it can be sent again.
                etInput.setText(content);
                ToastUtils.show(getContext(), R.string.network_error);
            }
        }, "post", buildCommentParams(), "api/Third.Moments/addComment");
    }

    private HashMap<String, String> buildCommentParams() {
        HashMap<String, String> map = new HashMap<>();
        // getId() is called directly, so a null moment fails here.
        map.put("moments_id", moment.getId());
        map.put("content", content);

        return map;
    }

    private void initViews() {
        etInput = findViewById(R.id.et_input_content);
        sendButton = findViewById(R.id.iv_send);

        // Tapping the outer container closes the popup without sending.
        findViewById(R.id.layout_contain).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

        etInput.setFocusable(true);
        // give the popup time to lay out before grabbing focus
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Touch-mode focus and the cursor are enabled only inside the delayed run, 500 ms
                // after the views are found.
                etInput.setFocusableInTouchMode(true);
                etInput.setCursorVisible(true);
                etInput.requestFocus();
            }
        }, 500L);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_edittext_bottom_popup;
    }
}
