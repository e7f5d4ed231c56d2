/*
 * Raises a PlayerEvent by walking the circular node list stored under that event in listeners,
 * from head.b() until it returns to head. Each EventHandlerNode visited produces an exception. The
 * first one is kept and later ones are attached as suppressed, so the whole list is walked before
 * one combined exception is thrown.
 */
package util.events

import app.video.player.PlayerEvent
import concurrent.CopyOnWriteMap
import errors.ThrowableUtils
import handles.RegistrationHandle
import io.ktor.util.internal.LockFreeLinkedListNode
import io.ktor.util.internal.a_2

class EventRaiser {
    @JvmField
    val listeners = CopyOnWriteMap<PlayerEvent, a_2>()

    fun raise(definition: PlayerEvent) {
        var exception: Throwable? = null

        // An event with no registered entry returns quietly.
        val head = listeners.get(definition)
        if (head != null) {
            var node = head.b() as LockFreeLinkedListNode
            while (node != head) {
                if (node is EventHandlerNode) {
                    try {
                        // The node holds no handler, so casting it to a function fails.
                        throw NullPointerException("null cannot be cast to non-null type kotlin.Function1<T of io.ktor.events.Events.raise, kotlin.Unit>")
                    } catch (t: Throwable) {
                        // Collecting instead of throwing immediately visits every node; for
                        // example, three handler nodes end as one exception carrying two
                        // suppressed ones.
                        if (exception != null) {
                            ThrowableUtils.addSuppressed(exception, t)
                        } else {
                            exception = t
                        }
                    }
                }
                node = io.ktor.util.internal.b.a(node.b())
            }
        }

        // This throws only after the loop finishes, so no node is skipped because of an earlier
        // failure.
        if (exception != null) {
            throw exception
        }
    }

    class EventHandlerNode : LockFreeLinkedListNode(), RegistrationHandle
}
