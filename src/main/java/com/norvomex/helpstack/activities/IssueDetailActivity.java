/*
 * Shows one support ticket: on a fresh start it adds an IssueDetailFragment under TAG, hands it
 * the "ticket" extra and titles the action bar with the ticket subject. After recreation the
 * fragment manager restores the fragment, and this setup is skipped.
 */
package com.norvomex.helpstack.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import lib.sdk.help.R;
import lib.sdk.help.fragments.IssueDetailFragment;
import lib.sdk.help.model.Ticket;
import lib.sdk.help.ui.BaseActivity;

public class IssueDetailActivity extends BaseActivity {

    /**
     * Also used as the fragment's tag in the fragment manager.
     */
    public static final String TAG = IssueDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUp(R.layout.hs_activity_issue_detail, bundle, 0);
        if (bundle == null) {
            IssueDetailFragment issueDetailFragment = new IssueDetailFragment();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.container, issueDetailFragment, TAG);
            beginTransaction.commit();
            // Assigned after commit, which only schedules the transaction, so the ticket is in
            // place before the fragment is attached and created.
            Ticket ticket = (Ticket) getIntent().getExtras().getSerializable("ticket");
            issueDetailFragment.ticket = ticket;
            getSupportActionBar().setTitle(ticket.subject);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated hs_issue_detail menu show.
        getMenuInflater().inflate(R.menu.hs_issue_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item finishes. Others go to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
