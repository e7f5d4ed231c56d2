/*
 * Hosts an ArticleFragment for the knowledge-base item passed as the "item" extra and titles the
 * action bar with it. The fragment is added only on a fresh start; after recreation the fragment
 * manager restores it, and the extra is not read again.
 */
package com.norvomex.helpstack.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import lib.sdk.help.R;
import lib.sdk.help.fragments.ArticleFragment;
import lib.sdk.help.model.KBItem;
import lib.sdk.help.ui.BaseActivity;

public class ArticleActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUp(R.layout.hs_activity_article, bundle, R.string.hs_article);
        if (bundle == null) {
            KBItem kbItem = (KBItem) getIntent().getSerializableExtra("item");
            ArticleFragment articleFragment = new ArticleFragment();
            // Assigned before the commit runs, so the fragment holds the article by the time it is
            // created.
            articleFragment.article = kbItem;
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.container, articleFragment, "Article");
            beginTransaction.commit();
            getSupportActionBar().setTitle(kbItem.title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated hs_article menu show.
        getMenuInflater().inflate(R.menu.hs_article, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item closes the screen. Every other item goes to the
        // superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
