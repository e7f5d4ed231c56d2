// Stand-in for SubmitErrorListener of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvomex.helpstack.activities.NewIssueActivity;

import lib.sdk.help.R;

/**
 * Stands in for the SubmitErrorListener of the help-desk library lib.sdk.help (a renamed
 * HelpStack that no registry serves): the feedback was not sent; closes the progress dialog and
 * tells the player, leaving the text in the form.
 */
public class SubmitErrorListener implements Response.ErrorListener {
    private final NewIssueActivity activity;

    public SubmitErrorListener(NewIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Toast.makeText(activity, R.string.hs_submit_failed, Toast.LENGTH_LONG).show();
    }
}
