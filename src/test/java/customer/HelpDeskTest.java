/*
 * Checks the help desk screens that CoreSdk.showHelper opens after a CustomerCallback is loaded
 * with an FAQ config and installed on CoreSdk. Each test reads the intent the app started, builds
 * that activity from it with Robolectric and inspects its views. The second test follows a click
 * from the home screen into the feedback form.
 */
package customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvomex.core.CoreSdk;
import com.norvomex.helpstack.activities.HomeActivity;
import com.norvomex.helpstack.activities.NewIssueActivity;

import common.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HelpDeskTest {

    @Test
    public void showHelperOpensTheHomeScreenWithTheConfiguredFaqSections() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        CustomerCallback customer = new CustomerCallback();
        customer.loadConfig("{\"faq\": [{\"id\": \"pay\", \"title\": \"Payments\", \"articles\": [{\"id\": \"1\", \"title\": \"Refunds\", \"body\": \"Ask the store.\"}]},"
                + " {\"id\": \"acc\", \"title\": \"Account\", \"articles\": []}]}", false, null);
        CoreSdk.setCustomer(CoreSdk.getInstance(), customer);

        CoreSdk.getInstance().showHelper("player-7", "s1", "r1", "{\"vip\": \"3\"}");

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent, so the activity receives whatever showHelper put into it
        // rather than a bare intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(home.findViewById(lib.sdk.help.R.id.container), texts);
        // Only the section titles are required, since the article title and other labels may also
        // appear; the collected list is printed on failure.
        assertTrue(texts.toString(), texts.containsAll(List.of("Payments", "Account")));
        assertTrue(CoreSdk.getInstance().isHelperInitialized());
    }

    @Test
    public void theFeedbackFormKeepsTheSpaceBetweenItsHintAndTheFacebookLink() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        CustomerCallback customer = new CustomerCallback();
        customer.loadConfig("{\"faq\": []}", false, null);
        CoreSdk.setCustomer(CoreSdk.getInstance(), customer);
        CoreSdk.getInstance().showHelper("player-7", "s1", "r1", null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        // The click goes to the first child of the first row in the container's list; with an
        // empty FAQ, the next assertion shows that it opens NewIssueActivity.
        ViewGroup list = (ViewGroup) ((ViewGroup) home.findViewById(lib.sdk.help.R.id.container)).getChildAt(0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();

        Intent form = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NewIssueActivity.class.getName(), form.getComponent().getClassName());
        NewIssueActivity issue = Robolectric.buildActivity(NewIssueActivity.class, form).setup().get();
        String legal = ((TextView) issue.findViewById(lib.sdk.help.R.id.info_legal)).getText().toString();
        // The fragment spans the end of the hint and the start of the link text, so it fails if
        // the space between them is lost.
        assertTrue(legal, legal.contains("game info. Or reach us on Facebook"));
    }

    /**
     * Walks the tree depth first, adding the text of each TextView, including subclasses such as
     * Button, and recursing into ViewGroups; other views add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
