/*
 * Holds an array of names and mirrors the JsonNames annotation. annotationType reports JsonNames,
 * toString prints in that annotation's form, and equals compares array contents against a
 * JsonNames instance. hashCode mixes a fixed seed with the names' content hash.
 */
package inapp.serializers

import kotlinx.serialization.json.JsonNames

public class JsonNamesAnnotationFour(
    public val names: Array<String>,
) : Annotation {
    fun names(): Array<String> = names

    override fun equals(other: Any?): Boolean {
        if (other !is JsonNames) return false
        if (!names().contentEquals(other.names)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = 0x17afccb8
        result = result xor names.contentHashCode()
        return result
    }

    override fun toString(): String {
      return "@kotlinx.serialization.json.JsonNames(names=" + names.contentToString() + ")"}

    fun annotationType(): Class<out Annotation> = JsonNames::class.java
}
