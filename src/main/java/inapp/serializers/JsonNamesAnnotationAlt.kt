/*
 * Acts as a JsonNames annotation value built from names. Equality holds only against a JsonNames
 * with matching names in matching order, and toString prints the JsonNames class name.
 */
package inapp.serializers

class JsonNamesAnnotationAlt(val  names: kotlin.Array<kotlin.String>): Annotation {
  override fun equals(other: kotlin.Any?): kotlin.Boolean {
    if (other !is kotlinx.serialization.json.JsonNames) return false
    
    
    if (!names.contentEquals(other.names)) return false
    
    
    
    return true
  }

  override fun hashCode(): kotlin.Int {
    var result = 0
    
    // With result starting at 0, this equals (127 × "names".hashCode()) xor
    // names.contentHashCode(), which matches how annotations hash their single member.
    result = result xor "names".hashCode() * 127 xor names.contentHashCode()
    
    return result
  }

  override fun toString(): kotlin.String = buildString {
    append('@')
    append(kotlinx.serialization.json.JsonNames::class.java.canonicalName)
    append("(names=")
    append(names.contentToString())
    append(')')
  }
    fun annotationType(): Class<out Annotation>  = kotlinx.serialization.json.JsonNames::class.java
}
