/*
 * Hosts the help home screen, adding a HomeFragment only on a fresh start, under the help title.
 * The search item is consumed with no action, the up item closes the screen, and other items go to
 * the superclass.
 */
package com.norvomex.helpstack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import lib.sdk.help.R;
import lib.sdk.help.fragments.HomeFragment;
import lib.sdk.help.ui.BaseActivity;

public class HomeActivity extends BaseActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUp(R.layout.hs_activity_home, bundle, R.string.hs_help_title);
        // After recreation the fragment manager restores the existing fragment, so it is created
        // only when there is no saved state.
        if (bundle == null) {
            HomeFragment homeFragment = new HomeFragment();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.container, homeFragment, "Home");
            beginTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Returning true marks search as handled, so the superclass never sees it; no action runs
        // here.
        if (itemId == R.id.search) {
            return true;
        }
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
