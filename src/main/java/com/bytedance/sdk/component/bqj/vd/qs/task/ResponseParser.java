/*
 * Contract for turning either a list of items or a JSON object into a ParseResult, with the item
 * type given by T.
 */
package com.bytedance.sdk.component.bqj.vd.qs.task;

import com.bytedance.sdk.component.adlog.event.core.base.result.ParseResult;

import java.util.List;

import org.json.JSONObject;

public interface ResponseParser<T> {
    ParseResult parse(List<T> source);

    ParseResult parse(JSONObject object);
}
