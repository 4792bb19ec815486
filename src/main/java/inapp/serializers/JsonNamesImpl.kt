/*
 * Builds a JsonNames annotation value at runtime: annotationType reports JsonNames, equality
 * compares only the names arrays against any JsonNames, and hashCode combines a fixed constant
 * with the array hash.
 */
package inapp.serializers

import kotlinx.serialization.json.JsonNames

internal class JsonNamesImpl(val names: Array<String>): Annotation {
    fun names(): Array<String> = names
    override fun equals(other: Any?): Boolean {
        if (other !is JsonNames) return false
        if (!java.util.Arrays.equals(names(), other.names)) return false
        return true
    }
    override fun hashCode(): Int = 0x17afccb8 xor java.util.Arrays.hashCode(names)
    override fun toString(): String = "@kotlinx.serialization.json.JsonNames(names=${java.util.Arrays.toString(names)})"
    fun annotationType(): Class<out Annotation> = JsonNames::class.java
}
