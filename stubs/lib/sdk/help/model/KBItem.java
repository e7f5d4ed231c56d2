// Stand-in for KBItem of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the KBItem of the help-desk library lib.sdk.help (a renamed HelpStack that no
 * registry serves): one knowledge-base entry, either a FAQ section holding its articles or one
 * article with its text, read from the help-desk config.
 */
public class KBItem implements Serializable {
    public final String id;
    public final String title;
    /** The article's text; null for a section. */
    public final String body;
    /** A section's articles; empty for an article. */
    public final ArrayList<KBItem> articles = new ArrayList<>();

    public KBItem(String id, String title, String body) {
        this.id = id;
        this.title = title;
        this.body = body;
    }

    /** A section {"id", "title", "articles": [...]} or an article {"id", "title", "body"}. */
    public static KBItem fromJson(JSONObject json) {
        KBItem item = new KBItem(json.optString("id"), json.optString("title"), json.optString("body", null));
        JSONArray articles = json.optJSONArray("articles");
        for (int i = 0; articles != null && i < articles.length(); i++) {
            JSONObject article = articles.optJSONObject(i);
            if (article != null) {
                item.articles.add(fromJson(article));
            }
        }
        return item;
    }
}
