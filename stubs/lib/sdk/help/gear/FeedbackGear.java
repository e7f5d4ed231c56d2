// Stand-in for FeedbackGear of the help-desk library lib.sdk.help (a renamed HelpStack that no registry serves).
package lib.sdk.help.gear;

import lib.sdk.help.logic.HelpGear;

/**
 * Stands in for the FeedbackGear of the help-desk library lib.sdk.help (a renamed HelpStack that
 * no registry serves): the gear whose tickets are feedback posted to the feedback server at
 * baseUrl, sent for the player uid.
 */
public class FeedbackGear extends HelpGear {
    /** Where the feedback paths are appended; from the app's help-desk config. */
    public final String baseUrl;
    public String uid;

    public FeedbackGear(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
