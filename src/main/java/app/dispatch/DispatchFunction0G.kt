/*
 * Runs the call chosen by kind on the stored target, with two inline branches. Kind 2 returns a
 * disk cache shared through q_2.b, building it on first use. The fallback parses cache-control
 * directives from its target's f.
 */
package app.dispatch

import com.inmobi.media.Ll
import com.inmobi.media.S2
import com.inmobi.media.i3_2

import l.d

import okhttp3.CacheControl

import okio.Path.Companion.toOkioPath

import y.q_2

import yads.am2
import yads.fm2
import yads.iq5
import yads.kl2
import yads.pl2
import yads.ro0
import yads.sl2

class DispatchFunction0G(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Ll.h(target as Ll)
        1 -> i3_2.b(target as S2)
        2 -> {
            // Shared disk cache, created once under "image_cache" in the cache directory
            val context = (target as d.a_2).a
            // Locking q_2.a makes the null check and the store one step, so concurrent first calls
            // build only one cache.
            synchronized(q_2.a) {
                var cache = q_2.b
                if (cache == null) {
                    val builder = o.a_2.a_3()
                    val cacheDir = context.cacheDir ?: throw IllegalStateException("cacheDir == null")
                    // The directory is created if missing before the cache path is resolved under
                    // it.
                    cacheDir.mkdirs()
                    val file = vo.k_2.m(cacheDir, "image_cache")
                    builder.a = file.toOkioPath()
                    cache = builder.a()
                    q_2.b = cache
                }
                cache
            }
        }
        3 -> am2.s(target as am2)
        4 -> fm2.j(target as fm2)
        5 -> iq5.c(target as iq5)
        6 -> kl2.c(target as kl2)
        7 -> pl2.h(target as pl2)
        8 -> ro0.a(target as ro0)
        9 -> sl2.d(target as sl2)
        else -> CacheControl.parse((target as t.a_2).f)
    }
}
