/*
 * Wraps PackageManager.requestChecksums so a caller can ask for an installed package's checksums,
 * checked against the given trusted installer certificates, with results delivered later to the
 * listener.
 */
package androidx.media3.exoplayer.analytics;

import android.content.pm.PackageManager;

import java.security.cert.CertificateEncodingException;
import java.util.List;

public final class n1_2 {
    public static void c(PackageManager pm, String packageName, List trustedInstallers, PackageManager.OnChecksumsReadyListener listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        pm.requestChecksums(packageName, false, 8, trustedInstallers, listener);
    }
}
