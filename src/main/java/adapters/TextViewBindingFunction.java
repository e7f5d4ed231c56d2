/*
 * Captures a text view, three models and a resolver and replays them through one of two routines
 * as a one-argument Kotlin function. The TextView constructor sets kind 0 and calls g05.a with
 * three my1 models and the input cast to JSONObject, so any other input type throws
 * ClassCastException. The sj1 constructor sets kind 1 and calls sj1.a with yj1, kj1 and dt values
 * and the untyped input.
 */
package adapters;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import yads.dt;
import yads.g05;
import yads.kj1;
import yads.my1;
import yads.qy1;
import yads.sj1;
import yads.yj1;

public final class TextViewBindingFunction implements Function1 {
    public final int kind;
    public final Object pageModel;
    public final qy1 resolver;
    public final Object textView;
    public final Object titleModel;
    public final Object footerModel;

    public TextViewBindingFunction(TextView textView, my1 titleModel, my1 pageModel, my1 footerModel, qy1 resolver) {
        this.kind = 0;
        this.textView = textView;
        this.titleModel = titleModel;
        this.pageModel = pageModel;
        this.footerModel = footerModel;
        this.resolver = resolver;
    }

    public TextViewBindingFunction(sj1 textView, yj1 titleModel, qy1 resolver, kj1 pageModel, dt footerModel) {
        this.kind = 1;
        this.textView = textView;
        this.titleModel = titleModel;
        this.resolver = resolver;
        this.pageModel = pageModel;
        this.footerModel = footerModel;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return g05.a((TextView) textView, (my1) titleModel, (my1) pageModel, (my1) footerModel, resolver, (JSONObject) value);
            default:
                return sj1.a((sj1) textView, (yj1) titleModel, resolver, (kj1) pageModel, (dt) footerModel, value);
        }
    }
}
