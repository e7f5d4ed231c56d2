/*
 * Packs several unrelated one-argument callbacks into one Function1. The constructor captures kind
 * and two values, and invoke casts the argument and both captured values to the types its branch
 * expects. Kind 0 calls insert on the DAO's b with the captured WorkProgress. Kind 1 declares two
 * serializer descriptors. Kind 3 copies one Boolean into two places, and the other kinds delegate.
 * A kind paired with the wrong argument type fails with ClassCastException.
 */
package androidx.work.impl.model

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteConnection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import yads.dt0
import yads.qw0

/**
 * Function object that runs one of several captured bodies, picked by [kind].
 */
class MixedDispatchFunction(
	@JvmField val kind: Int,
	@JvmField val first: Any?,
	@JvmField val second: Any?
) : Function1<Any?, Any?> {
	override fun invoke(o: Any?): Any? {
		val second = this.second
		val first = this.first
		when (kind) {
			0 -> {
				val _connection = o as SQLiteConnection
				(first as WorkProgressDao_Impl).b.insert(_connection, second as WorkProgress)
				return Unit
			}
			1 -> {
				val builder = o as ClassSerialDescriptorBuilder
				// Element order fixes the descriptor's indices, so "first" is index 0 and "second"
				// is index 1.
				builder.element("first", (first as KSerializer<*>).descriptor)
				builder.element("second", (second as KSerializer<*>).descriptor)
				return Unit
			}
			2 -> {
				val ctx = o as Context
				val adState = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.n_2
				return (first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.v0)
						.invoke(ctx, adState) as View
			}
			3 -> {
				val value = o as Boolean
				(first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2).w.value = value
				@Suppress("UNCHECKED_CAST")
				(second as MutableState<Any?>).value = value
				return Unit
			}
			4 -> {
				val list = o as List<*>
				return dt0.a(first as Int?, second, list)
			}
			else -> {
				val doubleValue = o as Double
				return qw0.a(first as qw0, second as View, doubleValue)
			}
		}
	}
}
