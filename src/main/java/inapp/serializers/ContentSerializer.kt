/*
 * Converts the Content model to and from serialized form with kotlinx.serialization. The init
 * block builds an eleven-element descriptor once. serialize hands the writing of elements to
 * Content's write$Self, and deserialize reads them back either in fixed order or in whatever order
 * the format reports them. Each element read sets one bit in a mask, and that mask goes with the
 * decoded values to Content's seen0 constructor, so an absent element arrives as null (or false)
 * with its bit cleared. The JSON reader also accepts the keys content, content_metadata and
 * trigger_metadata for three elements, and it skips keys it does not know.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package inapp.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonNames

object ContentSerializer : kotlinx.serialization.internal.GeneratedSerializer<co.syvitro.opal.sdk.inapp.model.Content> {
  /**
   * Assigned once in init. Its element indices 0 to 10 are the same indices used by
   * childSerializers, by the deserialize branches and by the mask bits, so all four must change
   * together.
   */
  override final val descriptor: kotlinx.serialization.descriptors.SerialDescriptor

  init {
    // The count 11 must equal the number of addElement calls below. The second argument of each
    // call marks the element as optional (true) or required (false).
    val serialDesc = PluginGeneratedSerialDescriptor("co.syvitro.opal.sdk.inapp.model.Content", this, 11)
    serialDesc.addElement("audience", false)
    serialDesc.addElement("view", false)
    // pushAnnotation attaches to the element added last, so this JsonNames belongs to view and
    // must stay right after its addElement. The same holds for contentMeta and triggerMetadata
    // below.
    serialDesc.pushAnnotation(JsonNames("content"))
    serialDesc.addElement("contentMeta", false)
    serialDesc.pushAnnotation(JsonNames("content_metadata"))
    serialDesc.addElement("id", false)
    serialDesc.addElement("paused", true)
    serialDesc.addElement("priority", true)
    serialDesc.addElement("test", true)
    serialDesc.addElement("triggerMetadata", true)
    serialDesc.pushAnnotation(JsonNames("trigger_metadata"))
    serialDesc.addElement("frequency", true)
    serialDesc.addElement("version", false)
    serialDesc.addElement("trigger", true)
    // This is a class-level annotation: when decoding JSON, keys that match no element name or
    // alias are skipped instead of failing the decode.
    serialDesc.pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
    descriptor = serialDesc
  }

  /**
   * Returns one serializer per element, in index order. Nullable elements get .nullable wrappers,
   * while test, though optional, uses the plain Boolean serializer. The audience serializer is
   * read through .value from the lazy array held on Content.
   */
  override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>>  {
    val cachedSerializers = co.syvitro.opal.sdk.inapp.model.Content.`$childSerializers`
    return arrayOf(cachedSerializers[0].value, RootSerializer, ContentMetadataSerializer, StringSerializer, BooleanSerializer.nullable, IntSerializer.nullable, BooleanSerializer, TriggerMetaDataSerializer.nullable, FrequencySerializer.nullable, VersionSerializer, RemoteTriggerSerializer.nullable)
  }

  override fun serialize(encoder: Encoder, value: co.syvitro.opal.sdk.inapp.model.Content) {
    // write$Self emits the elements between beginStructure and endStructure, and both calls must
    // use the same descriptor.
    val output = encoder.beginStructure(descriptor)
    co.syvitro.opal.sdk.inapp.model.Content.`write$Self`(value, output, descriptor)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): co.syvitro.opal.sdk.inapp.model.Content {
    // Locals start as null, or as false for test, so any element that never appears in the input
    // keeps that starting value.
    var audience: co.syvitro.opal.sdk.inapp.model.Audience? = null
    var view: co.syvitro.opal.sdk.inapp.layout.Root? = null
    var contentMeta: co.syvitro.opal.sdk.inapp.model.ContentMetadata? = null
    var id: kotlin.String? = null
    var paused: kotlin.Boolean? = null
    var priority: kotlin.Int? = null
    var test: kotlin.Boolean = false
    var triggerMetadata: co.syvitro.opal.sdk.inapp.model.TriggerMetaData? = null
    var frequency: co.syvitro.opal.sdk.inapp.model.Frequency? = null
    var version: co.syvitro.opal.sdk.inapp.model.Version? = null
    var trigger: co.syvitro.opal.sdk.inapp.model.RemoteTrigger? = null
    // Bit n is set once element n has been read. For example, JSON holding only audience, view,
    // content_metadata, id and version gives 1+2+4+8+512 = 527.
    var bitMask0: kotlin.Int = 0
    val input = decoder.beginStructure(descriptor)
    val cachedSerializers = co.syvitro.opal.sdk.inapp.model.Content.`$childSerializers`
    // Formats that guarantee every element in descriptor order answer true. In that case all
    // eleven elements are read once in index order, and the mask ends as 2047.
    if (input.decodeSequentially()) {
      audience = input.decodeSerializableElement(descriptor, 0, cachedSerializers[0].value as kotlinx.serialization.DeserializationStrategy<co.syvitro.opal.sdk.inapp.model.Audience>, audience)
      bitMask0 = bitMask0 or 1
      view = input.decodeSerializableElement(descriptor, 1, RootSerializer, view)
      bitMask0 = bitMask0 or 2
      contentMeta = input.decodeSerializableElement(descriptor, 2, ContentMetadataSerializer, contentMeta)
      bitMask0 = bitMask0 or 4
      id = input.decodeStringElement(descriptor, 3)
      bitMask0 = bitMask0 or 8
      paused = input.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, paused)
      bitMask0 = bitMask0 or 16
      priority = input.decodeNullableSerializableElement(descriptor, 5, IntSerializer, priority)
      bitMask0 = bitMask0 or 32
      test = input.decodeBooleanElement(descriptor, 6)
      bitMask0 = bitMask0 or 64
      triggerMetadata = input.decodeNullableSerializableElement(descriptor, 7, TriggerMetaDataSerializer, triggerMetadata)
      bitMask0 = bitMask0 or 128
      frequency = input.decodeNullableSerializableElement(descriptor, 8, FrequencySerializer, frequency)
      bitMask0 = bitMask0 or 256
      version = input.decodeSerializableElement(descriptor, 9, VersionSerializer, version)
      bitMask0 = bitMask0 or 512
      trigger = input.decodeNullableSerializableElement(descriptor, 10, RemoteTriggerSerializer, trigger)
      bitMask0 = bitMask0 or 1024
    }
    else {
      var decoding: kotlin.Boolean = true
      while (decoding) {
        // Returns the index of the next element present, or DECODE_DONE at the end of the
        // structure. For JSON, the index can come from the element name or from one of its
        // JsonNames aliases.
        val index = input.decodeElementIndex(descriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> {
            decoding = false
          }
          0 -> {
            audience = input.decodeSerializableElement(descriptor, 0, cachedSerializers[0].value as kotlinx.serialization.DeserializationStrategy<co.syvitro.opal.sdk.inapp.model.Audience>, audience)
            bitMask0 = bitMask0 or 1
          }
          1 -> {
            view = input.decodeSerializableElement(descriptor, 1, RootSerializer, view)
            bitMask0 = bitMask0 or 2
          }
          2 -> {
            contentMeta = input.decodeSerializableElement(descriptor, 2, ContentMetadataSerializer, contentMeta)
            bitMask0 = bitMask0 or 4
          }
          3 -> {
            id = input.decodeStringElement(descriptor, 3)
            bitMask0 = bitMask0 or 8
          }
          4 -> {
            paused = input.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, paused)
            bitMask0 = bitMask0 or 16
          }
          5 -> {
            priority = input.decodeNullableSerializableElement(descriptor, 5, IntSerializer, priority)
            bitMask0 = bitMask0 or 32
          }
          6 -> {
            test = input.decodeBooleanElement(descriptor, 6)
            bitMask0 = bitMask0 or 64
          }
          7 -> {
            triggerMetadata = input.decodeNullableSerializableElement(descriptor, 7, TriggerMetaDataSerializer, triggerMetadata)
            bitMask0 = bitMask0 or 128
          }
          8 -> {
            frequency = input.decodeNullableSerializableElement(descriptor, 8, FrequencySerializer, frequency)
            bitMask0 = bitMask0 or 256
          }
          9 -> {
            version = input.decodeSerializableElement(descriptor, 9, VersionSerializer, version)
            bitMask0 = bitMask0 or 512
          }
          10 -> {
            trigger = input.decodeNullableSerializableElement(descriptor, 10, RemoteTriggerSerializer, trigger)
            bitMask0 = bitMask0 or 1024
          }
          else -> throw kotlinx.serialization.UnknownFieldException(index)
        }
      }
    }
    // Ends the read after the loop, so the decoder leaves the enclosing structure at the right
    // place.
    input.endStructure(descriptor)
    // The mask goes in as seen0 beside the values, which lets the constructor tell which elements
    // were present. contentMeta is handed over under the parameter name meta.
    return co.syvitro.opal.sdk.inapp.model.Content(seen0 = bitMask0, audience = audience, view = view, meta = contentMeta, id = id, paused = paused, priority = priority, test = test, triggerMetadata = triggerMetadata, frequency = frequency, version = version, trigger = trigger, serializationConstructorMarker = null)
  }
}
