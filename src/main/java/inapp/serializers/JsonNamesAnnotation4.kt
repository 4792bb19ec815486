package inapp.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonNames

/**
 * Creates a [JsonNames] annotation instance holding the given alternative names.
 */
@OptIn(ExperimentalSerializationApi::class)
internal fun JsonNamesAnnotation4(names: Array<String>): JsonNames = JsonNames(*names)
