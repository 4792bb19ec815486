/*
 * Acts as a JsonNames annotation object holding names. equals accepts another JsonNamesArrayCopy,
 * or a JsonNames whose names match element by element. hashCode mixes a fixed constant into the
 * array's content hash, and annotationType returns the JsonNames class.
 */
package inapp.serializers

import kotlinx.serialization.json.JsonNames

class JsonNamesArrayCopy(val names: Array<String>) : Annotation {

    override fun equals(other: Any?): Boolean {
        if (other is JsonNamesArrayCopy) return names.contentEquals(other.names)
        if (other !is kotlinx.serialization.json.JsonNames) {
            return false
        }
        if (!names.contentEquals(other.names)) {
            return false
        }
        return true
    }


    override fun hashCode(): Int {
        return 0x17afccb8 xor java.util.Arrays.hashCode(
            names
        )
    }

    override fun toString(): String {
        return "@kotlinx.serialization.json.JsonNames(${"names=" + names.contentToString()})"
    }

    fun annotationType(): Class<out Annotation> {
        return JsonNames::class.java
    }
}
