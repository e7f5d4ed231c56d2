/*
 * Decrypts server payloads with the application context and parses JSON text into a
 * flag-and-object pair without throwing; null or malformed text yields (false, null).
 */
package com.norvomex.remote;

import android.util.Pair;

import com.norvomex.base.util.AppUtils;

import org.json.JSONObject;

import common.AppContext;

public class RemoteDataParser {

    private RemoteDataParser() {
    }

    public static String decryptString(String encrypted) {
        return AppUtils.decryptText(AppContext.getContext(), encrypted);
    }

    public static Pair<Boolean, JSONObject> parseJsonPair(String json) {
        try {
            if (json == null) return new Pair<>(Boolean.FALSE, null);
            return new Pair<>(Boolean.TRUE, new JSONObject(json));
        } catch (Exception e) {
            return new Pair<>(Boolean.FALSE, null);
        }
    }
}
