/*
 * Runs the call chosen by kind on the stored target; kind 1 instead builds a memory cache from a
 * context. It sizes a strong cache as a share of the memory class, builds it over a fresh e_2
 * instance, and returns both wrapped in coil.memory.c.
 */
package app.dispatch

import android.app.ActivityManager

import androidx.core.content.ContextCompat

import coil.memory.e_2
import coil.memory.f

import com.inmobi.media.Ll

import l.d

import yads.f93
import yads.fm2
import yads.jl2
import yads.po0
import yads.rd0
import yads.sl2
import yads.tl2
import yads.yg_2
import yads.zl2

class DispatchFunction0E(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Ll.l(target as Ll)
        1 -> {
            // Memory cache sized as a share of the app's memory class (smaller on low-RAM devices)
            val context = (target as d.a_2).a
            // Stays at 0.2 when the ActivityManager lookup throws.
            var percent = 0.2
            try {
                val manager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                if (manager.isLowRamDevice) {
                    percent = 0.15
                }
            } catch (e: Exception) {
            }
            val weakCache = e_2()
            val maxSize: Int
            if (percent > 0.0) {
                // Used as is when the lookup below fails.
                var memoryClass = 256
                try {
                    val manager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                    memoryClass = if ((context.applicationInfo.flags and 0x100000) != 0) manager.largeMemoryClass
                    else manager.memoryClass
                } catch (e: Exception) {
                }
                val kilobyte = 1024.0
                // The memory class is in megabytes, so 0.2 × 256 × 1024 × 1024 gives 53,687,091
                // bytes after truncation.
                maxSize = (percent * memoryClass * kilobyte * kilobyte).toInt()
            } else {
                maxSize = 0
            }
            // A positive size selects coil.memory.d bounded by maxSize; a size of 0 selects
            // coil.memory.a_2, which takes no size.
            val strongCache: f = if (maxSize > 0) coil.memory.d(maxSize, weakCache) else coil.memory.a_2(weakCache)
            coil.memory.c(strongCache, weakCache)
        }
        2 -> f93.a(target as f93)
        3 -> fm2.a(target as fm2)
        4 -> jl2.f(target as jl2)
        5 -> po0.F(target as po0)
        6 -> rd0.p(target as rd0)
        7 -> sl2.c(target as sl2)
        8 -> tl2.b(target as tl2)
        9 -> yg_2.a(target as yg_2)
        else -> zl2.i(target as zl2)
    }
}
