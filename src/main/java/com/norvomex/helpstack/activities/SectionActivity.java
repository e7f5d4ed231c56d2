/*
 * Shows one knowledge-base section: on a fresh start a SectionFragment receives the "section_item"
 * extra and the action bar takes its title. After recreation the fragment manager restores the
 * fragment, and this setup is skipped.
 */
package com.norvomex.helpstack.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import lib.sdk.help.R;
import lib.sdk.help.fragments.SectionFragment;
import lib.sdk.help.model.KBItem;
import lib.sdk.help.ui.BaseActivity;

public class SectionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUp(R.layout.hs_activity_section, bundle, 0);
        if (bundle == null) {
            KBItem kbItem = (KBItem) getIntent().getSerializableExtra("section_item");
            SectionFragment sectionFragment = new SectionFragment();
            // Assigned before the commit runs, so the fragment holds its section by the time it is
            // created.
            sectionFragment.section = kbItem;
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.container, sectionFragment, "Section");
            beginTransaction.commit();
            getSupportActionBar().setTitle(kbItem.title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated hs_section menu show.
        getMenuInflater().inflate(R.menu.hs_section, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item finishes. Other items go to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
