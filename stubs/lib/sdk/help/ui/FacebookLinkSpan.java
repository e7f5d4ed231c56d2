// Stand-in for FacebookLinkSpan of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import com.norvomex.helpstack.activities.NewIssueActivity;

/**
 * Stands in for the FacebookLinkSpan of the help-desk library lib.sdk.help (a renamed HelpStack
 * that no registry serves): the link in the feedback form that opens the studio's Facebook page.
 */
public class FacebookLinkSpan extends ClickableSpan {
    private final NewIssueActivity activity;

    public FacebookLinkSpan(NewIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        NewIssueActivity.openFacebook(activity);
    }
}
