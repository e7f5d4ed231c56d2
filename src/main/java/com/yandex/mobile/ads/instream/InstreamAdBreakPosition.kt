package com.yandex.mobile.ads.instream

/**
 * This class contain type of ad break position and the coordinates of its location.
 * @param[positionType] sets the type of ad break position.
 *
 * @param[value] sets the coordinates of the position of the ad break
 * when using a specific type of ad break position.
 */
class InstreamAdBreakPosition(val positionType: Type, val value: Long) {

    /**
     * This type is used for video content when there are different ways to
     * position the ad break in a specific location. This the ad break type
     */
    enum class Type {
        /**
         * Defines the ad break position by percent of video duration.
         */
        PERCENTS,

        /**
         * Defines the ad break position by millisecond of video`s content timeline.
         */
        MILLISECONDS,

        /**
         * Defines the position of each ad break by predetermined values.
         */
        POSITION
    }
}
