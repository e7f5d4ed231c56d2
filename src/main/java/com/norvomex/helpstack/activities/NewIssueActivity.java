/*
 * Feedback form whose text is saved to the "pref" preferences as last_edit on submit and put back
 * when the screen reopens. Submitting posts uid, text and device info as JSON to the feedback
 * endpoint through the HelpManager's Volley queue, with a progress dialog shown meanwhile.
 * Responses pass through FeedbackResponseListener to a TicketListener wrapping the success
 * listener; errors go to SubmitErrorListener. The legal line under the form ends with a
 * FacebookLinkSpan link.
 */
package com.norvomex.helpstack.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import lib.sdk.help.DeviceInfo;
import lib.sdk.help.R;
import lib.sdk.help.gear.FeedbackGear;
import lib.sdk.help.gear.FeedbackResponseListener;
import lib.sdk.help.logic.HelpGear;
import lib.sdk.help.logic.HelpManager;
import lib.sdk.help.logic.TicketListener;
import lib.sdk.help.ui.FacebookLinkSpan;
import lib.sdk.help.ui.SubmitErrorListener;
import lib.sdk.help.ui.SubmitSuccessListener;

import org.json.JSONObject;

public class NewIssueActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText feedbackInput;
    /**
     * Set at the end of onCreate; onClick reads its gear and request queue.
     */
    public HelpManager feedbackManager;
    /**
     * At most one dialog is held; onClick dismisses any earlier one before showing a new one.
     */
    public ProgressDialog progressDialog = null;

    // Opens the Facebook page in the Facebook app, or on the web when the app is missing
    public static void openFacebook(NewIssueActivity newIssueActivity) {
        String pageUri;
        try {
            if (newIssueActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                int versionCode = newIssueActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                // Installed app versions at or above this code get a facewebmodal link wrapping
                // the web page; older ones get the page link.
                if (versionCode >= 3002850) {
                    pageUri = "fb://facewebmodal/f?href=https://www.facebook.com/examplegame";
                } else {
                    pageUri = "fb://page/examplegame";
                }
                newIssueActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(pageUri)));
            }
        } catch (Exception e) {
            // Any exception, including a missing app or no activity able to open the app link,
            // opens the web page instead.
            newIssueActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/examplegame")));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is wired to this listener in onCreate.
        if (view.getId() == R.id.submitSuggestion) {
            String text = this.feedbackInput.getText().toString();
            // Whitespace-only input counts as empty: it gets an inline error and no request is
            // sent.
            if (text.trim().length() <= 0) {
                this.feedbackInput.setError(getString(R.string.please_write));
                return;
            }
            String feedback = text.trim();
            SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
            // Saved before sending, so the draft outlives a failed submit and onCreate refills it.
            sharedPreferences.edit().putString("last_edit", feedback).apply();
            String info = DeviceInfo.get(this).info;
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                this.progressDialog = null;
            }
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getResources().getString(R.string.submit_feedback_processing));
            this.progressDialog.show();
            HelpManager manager = this.feedbackManager;
            SubmitSuccessListener successListener = new SubmitSuccessListener(this, sharedPreferences);
            SubmitErrorListener errorListener = new SubmitErrorListener(this);
            HelpGear gear = manager.gear;
            RequestQueue requestQueue = manager.requestQueue;
            TicketListener ticketListener = new TicketListener(manager, successListener);
            // The cast throws ClassCastException if the manager's gear is of another type; baseUrl
            // and uid come from it.
            FeedbackGear feedbackGear = (FeedbackGear) gear;
            // The endpoint path is appended directly to baseUrl, so baseUrl must end with a
            // separator.
            String url = new StringBuilder().append(feedbackGear.baseUrl).append("admin-app_feedback2").toString();
            JSONObject body = new JSONObject();
            try {
                // Null values are left out of the body rather than sent as JSON null.
                if (feedbackGear.uid != null) {
                    body.put("uid", feedbackGear.uid);
                }
                if (feedback != null) {
                    body.put("text", feedback);
                }
                if (info != null) {
                    body.put("info", info);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Request<JSONObject> request = new JsonObjectRequest(url, body, new FeedbackResponseListener(feedbackGear, ticketListener, errorListener), errorListener);
            // 10 s initial timeout, 2 retries and backoff multiplier 1, under which Volley doubles
            // the timeout each retry: up to three attempts at 10 s, 20 s and 40 s.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0F));
            // The tag groups these requests so RequestQueue.cancelAll can target them.
            request.setTag("NEW_TICKET");
            requestQueue.add(request);
            // Volley's start stops any running dispatchers first, so calling it on an active queue
            // restarts them.
            requestQueue.start();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hs_fragment_new_issue);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.send_feedback_two);
        }
        this.feedbackInput = findViewById(R.id.editText);
        TextView textView = findViewById(R.id.info_legal);
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        // Refills the draft saved by the last submit.
        if (sharedPreferences.contains("last_edit")) {
            this.feedbackInput.setText(sharedPreferences.getString("last_edit", ""));
        }
        findViewById(R.id.submitSuggestion).setOnClickListener(this);
        String hint = getResources().getString(R.string.feedback_hint);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.text_connect_facebook));
        // The span covers the whole link text, so a tap anywhere on it reaches FacebookLinkSpan.
        spannableString.setSpan(new FacebookLinkSpan(this), 0, spannableString.length(), 0);
        textView.setText(TextUtils.concat(hint, spannableString));
        // Without LinkMovementMethod the TextView would not pass taps to the span.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Clicks are dispatched only after onCreate returns, so onClick always finds the manager
        // set.
        this.feedbackManager = HelpManager.getInstance(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up finishes the screen, yet the item still goes to the superclass, whose result is
        // returned.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
