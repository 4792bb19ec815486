/*
 * Holds a names array and presents itself like a kotlinx JsonNames annotation through equals,
 * hashCode, toString and annotationType.
 */
package inapp.serializers

import kotlinx.serialization.json.JsonNames

class JsonNamesAnnotationHolder(val names: Array<String>) : Annotation {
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
                // Uses the java.lang.annotation.Annotation hashCode rule for a single member: 127
                // times the member name's hash, xored with the array's content hash.
                return 127 * "names".hashCode() xor names.contentHashCode()
            }

    override fun toString(): String {
        return "@kotlinx.serialization.json.JsonNames(names=${names.contentToString()})"
    }

    fun annotationType(): Class<out Annotation> { return JsonNames::class.java }
}
