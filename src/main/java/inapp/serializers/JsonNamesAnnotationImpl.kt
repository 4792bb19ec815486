/*
 * Keeps a names array and imitates a kotlinx JsonNames annotation in equals, hashCode, toString
 * and annotationType.
 */
package inapp.serializers

import kotlinx.serialization.json.JsonNames

class JsonNamesAnnotationImpl(val names: Array<String>) : Annotation {
    fun names(): Array<String> = names
    override fun equals(other: Any?): Boolean {
        if(other !is JsonNames){
            return false
        }
        return if(names().contentEquals(other.names)) {
            true
        }else{
            false
        }
    }

    override fun hashCode(): Int {
                // Applies the java.lang.annotation.Annotation hashCode rule for one member: 127
                // times the hash of "names", xored with the array's content hash.
                return 127 * "names".hashCode() xor names.contentHashCode()
            }

    override fun toString(): String {
        return "@kotlinx.serialization.json.JsonNames(names=${names.contentToString()})"
    }

    fun annotationType(): Class<out Annotation> { return JsonNames::class.java }
}
