/*
 * Null-aware SharedPreferences helpers: reads swallow any error and fall back to null or a caller
 * default, while writes treat a null value as removing the key and save asynchronously through
 * apply.
 */
package app.helpers

import android.content.SharedPreferences

fun SharedPreferences.getStringOrNull(key: String): String? {
    try {
        if (contains(key)) {
            // A value stored under another type makes getString throw ClassCastException, which
            // the catch turns into null.
            val value = getString(key, null)
            if (value != null) {
                return value
            }
        }
    } catch (_: Throwable) {
        // Reading failures fall back to null
    }
    return null
}

fun SharedPreferences.removeKey(key: String) {
    edit().remove(key).apply()
}

fun SharedPreferences.putStringOrRemove(key: String, value: String?) {
    if (value == null)
        removeKey(key)
    else
        edit().putString(key, value).apply()
}

/**
 * Only stages the change on the editor; the caller must still apply or commit it.
 */
fun SharedPreferences.Editor.putLongOrRemoveInEditor(key: String, value: Long?) {
    if (value == null)
        remove(key)
    else
        putLong(key, value)
}

fun SharedPreferences.putLongOrRemove(key: String, value: Long?) {
    val editor = edit()
    editor.putLongOrRemoveInEditor(key, value)
    editor.apply()
}

fun SharedPreferences.getLongOrDefault(key: String, defaultValue: Long): Long {
    try {
        if (contains(key)) {
            // A stored value of another type throws, and the catch returns defaultValue.
            return getLong(key, defaultValue)
        }
    } catch (_: Throwable) {
        // Reading failures fall back to the default value
    }
    return defaultValue
}

fun SharedPreferences.getIntOrDefault(key: String, defaultValue: Int): Int {
    try {
        if (contains(key)) {
            return getInt(key, defaultValue)
        }
    } catch (_: Throwable) {
        // Reading failures fall back to the default value
    }
    return defaultValue
}
