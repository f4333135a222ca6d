/*
 * Collects free-text feedback and hands it to whatever e-mail app handles a mailto: link. onCreate
 * wires the send button, and send() does the check for empty text, builds the intent and closes
 * the screen.
 */
package com.pelvania.rateusandfeedback.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvania.analyzer.R;
import com.pelvania.analyzer.base.BaseActivity;
import com.pelvania.utils.ThreadUtils;

/**
 * Feedback screen: the typed text is handed to an e-mail app, addressed to the feedback address
 * with the app name as subject.
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Set in onCreate and read by send(), so the layout must contain feedback_edit.
     */
    private EditText feedbackEdit;

    /**
     * Unlike RatingActivity.show, this adds no FLAG_ACTIVITY_NEW_TASK, so callers pass an activity
     * context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * An empty (or blank) text is refused with a toast and the screen stays. Otherwise the screen
     * closes after handing the text over, or after a toast when no e-mail app is installed.
     */
    private void send() {
        // trim makes whitespace-only input count as empty.
        String text = feedbackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ThreadUtils.showToast(R.string.feedback_empty);
            return;
        }
        // ACTION_SENDTO with a mailto: URI limits the choice to e-mail apps. The address comes
        // from the feedback_email string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // resolveActivity is checked first, so startActivity is only called when some app handles
        // the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ThreadUtils.showToast(R.string.feedback_no_email_app);
        }
        // Reached on both branches, so the typed text is dropped even when no e-mail app was
        // found.
        finish();
    }
}
