// Stand-in for SubmitSuccessListener of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.ui;

import android.content.SharedPreferences;

import com.norvomex.helpstack.activities.NewIssueActivity;

import lib.sdk.help.model.Ticket;

/**
 * Stands in for the SubmitSuccessListener of the help-desk library lib.sdk.help (a renamed
 * HelpStack that no registry serves): once the feedback is sent, drops the text the form kept for
 * a retry ("last_edit"), closes the progress dialog and the form.
 */
public class SubmitSuccessListener {
    private final NewIssueActivity activity;
    private final SharedPreferences preferences;

    public SubmitSuccessListener(NewIssueActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    public void onSuccess(Ticket ticket) {
        preferences.edit().remove("last_edit").apply();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        activity.finish();
    }
}
