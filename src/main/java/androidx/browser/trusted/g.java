/*
 * Creates either a fixed default push channel or a channel with a caller-given id and name at
 * importance 3, and opens a stream over a directory's entries.
 */
package androidx.browser.trusted;

import android.app.NotificationChannel;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class g {
    public static NotificationChannel c() {
        return new NotificationChannel("push_default", "General Notifications", 4);
    }

    public static NotificationChannel d(String str, String str2) {
        return new NotificationChannel(str, str2, 3);
    }

    public static DirectoryStream e(Path path) throws IOException {
        // The "*" glob matches every entry name; the caller owns the returned stream and has to
        // close it.
        return Files.newDirectoryStream(path, "*");
    }
}
