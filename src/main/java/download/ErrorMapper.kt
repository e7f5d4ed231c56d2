/*
 * Converts a network error into a failed Result carrying its throwable. It ignores the response,
 * logs nothing and exposes one shared instance.
 */
package download

import kotlin.jvm.functions.Function2
import app.http.NetworkResponse
import app.http.ThrowableHolder

internal class ErrorMapper : Function2<NetworkResponse?, ThrowableHolder, Result<Nothing>> {

    companion object {

        val instance = ErrorMapper()
    }

    override operator fun invoke(
        response: NetworkResponse?,
        networkError: ThrowableHolder
    ): Result<Nothing> = Result.failure(networkError.throwable)
}
