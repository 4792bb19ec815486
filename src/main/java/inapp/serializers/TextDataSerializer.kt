/*
 * Converts TextData to and from kotlinx.serialization structures of thirteen elements, each marked
 * optional. Serializing hands element writing to TextData's own write$Self. Deserializing reads
 * elements either in fixed index order or one by one by index. Each element read sets its bit in a
 * mask, and the mask is passed to the TextData constructor together with the values.
 * childSerializers lists the element serializers in the descriptor's index order, reusing
 * TextData's $childSerializers entries for the enum and list types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontFamily
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontStyle
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontWeight
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextAlign
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextDecoration
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextOverflow
import co.syvitro.opal.sdk.inapp.layout.text.TextData
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Properties and methods specific to how the type is serialized and/or deserialized.
 */
@kotlin.OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object TextDataSerializer : GeneratedSerializer<TextData> {
	/**
	 * Element indices 0 to 12 follow the order of the addElement calls below, and every other
	 * method here depends on that order. The true flag makes each element optional, so input may
	 * leave out any of them.
	 */
	override val descriptor: SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("co.syvitro.opal.sdk.inapp.layout.text.TextData", this, 13).apply {
		addElement("text", true)
		addElement("color", true)
		addElement("fontSize", true)
		addElement("fontStyle", true)
		addElement("fontWeight", true)
		addElement("fontFamily", true)
		addElement("letterSpacing", true)
		addElement("textDecoration", true)
		addElement("textAlign", true)
		addElement("lineHeight", true)
		addElement("overflow", true)
		addElement("softWrap", true)
		addElement("maxLines", true)
	}
	override fun childSerializers(): Array<KSerializer<*>> {
		// Index i must match descriptor element i. Every element is nullable except softWrap
		// (Boolean, 11) and maxLines (Int, 12). The entries for 3, 4, 5, 7, 8 and 10 come from
		// TextData's lazily held serializers through .value.
		return arrayOf(String.serializer().nullable, String.serializer().nullable, Float.serializer().nullable, TextData.`$childSerializers`[3].value.nullable, TextData.`$childSerializers`[4].value.nullable, TextData.`$childSerializers`[5].value.nullable, Float.serializer().nullable, TextData.`$childSerializers`[7].value.nullable, TextData.`$childSerializers`[8].value.nullable, Float.serializer().nullable, TextData.`$childSerializers`[10].value.nullable, Boolean.serializer(), Int.serializer())
	}
	override fun serialize(encoder: Encoder, value: TextData) {
		val output = encoder.beginStructure(descriptor)
		// beginStructure and endStructure bracket the write on the same descriptor that
		// deserialize reads with.
		TextData.`write$Self`(value, output, descriptor)
		output.endStructure(descriptor)
	}
	/**
	 * The casts of $childSerializers entries to specific DeserializationStrategy types are
	 * unchecked, and this suppression covers them.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): TextData {
		val seq = decoder.beginStructure(descriptor)
		// Bit i is set once element i has been read. For example, if only text and softWrap are
		// read, the mask is 0x1 or 0x800, which is 0x801 (2049).
		var bitMask1 = 0
		var text: String? = null
		var color: String? = null
		var fontSize: Float? = null
		var fontStyle: OPFontStyle? = null
		var fontWeight: OPFontWeight? = null
		var fontFamily: OPFontFamily? = null
		var letterSpacing: Float? = null
		var textDecoration: List<OPTextDecoration?>? = null
		var textAlign: OPTextAlign? = null
		var lineHeight: Float? = null
		var overflow: OPTextOverflow? = null
		// These two are non-null with no initial value, so each branch below must assign them
		// before the constructor call.
		var softWrap: Boolean
		var maxLines: Int
		// In sequential mode the decoder supplies every element in index order, so each one is
		// read directly without asking for indices.
		if (seq.decodeSequentially()) {
			text = seq.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
			color = seq.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
			fontSize = seq.decodeNullableSerializableElement(descriptor, 2, Float.serializer(), null)
			fontStyle = seq.decodeNullableSerializableElement(descriptor, 3, TextData.`$childSerializers`[3].value as DeserializationStrategy<OPFontStyle?>, null)
			fontWeight = seq.decodeNullableSerializableElement(descriptor, 4, TextData.`$childSerializers`[4].value as DeserializationStrategy<OPFontWeight?>, null)
			fontFamily = seq.decodeNullableSerializableElement(descriptor, 5, TextData.`$childSerializers`[5].value as DeserializationStrategy<OPFontFamily?>, null)
			letterSpacing = seq.decodeNullableSerializableElement(descriptor, 6, Float.serializer(), null)
			textDecoration = seq.decodeNullableSerializableElement(descriptor, 7, TextData.`$childSerializers`[7].value as DeserializationStrategy<List<OPTextDecoration?>?>, null)
			textAlign = seq.decodeNullableSerializableElement(descriptor, 8, TextData.`$childSerializers`[8].value as DeserializationStrategy<OPTextAlign?>, null)
			lineHeight = seq.decodeNullableSerializableElement(descriptor, 9, Float.serializer(), null)
			overflow = seq.decodeNullableSerializableElement(descriptor, 10, TextData.`$childSerializers`[10].value as DeserializationStrategy<OPTextOverflow?>, null)
			softWrap = seq.decodeBooleanElement(descriptor, 11)
			maxLines = seq.decodeIntElement(descriptor, 12)
			// 8191 is 2^13 − 1, which sets all thirteen bits because every element was read.
			bitMask1 = 8191
		} else {
			var readField: Boolean
			// These are placeholders for when softWrap or maxLines never appears. Their bits 0x800
			// and 0x1000 then stay clear in the mask.
			softWrap = false
			maxLines = 0
			readField = true
			while (readField) {
				// This returns the index of the next element present in the input, in whatever
				// order the input has them, or DECODE_DONE when none are left.
				val readElement: Int = seq.decodeElementIndex(descriptor)
				// Any index other than DECODE_DONE or 0 to 12 throws UnknownFieldException.
				when (readElement) {
					CompositeDecoder.DECODE_DONE -> readField = false
					0 -> {
						// The current value is passed as the previous value. If the same element
						// appears twice, the later read replaces it and the bit is simply set
						// again.
						text = seq.decodeNullableSerializableElement(descriptor, 0, String.serializer(), text)
						bitMask1 = bitMask1 or 0x1
					}
					1 -> {
						color = seq.decodeNullableSerializableElement(descriptor, 1, String.serializer(), color)
						bitMask1 = bitMask1 or 0x2
					}
					2 -> {
						fontSize = seq.decodeNullableSerializableElement(descriptor, 2, Float.serializer(), fontSize)
						bitMask1 = bitMask1 or 0x4
					}
					3 -> {
						fontStyle = seq.decodeNullableSerializableElement(descriptor, 3, TextData.`$childSerializers`[3].value as DeserializationStrategy<OPFontStyle?>, fontStyle)
						bitMask1 = bitMask1 or 0x8
					}
					4 -> {
						fontWeight = seq.decodeNullableSerializableElement(descriptor, 4, TextData.`$childSerializers`[4].value as DeserializationStrategy<OPFontWeight?>, fontWeight)
						bitMask1 = bitMask1 or 0x10
					}
					5 -> {
						fontFamily = seq.decodeNullableSerializableElement(descriptor, 5, TextData.`$childSerializers`[5].value as DeserializationStrategy<OPFontFamily?>, fontFamily)
						bitMask1 = bitMask1 or 0x20
					}
					6 -> {
						letterSpacing = seq.decodeNullableSerializableElement(descriptor, 6, Float.serializer(), letterSpacing)
						bitMask1 = bitMask1 or 0x40
					}
					7 -> {
						textDecoration = seq.decodeNullableSerializableElement(descriptor, 7, TextData.`$childSerializers`[7].value as DeserializationStrategy<List<OPTextDecoration?>?>, textDecoration)
						bitMask1 = bitMask1 or 0x80
					}
					8 -> {
						textAlign = seq.decodeNullableSerializableElement(descriptor, 8, TextData.`$childSerializers`[8].value as DeserializationStrategy<OPTextAlign?>, textAlign)
						bitMask1 = bitMask1 or 0x100
					}
					9 -> {
						lineHeight = seq.decodeNullableSerializableElement(descriptor, 9, Float.serializer(), lineHeight)
						bitMask1 = bitMask1 or 0x200
					}
					10 -> {
						overflow = seq.decodeNullableSerializableElement(descriptor, 10, TextData.`$childSerializers`[10].value as DeserializationStrategy<OPTextOverflow?>, overflow)
						bitMask1 = bitMask1 or 0x400
					}
					11 -> {
						// Primitive elements are read with no previous value, so a repeated
						// softWrap or maxLines keeps only the last value read.
						softWrap = seq.decodeBooleanElement(descriptor, 11)
						bitMask1 = bitMask1 or 0x800
					}
					12 -> {
						maxLines = seq.decodeIntElement(descriptor, 12)
						bitMask1 = bitMask1 or 0x1000
					}
					else -> throw kotlinx.serialization.UnknownFieldException(readElement)
				}
			}
		}
		// This must follow the last element read and closes the structure opened at the start of
		// the method.
		seq.endStructure(descriptor)
		// The constructor gets the presence mask first, then all thirteen values in descriptor
		// order, and finally null.
		return TextData(bitMask1, text, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, null)
	}
}
