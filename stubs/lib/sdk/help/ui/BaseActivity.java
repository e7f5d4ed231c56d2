// Stand-in for BaseActivity of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.ui;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Stands in for the BaseActivity of the help-desk library lib.sdk.help (a renamed HelpStack that
 * no registry serves): the base of the help screens, which lays out the screen and its action bar
 * (an up button, and the title when titleRes is not 0).
 */
public class BaseActivity extends AppCompatActivity {

    public void setUp(int layout, Bundle bundle, int titleRes) {
        setContentView(layout);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (titleRes != 0) {
                actionBar.setTitle(titleRes);
            }
        }
    }
}
