/*
 * On each call, resolves the owner view's context and returns MediaCache's object for it.
 */
package ui.media

import appcontext.ContextResolver
import mediacache.MediaCache

class ContextValueFunction(private val owner: MediaView) : () -> Any? {

    override fun invoke(): Any? {
        return MediaCache.obtain(ContextResolver.resolve(owner.context))
    }
}
