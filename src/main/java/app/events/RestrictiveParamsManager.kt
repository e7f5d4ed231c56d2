/*
 * Keeps per-event rules that map parameter names to a rule type, parsed from a JSON settings
 * string, and answers lookups against them. loadRules() replaces both the rule list and the set of
 * event names flagged process_event_name. getMatchedRuleType() searches a copy of that list. Both
 * return early once CrashReporter has recorded this object, and both report any non-Exception
 * Throwable to it.
 */
package app.events

import android.util.Log
import androidx.annotation.RestrictTo
import app.crash.CrashReporter
import app.sdk.SdkConfig
import com.facebook.internal.b0
import com.facebook.internal.m_2
import com.facebook.internal.n_2
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object RestrictiveParamsManager
{
    private var enabled: Boolean = false
    private val tag: String? = RestrictiveParamsManager::class.java.canonicalName
    private val rules: ArrayList<Rule> = ArrayList()
    private val processEventNames: CopyOnWriteArraySet<String> = CopyOnWriteArraySet<String>()

    // Returns the type mapped to restrictiveParam in the first rule whose eventName matches. It
    // returns null when nothing matches, for null inputs, or on error. For example, a rule for
    // event purchase with {email: pii} gives pii for (purchase, email).
    fun getMatchedRuleType(eventName: String?, restrictiveParam: String?): String?
    {
        if (CrashReporter.isReported(this)) return null
        try
        {
            try
            {
                // Iterates over a snapshot rather than the live list that loadRules() clears and
                // refills.
                val rules: List<Rule> = ArrayList<Rule>(this.rules)
                for (rule: Rule? in rules)
                {
                    if (rule != null && eventName == rule.eventName)
                    {
                        for (param: String in rule.restrictiveParams.keys)
                        {
                            if (restrictiveParam == param)
                                return rule.restrictiveParams.get(param)
                        }
                    }
                }
            }
            catch (e: Exception)
            {
                Log.w(tag, "getMatchedRuleType failed", e)
            }
        }
        catch (ct: Throwable)
        {
            CrashReporter.reportCrash(this, ct)
            return null
        }
        return null
    }

    fun loadRules()
    {
        if (CrashReporter.isReported(this)) return
        try
        {
            val platformInit: m_2? = n_2.h(SdkConfig.appId(), false)
            if (platformInit == null) return
            val responseJson: String? = platformInit.l
            // Without a settings string, the previously loaded rules stay in place.
            if (responseJson.isNullOrEmpty()) return

            val jsonObject = JSONObject(responseJson)
            // The lists are cleared only after the JSON has parsed, so unparsable input leaves the
            // earlier rules untouched.
            rules.clear()
            processEventNames.clear()
            for (eventName: String in jsonObject.keys())
            {
                val ruleJson: JSONObject? = jsonObject.getJSONObject(eventName)
                if (ruleJson == null) continue
                val restrictiveParamJson = ruleJson.optJSONObject("restrictive_param")
                val rule = Rule(eventName, HashMap<String, String?>())
                // An event becomes a rule only when it has a restrictive_param object;
                // process_event_name is recorded independently of that.
                if (restrictiveParamJson != null)
                {
                    rule.restrictiveParams = b0.i(restrictiveParamJson)
                    rules.add(rule)
                }
                if (ruleJson.has("process_event_name"))
                {
                    processEventNames.add(eventName)
                }
            }
        }
        catch (e: Exception)
        {
            // Malformed settings are ignored
        }
        catch (ct: Throwable)
        {
            CrashReporter.reportCrash(this, ct)
        }
    }

    // One event's rules: parameter name to rule type.
    class Rule(var eventName: String, var restrictiveParams: HashMap<String, String?>)
}
