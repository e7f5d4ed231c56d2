package com.moloco.sdk.internal.services.proto

import android.util.Base64
import com.moloco.sdk.ProtoMessage

/**
 * A [ProtoEncoder] implementation that encodes the ProtoMessage into a URL-safe base64-encoded string.
 */
internal class Base64ProtoEncoder : ProtoEncoder {
    override fun encode(input: ProtoMessage): String {
        // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP omits line breaks.
        return Base64.encodeToString(input.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
    }
}
