/*
 * Holds an int selector that chooses the branch taken by a, invoke and the list check, alongside
 * arithmetic, path and string helpers. buildCacheKey prefers an explicit data-spec key over the
 * URI. fromBundle rebuilds a star rating from a Bundle, with sentinel defaults for missing keys.
 * getMessage returns a fixed text about a missing resource source. Three constructors fix the
 * selector to values that invoke tests.
 */
package androidx.compose.animation;

import android.os.Bundle;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.media3.common.FlagSet;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import model.MediaState;

import com.bytedance.sdk.openadsdk.sja.vd.qs;

import events.InitCallback;

import media.PlaybackEvents;
import media.RatingBase;
import media.StarScore;

import loading.LoadInfo;
import loading.MediaData;

import java.util.List;

import common.AdUnitController;

import yads.a21;
import yads.c03;
import yads.c31;
import yads.ck1;
import yads.e61;
import yads.fi1;
import yads.tf1;
import yads.xj1;
import yads.z95;

public final class g
        implements CacheKeyFactory,
                ListenerSet.IterationFinishedEvent,
                AdUnitController.Event,
                media.BundleConvertible.Creator,
                InitCallback.Event,
                z95,
                c03,
                logging.LazyMessage
{
    // Selects which of the merged behaviours this instance performs.
    public final int b;

    public g(int i)
    {
        this.b = i;
    }

    public static float b(float first, float second, float third, float fourth)
    {
        // e.g. b(2, 3, 1, 4) returns (2*3+1)*4 = 28 in float arithmetic.
        return (first * second + third) * fourth;
    }

    public static int c(int first, int second, int third, int fourth)
    {
        // Same formula in int arithmetic; overflow wraps silently.
        return (first * second + third) * fourth;
    }

    public static PathBuilder d(float startX, float startY, float endX, float endY)
    {
        // The path holds a single straight segment from the start point to the end point.
        PathBuilder builder = new PathBuilder();
        builder.moveTo(startX, startY);
        builder.lineTo(endX, endY);
        return builder;
    }

    public static qs e(String str)
    {
        qs config = new qs();
        config.vd(str);
        return config;
    }

    public static String f(int value, StringBuilder builder)
    {
        // Integer.toHexString gives lowercase digits with no prefix and treats negatives as
        // unsigned; e.g. 255 gives "ff" and -1 gives "ffffffff".
        builder.append(Integer.toHexString(value));
        return builder.toString();
    }

    public static String g(String prefix, String suffix)
    {
        return new StringBuilder(prefix).append(suffix).toString();
    }

    public static String h(StringBuilder builder, Object value, String suffix)
    {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static int i(int first, int second, int factor, int limit)
    {
        // e.g. i(10, 4, 3, 15) returns min(18, 15) = 15; a negative difference passes through
        // unclamped from below.
        return Math.min((first - second) * factor, limit);
    }

    @Override
    public boolean a(Object obj)
    {
        // Case 18 expects a Double; every other selector expects a Long.
        switch (this.b) {
            case 15:
                return a21.a(((Long) obj).longValue());
            case 16:
                return c31.a(((Long) obj).longValue());
            case 17:
                return ck1.a(((Long) obj).longValue());
            case 18:
                return e61.b(((Double) obj).doubleValue());
            default:
                return fi1.a(((Long) obj).longValue());
        }
    }

    @Override
    public String buildCacheKey(DataSpec dataSpec)
    {
        String str = dataSpec.key;
        // Two specs without keys but with the same URI get the same cache key.
        return str != null ? str : dataSpec.uri.toString();
    }

    @Override
    public media.BundleConvertible fromBundle(Bundle bundle)
    {
        // Rejects bundles whose type key is missing (read as -1) or differs from 2.
        common.Checks.checkArgument(bundle.getInt(RatingBase.TYPE_KEY, -1) == 2);
        int maxStars = bundle.getInt(StarScore.MAX_STARS_KEY, 5);
        float rating = bundle.getFloat(StarScore.RATING_KEY, -1.0f);
        // A missing rating reads as -1.0f, which selects the unrated constructor; the star count
        // defaults to 5.
        return rating == -1.0f ? new StarScore(maxStars) : new StarScore(maxStars, rating);
    }

    @Override
    public Object getMessage()
    {
        return "ResourceSource don't found. Set one of: html, xml";
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet)
    {
        // The only effect is the cast, which throws for a non-AnalyticsListener argument; the flag
        // set is not read.
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
    }

    public g(int i, analytics.AnalyticsCallback.EventTime eventTime, boolean value)
    {
        // Fixes the selector to 12, one of invoke's analytics branches.
        this.b = 12;
    }

    @Override
    public boolean a(List list)
    {
        // Selector 20 uses the first check; any other uses the second.
        switch (this.b) {
            case 20:
                return tf1.b(list);
            default:
                return xj1.b(list);
        }
    }

    @Override
    public void invoke(Object obj)
    {
        // Selector 10 forwards a seek-processed callback; 12 and 13 only cast to
        // AnalyticsCallback; any other only casts to StatsListener.
        switch (this.b) {
            case 10:
                ((PlaybackEvents.Listener) obj).onSeekProcessed();
                return;
            case 12:
                ((analytics.AnalyticsCallback) obj).getClass();
                return;
            case 13:
                ((analytics.AnalyticsCallback) obj).getClass();
                return;
            default:
                ((stats.StatsListener) obj).getClass();
                return;
        }
    }

    public g(analytics.AnalyticsCallback.EventTime eventTime, LoadInfo loadInfo, MediaData mediaData)
    {
        // Fixes the selector to 13, invoke's other analytics branch.
        this.b = 13;
    }

    public g(stats.StatsListener.EventTime eventTime, MediaState mediaState)
    {
        // Fixes the selector to 14, which invoke routes to its StatsListener default.
        this.b = 14;
    }
}
