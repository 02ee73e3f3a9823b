/* Stand-in for the Expo module runtime: an exception that carries a code for JS. */
package expo.modules.kotlin.exception

open class CodedException(val code: String, message: String?, cause: Throwable?) :
    Exception(message, cause)
