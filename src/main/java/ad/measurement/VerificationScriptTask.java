/*
 * Turns VAST verification entries into measurement SDK script resources and appends them to the
 * owner's verificationScripts list. It walks each AdVerifications entry and each Verification
 * inside it, and builds one resource per verification that has a non-empty script URL. Each
 * resource is built with or without parameters, depending on the vendor attribute and the
 * parameters string.
 */
package ad.measurement;

import android.text.TextUtils;

import com.iab.omid.library.appodeal.adsession.VerificationScriptResource;

import java.net.URL;
import java.util.List;

import util.Logger2;
import vast.AdVerifications;
import vast.ScriptResource;
import vast.Verification;

public final class VerificationScriptTask implements Runnable {

    public final VideoAdMeasurer owner;
    public final List verifications;

    public VerificationScriptTask(VideoAdMeasurer owner, List verifications) {
        this.owner = owner;
        this.verifications = verifications;
    }

    @Override
    public final void run() {
        try {
            // Null entries are skipped. An entry of another type throws ClassCastException, which
            // the outer catch logs, and that ends processing of all remaining entries.
            for(Object entry: this.verifications) {
                AdVerifications adVerifications = (AdVerifications)entry;
                if(adVerifications == null) {
                    continue;
                }
                for(Object item: adVerifications.verifications) {
                    Verification verification = (Verification)item;
                    ScriptResource script = verification.scriptResource;
                    // A verification without a script resource yields a null URL and is skipped by
                    // the isEmpty check below.
                    String scriptUrl = script == null ? null : script.url;
                    String vendor = verification.getAttribute("vendor");
                    String parameters = verification.parameters;
                    if(!TextUtils.isEmpty(scriptUrl)) {
                        try {
                            URL url = new URL(scriptUrl);
                            // Parameters are attached only when both vendor and parameters are
                            // non-empty; for example, a vendor without parameters gets a resource
                            // built from the URL alone.
                            VerificationScriptResource scriptResource = !TextUtils.isEmpty(vendor) && !TextUtils.isEmpty(parameters) ? VerificationScriptResource.createVerificationScriptResourceWithParameters(vendor, url, parameters) : VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url);
                            this.owner.verificationScripts.add(scriptResource);
                        }
                        catch(Throwable throwable) {
                            Logger2.logException(throwable);
                        }
                    }
                }
            }
        }
        catch(Throwable throwable) {
            Logger2.logException(throwable);
        }
    }
}
