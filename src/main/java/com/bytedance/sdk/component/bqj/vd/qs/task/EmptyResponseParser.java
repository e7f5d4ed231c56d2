/*
 * A ResponseParser that parses nothing: both overloads return null whatever input they get, so
 * callers always receive a null ParseResult.
 */
package com.bytedance.sdk.component.bqj.vd.qs.task;

import com.bytedance.sdk.component.adlog.event.core.base.result.ParseResult;
import com.bytedance.sdk.component.adlog.event.core.model.LogItem;

import java.util.List;

import org.json.JSONObject;

public class EmptyResponseParser implements ResponseParser<LogItem> {

    @Override
    public ParseResult parse(List<LogItem> source) {
        return null;
    }

    @Override
    public ParseResult parse(JSONObject object) {
        return null;
    }
}
