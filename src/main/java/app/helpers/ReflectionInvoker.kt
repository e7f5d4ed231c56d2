/*
 * Calls a possibly non-public method by reflection on a PackageManager target, looking it up first
 * on the given class and then on each superclass in turn until a lookup and call succeed.
 */
package app.helpers

import android.content.pm.PackageManager

object ReflectionInvoker {
    @Throws(
        NoSuchFieldException::class,
        IllegalAccessException::class,
        IllegalArgumentException::class,
        SecurityException::class
    )
    fun Class<*>.invokeDeclaredMethod(
        methodName: String,
        parameterTypes: Array<Class<*>>,
        parameterObjects: Array<Any>,
        target: PackageManager?,
    ): Any? {
        val method = getDeclaredMethod(methodName, *parameterTypes)
        // Lifts access checks so private or protected declared methods can be called.
        method.isAccessible = true
        // A null target only works for static methods; a void method yields null.
        return method.invoke(target, *parameterObjects)
    }

    fun Class<*>.invokeWithSuperclassFallback(
        methodName: String,
        parameterTypes: Array<Class<*>>,
        parameterObjects: Array<Any>,
        target: PackageManager?,
    ): Any? {
        return try {
            invokeDeclaredMethod(
                methodName = methodName,
                parameterTypes = parameterTypes,
                parameterObjects = parameterObjects,
                target = target
            )
        } catch (_: Throwable) {
            // Any failure, including an exception thrown by the invoked method itself, moves the
            // search up one class; past Object the superclass is null, so the result is null.
            superclass?.invokeWithSuperclassFallback(
                methodName = methodName,
                parameterTypes = parameterTypes,
                parameterObjects = parameterObjects,
                target = target
            )
        }
    }
}
