/*
 * Holds an error as a numeric code and message plus a second code and message pair for a
 * third-party SDK, and maps known codes to fixed English text. The constructors chain from none to
 * two to four arguments, so an error built from two arguments repeats its code and message in the
 * third-party fields. The static lookup never reads or sets an instance, so a caller wanting the
 * mapped text passes it in itself, as in new AdError2(c, getErrorMessage(c)).
 */
package com.bytedance.sdk.openadsdk.mediation.common;

public class AdError2 {
    /**
     * Primary error code; public and mutable, so any holder can change it after construction, and
     * getCode returns whatever it holds at that time.
     */
    public int code;
    public String message;
    /**
     * Code from the third-party SDK; the no-argument and two-argument constructors set it equal to
     * code.
     */
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    /**
     * Default error with code -99999 and a placeholder message, which the two-argument constructor
     * also copies into both third-party fields.
     */
    public AdError2() {
        this(-99999, "no error message");
    }

    /**
     * Pure lookup from code to text that uses only its argument; a code without a case, such as 0,
     * 7 or 10005, yields "unknown error!". Example: 40043 returns the request-too-frequent message
     * and 20006 returns "All code positions fail".
     */
    public static String getErrorMessage(int code) {
        // Kept as the result when no case matches, because the switch has no default branch.
        String errorMsg = "unknown error!";
        switch (code) {
            case -2:
                errorMsg = "network request failed";
                break;
            case -1:
                errorMsg = "Analysis failure";
                break;
            // Code 1 returns at once instead of breaking, which gives the same outcome as
            // assigning errorMsg.
            case 1:
                return "MSDK has not initialized";
            case 10003:
                errorMsg = "load ad timeout !!!";
                break;
            case 10004:
                errorMsg = "Not allowed PAConsent value, please set 0 or 1";
                break;
            case 10012:
                errorMsg = "Adn to call back";
                break;
            case 10015:
                errorMsg = " please get the token related information ";
                break;
            case 10013:
                errorMsg = "ADM data abnormal";
                break;
            case 10014:
                errorMsg = "advertising position is not a mixed advertising position, please check the configuration";
                break;
            // 20005 falls through to 20006, so both codes share one message.
            case 20005:
            case 20006:
                errorMsg = "All code positions fail";
                break;
            case 40026:
                errorMsg = "adslot cannot be null";
                break;
            case 40027:
                errorMsg = "opening the screen advertisement custom pocket parameters are incorrect, please check";
                break;
            case 40028:
                errorMsg = "open -screen advertising developer customized Pangle Appid in the bottom of the pocket, which is not consistent with the original appid of Pangle SDK. Please check and pass the same appid";
                break;
            case 40031:
                errorMsg = "The type of advertising corresponding to aggregate advertising position is inconsistent with the current advertising type";
                break;
            case 40032:
                errorMsg = "banner ads have no advertisement to return, please try it later";
                break;
            case 40033:
                errorMsg = "inserting the screen ads has no advertisement to return, please try it later";
                break;
            case 40034:
                errorMsg = "opening the screen advertisement has no advertisement to return, please try it later";
                break;
            case 40035:
                errorMsg = "information flow template advertisement has no advertisement to return, please try it later";
                break;
            case 40036:
                errorMsg = "Incentive video advertisement has no advertisement to return, please try it later";
                break;
            case 40037:
                errorMsg = "full -screen video advertisement has no advertisement to return, please try it later";
                break;
            case 40038:
                errorMsg = "information stream from rendering advertisements has no advertisement to return, please try it later";
                break;
            // 40040 falls through to 40045, so both share the missing-configuration message.
            case 40040:
            case 40045:
                errorMsg = "No configuration information, please try it later, or register the config recovery, refer to demo";
                break;
            case 40041:
                errorMsg = "Waterfall hierarchical display reaches the upper limit, this advertisement is prevented";
                break;
            case 40042:
                errorMsg = "Waterfall hierarchical display interval not exceeding the shortest time of the specified, this advertisement is prevented";
                break;
            case 40043:
                errorMsg = "Advertising request is too frequent, please try it later";
                break;
            case 40044:
                errorMsg = "The current ADN restricted time does not allow requests";
                break;
            case 40047:
                errorMsg = "advertising object has not been used, and cannot be loaded again";
                break;
            case 40048:
                errorMsg = "advertising objects cannot be reused";
                break;
            case 40052:
                errorMsg = "advertising failed, there is no advertising available, please reload";
                break;
            case 40053:
                errorMsg = "adn alternately load error";
                break;
            case 40054:
                errorMsg = "adn loader is null";
                break;
            case 40061:
                errorMsg = "The price tag is an empty character, and there is no multi-level floor price permission or permission exception";
                break;
            case 40062:
                errorMsg = "Unable to parse the price tag, please confirm and update the platform configuration";
                break;
            case 40063:
                errorMsg = "displayed advertisements given by non -pangolin";
                break;
            // Case order does not matter to the switch; codes only need to be distinct, so a new
            // code can be added anywhere as long as it ends with break or return.
            case 41005:
                errorMsg = "context is null, please check the context";
                break;
            case 41011:
                errorMsg = "adn show crash";
                break;
            case 41013:
                errorMsg = "server bidding is expiration";
                break;
            case 41041:
                errorMsg = "exceeds the user display limit specified by the code level level, and the actual request is not initiated, the request fails";
                break;
            case 41042:
                errorMsg = "does not exceed the display interval specified in the code level level, the request is frequent, and the actual request is not initiated";
                break;
            case 41043:
                errorMsg = "MSDK Thread Handler is null";
                break;
            case 41044:
                errorMsg = "has been called the designRoy () method";
                break;
            case 41045:
                errorMsg = "the adn does not support non-personalized ads, request blocked";
                break;
            case 44404:
                errorMsg = "No network";
                break;
            case 44405:
                errorMsg = "network timeout";
                break;
            case 49000:
                errorMsg = "Custom Adn Banner Load failed";
                break;
            case 49001:
                errorMsg = "Custom Adn Banner Show fails";
                break;
            case 49002:
                errorMsg = "custom ADN plug screen load fail";
                break;
            case 49003:
                errorMsg = "custom ADN plug screen show fails";
                break;
            case 49004:
                errorMsg = "Custom ADN Incentive Video Load fails";
                break;
            case 49005:
                errorMsg = "custom ADN incentive video show fails";
                break;
            case 49006:
                errorMsg = "Custom ADN full -screen video load fails";
                break;
            case 49007:
                errorMsg = "Custom ADN full -screen video show fails";
                break;
            case 49008:
                errorMsg = "Custom ADN opening video load failed";
                break;
            case 49009:
                errorMsg = "custom ADN opening video show fails";
                break;
            case 49010:
                errorMsg = "Custom ADN information flow load fails";
                break;
            case 49012:
                errorMsg = "Custom ADN Information Stream Video Failure";
                break;
            case 49015:
                errorMsg = "Custom ADN DRAW LOAD failed";
                break;
            case 50100:
                errorMsg = "this bid is lower than the bidding base price";
                break;
            case 81001:
                errorMsg = "configuration is being requested, retrieve later";
                break;
            case 81002:
                errorMsg = "White -free model permissions";
                break;
            case 81003:
                errorMsg = "The parameters of the transmission of are wrong or empty, please check the parameters ";
                break;
            case 95101:
                errorMsg = "this bid is lower than the bidding rit bid floor price";
                break;
            case 95102:
                errorMsg = "adn request timeout";
                break;
        }
        return errorMsg;
    }

    /**
     * Prints all four fields and quotes both messages; the label reads AdError rather than the
     * class name, and a null message prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "AdError{"
                + "code=" + code
                + ", message='" + message + '\''
                + ", thirdSdkErrorCode=" + thirdSdkErrorCode
                + ", thirdSdkErrorMessage='" + thirdSdkErrorMessage + '\''
                + '}';
    }

    public String getMessage() {
        return message;
    }

    /**
     * Mirrors code and message into the third-party fields. Example: (40043, "x") gives
     * thirdSdkErrorCode 40043 and thirdSdkErrorMessage "x".
     */
    public AdError2(int code, String message) {
        this(code, message, code, message);
    }

    /**
     * End point of every constructor chain; stores all four values as given without checking a
     * message for null.
     */
    public AdError2(int code, String message, int thirdSdkErrorCode, String thirdSdkErrorMessage) {
        this.code = code;
        this.message = message;
        this.thirdSdkErrorCode = thirdSdkErrorCode;
        this.thirdSdkErrorMessage = thirdSdkErrorMessage;
    }

    public int getCode() {
        return code;
    }
}
