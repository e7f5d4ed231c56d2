/*
 * Implements several single-method interfaces on one object holding a target and a kind, so one
 * instance can act as extractor factory, database helper factory, position supplier, track score
 * function or listener. Only get_2 reads kind; every other method casts the target to its own
 * expected type whatever the kind. The second createExtractors overload and the three setters
 * forward this same instance to static helpers in c, so those helpers see the same target.
 */
package androidx.media3.common

import android.content.Context
import android.net.Uri

import androidx.arch.core.util.Function
import androidx.core.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.c
import androidx.media3.extractor.mp4.Mp4Extractor
import androidx.media3.extractor.text.SubtitleParser
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

import com.applovin.impl.h5_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.norvomex.firebase.FBAuth
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler
import com.pubmatic.sdk.common.utility.POBTimeoutHandler

import io.bidmachine.NetworkAdUnit

// Shared callback holder; kind selects the message returned by get_2.
class j_2(@JvmField val self: Any?,
    @JvmField val kind: Int) :
    SimpleBasePlayer.PositionSupplier, ListenerSet.IterationFinishedEvent<Any?>,
    ExtractorsFactory, SupportSQLiteOpenHelper.Factory, Function<Any?, Any?>,
    OnCompleteListener<Any?>,
    POBTimeoutHandler.POBTimeoutHandlerListener,
    qm.b,
    dm.o_2,
    z6.r_2.f {
    /**
     * Builds a fresh configuration on the target Context that carries over only the incoming name
     * and callback, so any other setting in the given configuration is dropped, and turns on the
     * no-backup directory and data loss on recovery.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val builder = SupportSQLiteOpenHelper.Configuration.builder(self as Context)
        builder.name(configuration.name).callback(configuration.callback).noBackupDirectory(true)
            .allowDataLossOnRecovery(true)
        return FrameworkSQLiteOpenHelperFactory().create(builder.build())
    }
    /**
     * Each call returns a new one-element array holding a fresh Mp4Extractor, whose subtitle
     * parser factory is the target and may be null.
     */
    override fun createExtractors(): Array<Extractor> = arrayOf(
        Mp4Extractor(self as SubtitleParser.Factory?))
    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> =
        c.a(this, uri, responseHeaders)
    /**
     * The Boolean is cast but not read; every call reaches n() on the target.
     */
    override fun d(a: Any?) {
        a as Boolean?
        (self as ok.k_2).n()
    }
    /**
     * Any Throwable reported here is dropped.
     */
    override fun b(throwable: Throwable) {}
    override fun apply(a: Any?): Any? = com.applovin.impl.sdk.ad.b.a(
        self as i?, a as h5_2?)

    override fun execute(a: Any?) { dm.n_2.a(this, a) }
    override fun experimentalSetCodecsToParseWithinGopSampleDependencies(flags: Int): ExtractorsFactory =
        c.b(this, flags)
    override fun experimentalSetTextTrackTranscodingEnabled(textTrackTranscodingEnabled: Boolean): ExtractorsFactory =
        c.c(this, textTrackTranscodingEnabled)
    /**
     * Reads the target player's content position on every call, so the value is current rather
     * than cached.
     */
    override fun get(): Long = (self as Player).contentPosition
    /**
     * Kinds 8 and 9 build messages from a String target and from the d and e fields of a jh.d.a_2
     * target; any other kind expects a NetworkAdUnit and wraps its id in the fixed failure
     * message.
     */
    override fun get_2(): Any? = if (kind == 8) "BidTokenId from bidPayload - " +
            (self as String?)
    else if (kind == 9) (self as jh.d.a_2).let { "${it.d} (${it.e}) - " +
            "Header bidding collect fail: timeout" }
    else android.support.v4.media.i.g("Fail to load rewarded (Can't find reserved GAMAd by network ad unit id - ",
            (self as NetworkAdUnit).id, ")")
    /**
     * Scores 1 only when info.b equals format.m or the name from z6.r_2.b(format) and
     * info.c(format, false) is also true; otherwise 0. For example, a matching name with c
     * returning false scores 0, and because of short-circuiting c is called only after a name
     * matches.
     */
    override fun getScore(a: Any?): Int {
        val info = a as z6.n_2
        val format = self as h6.j0
        val m = format.m
        val name: String = info.b
        if ((name == m || name == z6.r_2.b(format)) &&
            info.c(format, false)) return 1
        return 0
    }
    /**
     * Wraps the flag set in Player.Events and reports it to the listener with the target player as
     * the source.
     */
    override fun invoke(a: Any?, set: FlagSet) {
        (a as Player.Listener).onEvents((self as SimpleBasePlayer), Player.Events(set))
    }
    override fun onComplete(task: Task<Any?>) {
        FBAuth.s(self as Consumer<*>?, task)
    }

    override fun onTimeout() { POBCTAOverlayHandler.c(self as POBCTAOverlayHandler?) }
    override fun setSubtitleParserFactory(subtitleParserFactory: SubtitleParser.Factory): ExtractorsFactory =
        c.d(this, subtitleParserFactory)
}
