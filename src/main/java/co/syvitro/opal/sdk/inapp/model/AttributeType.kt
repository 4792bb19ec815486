/*
 * Lists the four kinds of value an Attribute's type can name. @JsonNames adds the lower-case
 * spelling as an alternative JSON name beside each constant's own name.
 */
package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.AttributeTypeSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
enum class AttributeType : java.io.Serializable {
    @JsonNames("string")
    STRING,

    @JsonNames("number")
    NUMBER,

    @JsonNames("date")
    DATE,

    @JsonNames("boolean")
    BOOLEAN
    ;

    companion object {
        /**
         * This cache field is kept beside serializer(), which builds its serializer through
         * AttributeTypeSerializer rather than reading the field.
         */
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(AttributeType::class.java)

        fun serializer(): KSerializer<AttributeType> = AttributeTypeSerializer().serializer()
    }
}
