@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package inapp.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

// What the serialization plugin would generate into the models, shared by their companions.

/**
 * An enum's `$cachedSerializer$delegate`: its constant names, each constant's @JsonNames aliases
 * and the enum's @JsonIgnoreUnknownKeys, read from the enum itself.
 */
fun <T : Enum<T>> enumSerializer(type: Class<T>): Lazy<KSerializer<Any>> = lazy {
    // enumConstants come in declaration order, so index i is the constant's ordinal.
    val values = type.enumConstants
    // The all-null names array keeps each constant's Kotlin name as its serial name.
    createAnnotatedEnumSerializer(
        type.name, values, arrayOfNulls(values.size),
        Array(values.size) { type.getField(values[it].name).getAnnotationsByType(JsonNames::class.java) as Array<Annotation> },
        type.getAnnotationsByType(JsonIgnoreUnknownKeys::class.java) as Array<Annotation>
    ) as KSerializer<Any>
}

/**
 * A model's `$childSerializers`: entry i lazily gives the serializer of element i that the
 * serializers read from it (null where none reads it).
 */
fun childSerializers(vararg entries: (() -> KSerializer<*>)?): Array<Lazy<KSerializer<Any>>> =
    Array(entries.size) { i -> lazy { entries[i]!!() as KSerializer<Any> } }

/**
 * A model's `write$Self`: writes values[j] as element from + j with the serializer's child
 * serializer, skipping an optional element still equal to defaults[j] unless the format encodes
 * defaults.
 */
fun CompositeEncoder.writeElements(
    desc: SerialDescriptor, serializer: GeneratedSerializer<*>, values: List<Any?>, defaults: List<Any?>, from: Int = 0
) {
    // Indexed by the absolute element i, not by j.
    val children = serializer.childSerializers()
    // defaults must be at least as long as values, or defaults[j] throws. Example: from = 2 puts
    // values[0] at element 2 and compares it with defaults[0].
    values.forEachIndexed { j, value ->
        val i = from + j
        // A required element is always written, even when it equals its default.
        if (!desc.isElementOptional(i) || value != defaults[j] || shouldEncodeElementDefault(desc, i)) {
            encodeSerializableElement(desc, i, children[i] as KSerializer<Any?>, value)
        }
    }
}
