// Stand-in for SectionFragment of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.norvomex.helpstack.activities.ArticleActivity;

import lib.sdk.help.model.KBItem;

/**
 * Stands in for the SectionFragment of the help-desk library lib.sdk.help (a renamed HelpStack
 * that no registry serves): lists the articles of one FAQ section; a tap opens the article.
 */
public class SectionFragment extends Fragment {
    public KBItem section;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            section = (KBItem) savedInstanceState.getSerializable("section");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (KBItem article : section.articles) {
            list.addView(HomeFragment.row(context, article.title, v -> startActivity(new Intent(context, ArticleActivity.class).putExtra("item", article))));
        }
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("section", section);
    }
}
