/*
 * Holds one int selector, fixed at construction, that decides which branch each interface method
 * runs. It also carries static helpers for merging protobuf StringValue messages, appending to a
 * StringBuilder, building a one-entry Kotlin map, opening a Compose group after running content,
 * and comparing text. apply either delegates or turns Cursor rows into a list of TransportContext
 * objects. fromBundle rebuilds a text layout spec from a Bundle, one key at a time. The selector
 * is final and is the only state the class keeps, so one instance always takes the same branches.
 */
package androidx.compose.animation;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Base64;

import androidx.arch.core.util.Function;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;

import com.applovin.impl.h5_2;
import com.bytedance.sdk.component.adexpress.dynamic.qsp.tsf;
import com.explorestack.protobuf.StringValue;

import persistence.SQLiteEventStore;

import events.InitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import transport.AdInstance;

import billing.BillingErrorListener;
import billing.BillingListener;

import common.AdUnitController;

import yads.c03;
import yads.dl1;
import yads.nf1;
import yads.o01;
import yads.px0;
import yads.r11;
import yads.vp1;
import yads.z95;

public final class a_2
        implements Function,
                SQLiteEventStore.RowMapper,
                AdUnitController.Event,
                InitCallback.Event,
                media.BundleConvertible.Creator,
                z95,
                c03,
                AdInstance
{
    // Selects which of the merged behaviours this instance performs.
    public final int b_4;

    /**
     * The value is stored as given; any selector not named in a switch below falls to that
     * switch's default branch.
     */
    public a_2(int i)
    {
        this.b_4 = i;
    }

    public static StringValue b(StringValue value, StringValue other)
    {
        // Starts from a copy of value and merges other over it, so fields set in other win;
        // buildPartial returns without an initialization check.
        return StringValue.newBuilder(value).mergeFrom(other).buildPartial();
    }

    /**
     * Mutates the caller's builder and returns its whole contents, not only the appended part;
     * e.g. a builder holding "a=" with value 5 and ';' returns "a=5;".
     */
    public static String c(StringBuilder builder, Object value, char suffix)
    {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static Map d(String key, String value)
    {
        // Kotlin mapOf with a single pair yields a read-only map with exactly one entry.
        return MapsKt.mapOf(new Pair<>(key, value));
    }

    public static void e(int changed, lambdas.TriFunction content, SkippableUpdater updater, Composer composer, int groupKey)
    {
        // The content lambda runs before the replaceable group opens, so whatever it emits lands
        // outside that group; the caller must later end the group this opens.
        content.invoke(updater, composer, changed);
        composer.startReplaceableGroup(groupKey);
    }

    public static boolean f(tsf node, String value)
    {
        // TextUtils.equals counts two nulls as equal, so a null value matches a node whose
        // looked-up string is null.
        return TextUtils.equals(node.oo().vd(), value);
    }

    @Override
    public boolean a(Object obj)
    {
        int id = this.b_4;
        // obj must be a Long or this cast throws ClassCastException; cases 10–12 also unbox it, so
        // a null argument throws NullPointerException before any delegate runs.
        Long l = (Long) obj;
        switch (id) {
            case 10:
                return dl1.b(l.longValue());
            case 11:
                return nf1.a(l.longValue());
            case 12:
                return o01.a(l.longValue());
            case 14:
                return r11.c(l);
            default:
                return vp1.a(l);
        }
    }

    @Override
    public Object apply(Object obj)
    {
        // Only selector 2 takes the delegating branch; every other selector treats the argument as
        // a Cursor.
        switch (this.b_4) {
            case 2:
                return com.applovin.impl.sdk.ad.b.u((h5_2) obj);
            default:
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                // Reads from the cursor's current position to its end and does not close it;
                // column 0 is never read.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(1);
                    if (string == null) {
                        // One row without a backend name aborts the whole mapping, and rows
                        // already collected are lost with the list.
                        throw new NullPointerException("Null backendName");
                    }
                    String string2 = cursor.getString(3);
                    // Column 2 is the priority code and column 3 optional Base64 extras decoded
                    // with flag 0 (DEFAULT); a null column gives null extras, not an empty array.
                    arrayList.add(new backend.TransportContext(string, string2 == null ? null : Base64.decode(string2, 0), priority.PriorityMapping.valueOf(cursor.getInt(2))));
                }
                return arrayList;
        }
    }

    @Override
    public media.BundleConvertible fromBundle(Bundle bundle)
    {
        // Each field is copied only when its key is present, so any absent key leaves the TextSpec
        // default untouched.
        text.TextLayoutHolder.TextSpec textSpec = new text.TextLayoutHolder.TextSpec();
        CharSequence charSequence = bundle.getCharSequence(text.TextLayoutHolder.TEXT_KEY);
        if (charSequence != null) {
            textSpec.text = charSequence;
        }
        Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(text.TextLayoutHolder.TEXT_ALIGNMENT_KEY);
        if (alignment != null) {
            textSpec.textAlignment = alignment;
        }
        Layout.Alignment alignment2 = (Layout.Alignment) bundle.getSerializable(text.TextLayoutHolder.MULTI_ROW_ALIGNMENT_KEY);
        if (alignment2 != null) {
            textSpec.multiRowAlignment = alignment2;
        }
        Bitmap bitmap = (Bitmap) bundle.getParcelable(text.TextLayoutHolder.BITMAP_KEY);
        if (bitmap != null) {
            textSpec.bitmap = bitmap;
        }
        String str = text.TextLayoutHolder.LINE_KEY;
        if (bundle.containsKey(str)) {
            String str2 = text.TextLayoutHolder.LINE_TYPE_KEY;
            // Line and line type are set together only when both keys exist; a bundle holding just
            // one leaves both at their defaults.
            if (bundle.containsKey(str2)) {
                float line = bundle.getFloat(str);
                int lineType = bundle.getInt(str2);
                textSpec.line = line;
                textSpec.lineType = lineType;
            }
        }
        String str3 = text.TextLayoutHolder.LINE_ANCHOR_KEY;
        if (bundle.containsKey(str3)) {
            textSpec.lineAnchor = bundle.getInt(str3);
        }
        String str4 = text.TextLayoutHolder.POSITION_KEY;
        if (bundle.containsKey(str4)) {
            textSpec.position = bundle.getFloat(str4);
        }
        String str5 = text.TextLayoutHolder.POSITION_ANCHOR_KEY;
        if (bundle.containsKey(str5)) {
            textSpec.positionAnchor = bundle.getInt(str5);
        }
        String str6 = text.TextLayoutHolder.TEXT_SIZE_KEY;
        if (bundle.containsKey(str6)) {
            String str7 = text.TextLayoutHolder.TEXT_SIZE_TYPE_KEY;
            // As with line, text size and its type are applied only as a pair.
            if (bundle.containsKey(str7)) {
                float textSize = bundle.getFloat(str6);
                int textSizeType = bundle.getInt(str7);
                textSpec.textSize = textSize;
                textSpec.textSizeType = textSizeType;
            }
        }
        String str8 = text.TextLayoutHolder.SIZE_KEY;
        if (bundle.containsKey(str8)) {
            textSpec.size = bundle.getFloat(str8);
        }
        String str9 = text.TextLayoutHolder.BITMAP_HEIGHT_KEY;
        if (bundle.containsKey(str9)) {
            textSpec.bitmapHeight = bundle.getFloat(str9);
        }
        String str10 = text.TextLayoutHolder.WINDOW_COLOR_KEY;
        if (bundle.containsKey(str10)) {
            textSpec.windowColor = bundle.getInt(str10);
            textSpec.windowColorSet = true;
        }
        // The explicit flag overrides the color key: with a color present but the flag missing or
        // false, the color is stored yet windowColorSet ends false.
        if (!bundle.getBoolean(text.TextLayoutHolder.WINDOW_COLOR_SET_KEY, false)) {
            textSpec.windowColorSet = false;
        }
        String str11 = text.TextLayoutHolder.VERTICAL_TYPE_KEY;
        if (bundle.containsKey(str11)) {
            textSpec.verticalType = bundle.getInt(str11);
        }
        String str12 = text.TextLayoutHolder.SHEAR_DEGREES_KEY;
        if (bundle.containsKey(str12)) {
            textSpec.shearDegrees = bundle.getFloat(str12);
        }
        return textSpec.build();
    }

    @Override
    public void invoke(Object obj)
    {
        // Selector 6 casts to AnalyticsCallback, any other to StatsListener; the getClass result
        // is discarded, so the only effect is an exception for a null or wrongly typed argument.
        switch (this.b_4) {
            case 6:
                ((analytics.AnalyticsCallback) obj).getClass();
                return;
            default:
                ((stats.StatsListener) obj).getClass();
                return;
        }
    }

    public a_2(analytics.AnalyticsCallback.EventTime eventTime, int i)
    {
        // Fixes the selector to 6, the value invoke tests for its analytics branch.
        this.b_4 = 6;
    }

    @Override
    public boolean a(List list)
    {
        return px0.a(list);
    }

    public a_2(stats.StatsListener.EventTime eventTime, BillingErrorListener errorListener, BillingListener listener, int i)
    {
        // Fixes the selector to 8, which invoke handles in its default, StatsListener branch.
        this.b_4 = 8;
    }

    @Override
    public void onError(Exception exc)
    {
    }
}
