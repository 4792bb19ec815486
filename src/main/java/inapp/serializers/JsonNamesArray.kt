/*
 * Acts as a JsonNames annotation object that carries names. equals matches another JsonNamesArray,
 * or any JsonNames with the same names in the same order. hashCode XORs a fixed constant with the
 * array's content hash, and annotationType reports JsonNames.
 */
package inapp.serializers

import kotlinx.serialization.json.JsonNames

class JsonNamesArray(val names: Array<String>) :
    Annotation {

    override fun equals(other: Any?): Boolean {
        if (other is JsonNamesArray) return names.contentEquals(other.names)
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
