/*
 * Checks that a report reason is selected, then shows a success message and closes; without a
 * reason it shows a prompt and stays open.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;

/**
 * Report screen for a moment: a reason is chosen, a note may be added, and submitting closes it.
 */
public class FeedbackExmineActivity extends BaseActivity {
    /**
     * Found in initView and read on each submit click.
     */
    private RadioGroup reasonGroup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_exmine;
    }

    @Override
    public void initView() {
        super.initView();
        reasonGroup = findViewById(R.id.rg_feedback_reason);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioGroup returns -1 when no button is checked, so a submit with no reason
                // selected stops here.
                if (reasonGroup.getCheckedRadioButtonId() == -1) {
                    ToastUtils.show(FeedbackExmineActivity.this, R.string.feedback_reason_empty);
                    return;
                }
                ToastUtils.show(FeedbackExmineActivity.this, R.string.feedback_submit_success);
                finish();
            }
        });
    }
}
