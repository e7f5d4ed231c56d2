// Stand-in for DeviceInfo of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.Map;

import lib.sdk.help.logic.HelpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the DeviceInfo of the help-desk library lib.sdk.help (a renamed HelpStack that no
 * registry serves): the text sent with a feedback as "info", a JSON object of the device, the app
 * and the player's info held by HelpManager.
 */
public class DeviceInfo {
    public final String info;

    private DeviceInfo(String info) {
        this.info = info;
    }

    public static DeviceInfo get(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("os", Build.VERSION.RELEASE);
            json.put("sdk", Build.VERSION.SDK_INT);
            json.put("locale", Locale.getDefault().toString());
            json.put("package", context.getPackageName());
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.put("appVersion", packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            HelpManager manager = HelpManager.getInstance(context);
            json.put("language", manager.language);
            for (Map.Entry<String, String> field : manager.userInfo.entrySet()) {
                json.put(field.getKey(), field.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new DeviceInfo(json.toString());
    }
}
