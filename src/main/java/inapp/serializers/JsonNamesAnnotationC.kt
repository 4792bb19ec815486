package inapp.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonNames

// Creates a @JsonNames instance that can be attached to a serial descriptor element.
@OptIn(ExperimentalSerializationApi::class)
@Suppress("FunctionName")
fun JsonNamesAnnotationC(names: Array<String>): JsonNames = JsonNames(*names)
