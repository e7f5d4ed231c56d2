/*
 * Each branch casts target to the type its kind expects. It then returns a helper's result, or
 * performs a side effect and returns Unit. A target of the wrong type for its kind throws
 * ClassCastException.
 */
package androidx.room

import android.content.Context

import com.inmobi.media.Ll
import com.inmobi.media.Sn
import com.inmobi.media.l1_2
import com.moloco.sdk.internal.publisher.d1_2

import values.ValueFactory

import kotlin.jvm.internal.Ref

import yads.am2
import yads.dm2
import yads.jl2
import yads.po0
import yads.qb0
import yads.rl2
import yads.tl2
import yads.ul2
import yads.xq5

// Runs one of several argument-less callbacks, chosen by kind, against target.
class g(val target: Any?, val kind: Int) :
    kotlin.jvm.functions.Function0<Any?> {

  override fun invoke(): Any? {
    when (kind) {
      0 -> {
        (target as InvalidationTracker).h?.decrementCountAndScheduleClose()
        // In kind 0 the safe call skips decrementCountAndScheduleClose when h is null, and Unit is
        // returned either way.
        return Unit
      }
      1 -> {
        return ValueFactory.create((target as com.moloco.sdk.internal.ilrd.provider.e_2).f)
      }
      2 -> {
        return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.w_2.a(target as Context)
      }
      3 -> {
        (target as d1_2).a()
        // Kind 3 runs a call purely for its effect, so the caller gets Unit rather than a result.
        return Unit
      }
      4 -> {
        return Ll.j(target as Ll)
      }
      5 -> {
        return Sn.a(target as Sn)
      }
      6 -> {
        return l1_2.e(target as l1_2)
      }
      7 -> {
        return am2.d(target as am2)
      }
      8 -> {
        return dm2.i(target as dm2)
      }
      9 -> {
        return jl2.a(target as jl2)
      }
      10 -> {
        return po0.u(target as po0)
      }
      11 -> {
        return qb0.a(target as qb0)
      }
      12 -> {
        return rl2.a(target as rl2)
      }
      13 -> {
        return tl2.c(target as tl2)
      }
      14 -> {
        // Kind 14 expects a Ref.ObjectRef as target, not an instance of ul2 itself.
        return ul2.b(target as Ref.ObjectRef<*>)
      }
      else -> {
        // Kind 15 and every other unlisted value land here.
        return xq5.b(target as xq5)
      }
    }
  }
}
