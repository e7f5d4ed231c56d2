// Stand-in for HelpGear of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.logic;

import java.util.ArrayList;

import lib.sdk.help.model.KBItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the HelpGear of the help-desk library lib.sdk.help (a renamed HelpStack that no
 * registry serves): the help desk's source, holding the knowledge base (FAQ sections and their
 * articles) that the app hands it from its config.
 */
public class HelpGear {
    public final ArrayList<KBItem> sections = new ArrayList<>();

    /** Replaces the knowledge base with the sections of faq ([{"id", "title", "articles"}]). */
    public void setArticles(JSONArray faq) {
        sections.clear();
        for (int i = 0; faq != null && i < faq.length(); i++) {
            JSONObject section = faq.optJSONObject(i);
            if (section != null) {
                sections.add(KBItem.fromJson(section));
            }
        }
    }

    /** The article articleId of the section sectionId, or null. */
    public KBItem findArticle(String sectionId, String articleId) {
        for (KBItem section : sections) {
            if (section.id.equals(sectionId)) {
                for (KBItem article : section.articles) {
                    if (article.id.equals(articleId)) {
                        return article;
                    }
                }
            }
        }
        return null;
    }
}
