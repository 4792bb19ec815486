package co.syvitro.opal.sdk.exception

/**
 * Unchecked, so callers need not declare it.
 */
open class TBOpalException(message: String) : RuntimeException(message)

/** Thrown when the core is used before Opal.start has opened the database. */
class TBOpalNotInitializedException : TBOpalException("OPAL is not initialized")
