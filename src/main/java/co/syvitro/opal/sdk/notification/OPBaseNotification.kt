package co.syvitro.opal.sdk.notification

/**
 * A notification the core hands to a kit: data holds the payload entries such as "+content".
 */
class OPBaseNotification(
    val id: String,
    val type: Type,
    val user: String?,
    val data: Map<String, String>,
    val contentType: Int
) {
    /**
     * Adding a constant breaks exhaustive when expressions over Type.
     */
    enum class Type { PUSH, IN_APP }
}
