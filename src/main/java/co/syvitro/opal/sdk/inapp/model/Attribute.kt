package co.syvitro.opal.sdk.inapp.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Fields are lateinit, so reading one that the JSON left unset throws
 * UninitializedPropertyAccessException.
 */
@Serializable
@JsonIgnoreUnknownKeys
class Attribute : java.io.Serializable {
    lateinit var type: AttributeType
    lateinit var key: String
    lateinit var operator: String
    lateinit var value: String
}
