/*
 * One-argument Kotlin function that routes by kind. Kind 0 passes a Context, a String extra and
 * the String input to m13.a, and MapperFunction wraps this kind for java.util.function use. Any
 * other kind passes a zu2, the loader callback object and the Throwable input to zu2.a.
 */
package adapters;

import android.content.Context;

import com.yandex.ads.ctv.banner.CoreCtvBannerAdLoader$loadAd$1;

import kotlin.jvm.functions.Function1;

import yads.m13;
import yads.zu2;

public final class StringLoaderFunction implements Function1 {
    public final int kind;
    public final Object context;
    public final Object extra;

    public StringLoaderFunction(int kind, Object context, Object extra) {
        this.kind = kind;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return m13.a((Context) context, (String) extra, (String) value);
            default:
                return zu2.a((zu2) context, (CoreCtvBannerAdLoader$loadAd$1) extra, (Throwable) value);
        }
    }
}
