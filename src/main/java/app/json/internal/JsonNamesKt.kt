/*
 * Looks up a descriptor element's index by name: a direct lookup first, then, when the config flag
 * `json.a.i` is set, a fallback through an alternative-names map built by
 * `buildAlternativeNamesMap`. That map is cached per descriptor in `json.c_3`, and the throwing
 * variant wraps the lookup.
 */
package app.json.internal

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder

internal val nameCache: dq.n_2.a_2<Map<String, Int>> = dq.n_2.a_2<Map<String, Int>>()

internal fun SerialDescriptor.getJsonNameIndex(json: cq.b, name: String): Int {
    json.a
    validateStructureKind(json)
    val index = getElementIndex(name)
    // Known names return at once; unknown names go on to the fallback only when `json.a.i` is
    // true.
    if (index != CompositeDecoder.UNKNOWN_NAME || !json.a.i) return index

    // Unknown names are resolved through the cached alternative-names map of this descriptor
    val defaultValue = { buildAlternativeNamesMap(json, this) }
    val cache = json.c_3
    // On a miss the map is built and stored in a nested map, keyed first by descriptor and then by
    // `nameCache`.
    var alternativeNames = cache.a(this, nameCache)
    if (alternativeNames == null) {
        alternativeNames = defaultValue()
        val descriptorMaps = cache.a
        var keyMap = descriptorMaps[this]
        if (keyMap == null) {
            keyMap = ConcurrentHashMap(2)
            descriptorMaps[this] = keyMap
        }
        keyMap[nameCache] = alternativeNames
    }
    // A name absent from the alternative map still yields UNKNOWN_NAME.
    return alternativeNames[name] ?: CompositeDecoder.UNKNOWN_NAME
}

internal fun SerialDescriptor.getJsonNameIndexOrThrow(json: cq.b, name: String, suffix: String): Int {
    val index = getJsonNameIndex(json, name)
    // For example, serialName "User", name "x" and an empty suffix give "User does not contain
    // element with name 'x'".
    if (index == CompositeDecoder.UNKNOWN_NAME) throw xp.i(serialName + " does not contain element with name '" + name + '\'' + suffix)
    return index
}

internal fun SerialDescriptor.hasJsonElementsIgnoringNamingStrategy(json: cq.b): Boolean {
    if (json.a.b) return true

    return annotations.any { it is cq.o_2 }
}

// Only reads the configuration for descriptors of this kind; nothing else happens.
internal fun SerialDescriptor.validateStructureKind(json: cq.b) {
    if (kind == zp.j_2.a_2) {
        json.a
    }
}
