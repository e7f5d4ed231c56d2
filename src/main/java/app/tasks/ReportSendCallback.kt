/*
 * Handles the response to a report upload. When the response has no error and its JSON has success
 * set to true, each report in the list given at construction is removed from ReportStore by key.
 * Nothing runs once CrashReporter has marked ReportUploader, and any throwable other than a JSON
 * error is reported against that class.
 */
package app.tasks

import app.crash.CrashReporter
import com.facebook.GraphRequest
import org.json.JSONException
import reports.ReportData
import reports.ReportStore
import sdk.ApiResponse

internal class ReportSendCallback(validReports: List<ReportData>) :
    GraphRequest.b {
    private val validReports: List<ReportData>

    init {
        this.validReports = validReports
    }

    override fun b(response: ApiResponse) {
        if (CrashReporter.isReported(ReportUploader::class.java)) {
            return
        }
        try {
            try {
                if (response.error == null) {
                    val json = response.jsonObject
                    // A missing success key throws JSONException, which is ignored, so the reports
                    // stay stored; a null body or a false value also keeps them.
                    if (json != null && json.getBoolean("success")) {
                        for (report in validReports) {
                            ReportStore.remove(report.key)
                        }
                    }
                }
            } catch (ignored: JSONException) {
            }
        } catch (throwable: Throwable) {
            CrashReporter.reportCrash(ReportUploader::class.java, throwable)
        }
    }
}
