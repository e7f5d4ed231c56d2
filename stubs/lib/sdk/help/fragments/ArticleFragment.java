// Stand-in for ArticleFragment of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import lib.sdk.help.model.KBItem;

/**
 * Stands in for the ArticleFragment of the help-desk library lib.sdk.help (a renamed HelpStack
 * that no registry serves): shows the text of one FAQ article.
 */
public class ArticleFragment extends Fragment {
    public KBItem article;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            article = (KBItem) savedInstanceState.getSerializable("article");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(HomeFragment.row(inflater.getContext(), article.body, null));
        return scroll;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("article", article);
    }
}
