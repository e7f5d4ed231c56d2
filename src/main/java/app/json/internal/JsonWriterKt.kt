/*
 * Encodes `value` with `serializer` into `writer`, using `dq.m_2` when `json.a.e` is set and
 * `dq.j_2` otherwise, then drives `dq.m0_2` in OBJ mode.
 */
package app.json.internal

internal fun <T> encodeToWriter(json: cq.b, writer: dq.a0_2, serializer: xp.j_2<T>, value: T) {
    val mode = dq.s0.OBJ
    val modeReuseCache = arrayOfNulls<cq.n_2>(dq.s0.i.size)
    val encoder = if (json.a.e) {
        dq.m_2(writer, json)
    } else {
        dq.j_2(
            writer
        )
    }
    dq.m0_2(
        encoder,
        json,
        mode,
        modeReuseCache
    ).O(serializer, value)
}
