package app.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.net.URLDecoder
import kotlin.text.Charsets

/**
 * Attempts to open a link in a matching activity
 *
 * @param url - (String)
 *
 * @return successfully started (Boolean)
 */
internal fun Context.openUrl(url: String?): Boolean {
    var urlToOpen = url
    // Null or empty gives false before any intent is built.
    if (urlToOpen.isNullOrEmpty()) return false

    return runCatching {
        var intent: Intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(urlToOpen)
        )
        // Needed because this context may not be an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // Prefer the Play Store component, else the first matching activity
        val playStoreComponentSet = setPlayStoreComponent(intent)

        // If nothing resolves the link as given, retry with the URL-decoded link
        if (!playStoreComponentSet) {
            // Malformed percent escapes throw here, which runCatching turns into false.
            urlToOpen = URLDecoder.decode(urlToOpen, Charsets.UTF_8.name())
            intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(urlToOpen)
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // The result is ignored; if nothing resolves, startActivity throws and the call
            // returns false.
            setPlayStoreComponent(intent)
        }

        startActivity(intent)
    }.isSuccess
}
