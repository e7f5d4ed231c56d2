/*
 * Relabels an MraidError for its placement: mapToBannerError and mapToFullscreenError each turn
 * the four generic WebView errors, and the matching errors of the other placement, into their own
 * placement's variant. Errors already in the target family, and any value not listed, come back
 * unchanged. Generic errors lose their generic form, so applying one mapper and then the other
 * yields placement-specific values for those four errors, never the generic ones.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/**
 * Maps an MRAID error to its banner specific counterpart.
 */
fun MraidError.mapToBannerError(): MraidError =
    when (this) {
        // Each generic error and its fullscreen twin map to the same banner value, so after
        // mapping the caller can no longer tell which of the two it started from.
        MraidError.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> {
            MraidError.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
        }
        MraidError.MRAID_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> {
            MraidError.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
        }
        MraidError.MRAID_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> {
            MraidError.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
        }
        MraidError.MRAID_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> {
            MraidError.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
        }
        // The internal timeout maps to itself rather than to a banner value, so banner and
        // fullscreen callers report the same timeout error.
        MraidError.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR -> {
            MraidError.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR
        }
        // Example: MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR becomes
        // MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR, and mapToFullscreenError turns it back, so
        // cross-placement values round-trip.
        MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> {
            MraidError.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
        }
        MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> {
            MraidError.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
        }
        MraidError.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> {
            MraidError.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
        }
        MraidError.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> {
            MraidError.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
        }
        /**
         * Banner errors unmapped.
         */
        MraidError.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> this
        MraidError.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> this
        MraidError.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> this
        MraidError.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> this
        else -> this
    }

/**
 * Maps an MRAID error to its fullscreen specific counterpart.
 */
fun MraidError.mapToFullscreenError(): MraidError =
    when (this) {
        MraidError.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> {
            MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
        }
        MraidError.MRAID_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> {
            MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
        }
        MraidError.MRAID_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> {
            MraidError.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
        }
        MraidError.MRAID_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> {
            MraidError.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
        }
        // As in mapToBannerError, the timeout keeps its own value whichever mapper is applied.
        MraidError.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR -> {
            MraidError.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR
        }
        // Banner errors become fullscreen ones, so the two functions are mirror images for these
        // four pairs.
        MraidError.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> {
            MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
        }
        MraidError.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> {
            MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
        }
        MraidError.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> {
            MraidError.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
        }
        MraidError.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> {
            MraidError.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
        }
        /**
         * Fullscreen errors unmapped.
         */
        MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> this
        MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> this
        MraidError.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> this
        MraidError.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> this
        else -> this
    }
