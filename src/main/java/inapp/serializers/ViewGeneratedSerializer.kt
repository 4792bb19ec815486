/*
 * Converts OPView layout nodes to and from kotlinx.serialization formats through a descriptor with
 * 19 elements, of which only viewType is registered as required. The descriptor fixes each
 * element's index, and childSerializers supplies the serializer for each index in the same order.
 * serialize hands writing to OPView.`write$Self` with that descriptor. deserialize reads elements
 * by index into locals, tracks the seen indices in a bit mask, and passes mask and values to the
 * OPView constructor. The file-level suppression opens kotlinx.serialization's internal classes to
 * this file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.layout.Background
import co.syvitro.opal.sdk.inapp.layout.OPView
import co.syvitro.opal.sdk.inapp.layout.button.ButtonData
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPAlignment
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPArrangement
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPViewType
import co.syvitro.opal.sdk.inapp.layout.image.ImageData
import co.syvitro.opal.sdk.inapp.layout.text.TextData
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.FloatArraySerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object ViewGeneratedSerializer : GeneratedSerializer<OPView> {
    /**
     * Initialised once with this object. The descriptor later asks childSerializers for its
     * element descriptors by index, so the addElement order below and the array order in
     * childSerializers must stay identical.
     */
    override val descriptor: SerialDescriptor = run {
        // Must equal the number of addElement calls that follow.
        val elementsCount = 19
        val serialName = "co.syvitro.opal.sdk.inapp.layout.OPView"
        val generatedSerialDescriptor = PluginGeneratedSerialDescriptor(
            serialName,
            this,
            elementsCount
        )
        // false marks viewType as not optional; all 18 elements after it pass true and are
        // optional.
        generatedSerialDescriptor.addElement("viewType", false)
        generatedSerialDescriptor.addElement("background", true)
        generatedSerialDescriptor.addElement("children", true)
        generatedSerialDescriptor.addElement("isSpacer", true)
        generatedSerialDescriptor.addElement("isContent", true)
        generatedSerialDescriptor.addElement("isSafe", true)
        generatedSerialDescriptor.addElement("padding", true)
        generatedSerialDescriptor.addElement("width", true)
        generatedSerialDescriptor.addElement("maxWidth", true)
        generatedSerialDescriptor.addElement("height", true)
        generatedSerialDescriptor.addElement("maxHeight", true)
        generatedSerialDescriptor.addElement("imageData", true)
        generatedSerialDescriptor.addElement("textData", true)
        generatedSerialDescriptor.addElement("buttonData", true)
        generatedSerialDescriptor.addElement("aspectRatio", true)
        generatedSerialDescriptor.addElement("elevation", true)
        generatedSerialDescriptor.addElement("cornerRadius", true)
        generatedSerialDescriptor.addElement("alignment", true)
        generatedSerialDescriptor.addElement("arrangement", true)
        // Under the JSON format, keys with no element here are skipped rather than failing the
        // decode.
        generatedSerialDescriptor.pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
        generatedSerialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries 0, 2, 17 and 18 come from OPView's own table, read through each entry's value;
        // the rest are chosen directly here.
        val childSerializers = OPView.`$childSerializers`
        // The order is viewType, background, children, the three booleans, padding, four size
        // values, imageData, textData, buttonData, aspectRatio, elevation, cornerRadius,
        // alignment, arrangement. Apart from viewType, the three booleans are the only
        // non-nullable serializers.
        return arrayOf(
            childSerializers[0].value as KSerializer<*>,
            // background
            BackgroundSerializer.nullable,
            // children
            (childSerializers[2].value as KSerializer<Any>).nullable,
            // isSpacer
            BooleanSerializer,
            // isContent
            BooleanSerializer,
            // isSafe
            BooleanSerializer,
            // padding
            FloatArraySerializer.nullable,
            // width
            FloatSerializer.nullable,
            // maxWidth
            FloatSerializer.nullable,
            // height
            FloatSerializer.nullable,
            // maxHeight
            FloatSerializer.nullable,
            // imageData
            ImageDataSerializer.nullable,
            // textData
            TextDataSerializer.nullable,
            // buttonData
            ButtonDataSerializer.nullable,
            // aspectRatio
            FloatSerializer.nullable,
            // elevation
            FloatSerializer.nullable,
            // cornerRadius
            FloatArraySerializer.nullable,
            // alignment
            (childSerializers[17].value as KSerializer<Any>).nullable,
            // arrangement
            (childSerializers[18].value as KSerializer<Any>).nullable
        )
    }

    override fun serialize(encoder: Encoder, value: OPView) {
        val output = encoder.beginStructure(descriptor)
        // The same descriptor is passed, so OPView.`write$Self` writes each element under the
        // index registered here.
        OPView.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): OPView {
        // The booleans start false and stay false when their keys are absent. Only bits 8, 16 and
        // 32 of the mask show whether they were actually read.
        var isSpacer = false
        var isContent = false
        var isSafe = false
        val childSerializers = OPView.`$childSerializers`
        var hasNext: Boolean
        // A local copy, so every element read below names the same descriptor object that
        // beginStructure received.
        val descriptor: SerialDescriptor = this.descriptor
        var viewType: OPViewType? = null
        var background: Background? = null
        // Read through OPView's table entry 2 as a list of OPView, so nested nodes are decoded as
        // OPView again.
        var children: ArrayList<OPView>? = null

        var padding: FloatArray? = null
        var width: Float? = null
        var maxWidth: Float? = null
        var height: Float? = null
        var maxHeight: Float? = null
        var imageData: ImageData? = null
        var textData: TextData? = null
        var buttonData: ButtonData? = null
        var aspectRatio: Float? = null
        var elevation: Float? = null
        var cornerRadius: FloatArray? = null
        var alignment: OPAlignment? = null
        var arrangement: OPArrangement? = null
        // one bit per element index that was present in the input
        var bitMask0 = 0
        val input = decoder.beginStructure(descriptor)

        // A format that answers true promises all 19 elements in index order. Each is read once,
        // and the mask becomes 524287, which is 2 to the 19th minus 1, with all 19 low bits set.
        if (input.decodeSequentially()) {
            bitMask0 = 524287
            // Each call passes the current local as the previous value, and on this path it is
            // still null.
            viewType = input.decodeSerializableElement(
                descriptor,
                0,
                childSerializers[0].value as DeserializationStrategy<OPViewType>,
                viewType
            )
            background = input.decodeNullableSerializableElement(
                descriptor,
                1,
                BackgroundSerializer,
                background
            )
            children = input.decodeNullableSerializableElement(
                descriptor,
                2,
                childSerializers[2].value as DeserializationStrategy<ArrayList<OPView>?>,
                children
            )
            // Booleans use the primitive reader, which takes no serializer and no previous value.
            isSpacer = input.decodeBooleanElement(descriptor, 3)
            isContent = input.decodeBooleanElement(descriptor, 4)
            isSafe = input.decodeBooleanElement(descriptor, 5)
            padding = input.decodeNullableSerializableElement(
                descriptor,
                6,
                FloatArraySerializer,
                padding
            )
            width = input.decodeNullableSerializableElement(
                descriptor,
                7,
                FloatSerializer,
                width
            )
            maxWidth = input.decodeNullableSerializableElement(
                descriptor,
                8,
                FloatSerializer,
                maxWidth
            )
            height = input.decodeNullableSerializableElement(
                descriptor,
                9,
                FloatSerializer,
                height
            )
            maxHeight = input.decodeNullableSerializableElement(
                descriptor,
                10,
                FloatSerializer,
                maxHeight
            )
            imageData = input.decodeNullableSerializableElement(
                descriptor,
                11,
                ImageDataSerializer,
                imageData
            )
            textData = input.decodeNullableSerializableElement(
                descriptor,
                12,
                TextDataSerializer,
                textData
            )
            buttonData = input.decodeNullableSerializableElement(
                descriptor,
                13,
                ButtonDataSerializer,
                buttonData
            )
            aspectRatio = input.decodeNullableSerializableElement(
                descriptor,
                14,
                FloatSerializer,
                aspectRatio
            )
            elevation = input.decodeNullableSerializableElement(
                descriptor,
                15,
                FloatSerializer,
                elevation
            )
            cornerRadius = input.decodeNullableSerializableElement(
                descriptor,
                16,
                FloatArraySerializer,
                cornerRadius
            )
            alignment = input.decodeNullableSerializableElement(
                descriptor,
                17,
                childSerializers[17].value as DeserializationStrategy<OPAlignment>,
                alignment
            )
            arrangement = input.decodeNullableSerializableElement(
                descriptor, 18, childSerializers[18].value as DeserializationStrategy<OPArrangement>,
                arrangement
            )
        } else {
            hasNext = true
            while (hasNext) {
                // Elements may come in any order or be missing. Index i sets bit 1 shl i, so input
                // with only viewType, children and width gives 1 or 4 or 128, which is 133.
                when (val index = input.decodeElementIndex(descriptor)) {
                    // DECODE_DONE is the only exit. A repeated key is decoded again with the
                    // earlier value passed in, and whatever that read returns replaces the local.
                    CompositeDecoder.DECODE_DONE -> hasNext = false
                    0 -> {
                        bitMask0 = bitMask0 or 1
                        viewType = input.decodeSerializableElement(
                            descriptor,
                            0,
                            childSerializers[0].value as DeserializationStrategy<OPViewType>,
                            viewType
                        )
                    }

                    1 -> {
                        bitMask0 = bitMask0 or 2
                        // background goes through BackgroundSerializer, which keeps its own
                        // four-bit mask inside that call.
                        background = input.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            BackgroundSerializer,
                            background
                        )
                    }

                    2 -> {
                        bitMask0 = bitMask0 or 4
                        children = input.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            childSerializers[2].value as DeserializationStrategy<ArrayList<OPView>?>,
                            children
                        )
                    }

                    // Bit 8 records that isSpacer was read, so a decoded false can be told apart
                    // from the starting false.
                    3 -> {
                        isSpacer = input.decodeBooleanElement(
                            descriptor, 3
                        )
                        bitMask0 = bitMask0 or 8
                    }

                    4 -> {
                        isContent = input.decodeBooleanElement(
                            descriptor, 4
                        )
                        bitMask0 = bitMask0 or 16
                    }

                    5 -> {
                        isSafe = input.decodeBooleanElement(
                            descriptor, 5
                        )
                        bitMask0 = bitMask0 or 32
                    }

                    6 -> {
                        // padding and cornerRadius are read as whole FloatArray values. An
                        // explicit null stores null but still sets the bit, because the bit is
                        // ORed in before the read.
                        bitMask0 = bitMask0 or 64
                        padding = input.decodeNullableSerializableElement(
                            descriptor,
                            6,
                            FloatArraySerializer,
                            padding
                        )
                    }

                    7 -> {
                        // width, maxWidth, height, maxHeight, aspectRatio and elevation are
                        // Float?, so an explicit null and a missing key both leave null. Only bits
                        // 128, 256, 512, 1024, 16384 and 32768 tell those cases apart.
                        bitMask0 = bitMask0 or 128
                        width = input.decodeNullableSerializableElement(
                            descriptor,
                            7,
                            FloatSerializer,
                            width
                        )
                    }

                    8 -> {
                        bitMask0 = bitMask0 or 256
                        maxWidth = input.decodeNullableSerializableElement(
                            descriptor,
                            8,
                            FloatSerializer,
                            maxWidth
                        )
                    }

                    9 -> {
                        bitMask0 = bitMask0 or 512
                        height = input.decodeNullableSerializableElement(
                            descriptor,
                            9,
                            FloatSerializer,
                            height
                        )
                    }

                    10 -> {
                        bitMask0 = bitMask0 or 1024
                        maxHeight = input.decodeNullableSerializableElement(
                            descriptor,
                            10,
                            FloatSerializer,
                            maxHeight
                        )
                    }

                    11 -> {
                        // imageData, textData and buttonData at indices 11 to 13 each use this
                        // package's serializer for that type.
                        bitMask0 = bitMask0 or 2048
                        imageData = input.decodeNullableSerializableElement(
                            descriptor,
                            11,
                            ImageDataSerializer,
                            imageData
                        )
                    }

                    12 -> {
                        bitMask0 = bitMask0 or 4096
                        textData = input.decodeNullableSerializableElement(
                            descriptor,
                            12,
                            TextDataSerializer,
                            textData
                        )
                    }

                    13 -> {
                        bitMask0 = bitMask0 or 8192
                        buttonData = input.decodeNullableSerializableElement(
                            descriptor,
                            13,
                            ButtonDataSerializer,
                            buttonData
                        )
                    }

                    14 -> {
                        bitMask0 = bitMask0 or 16384
                        aspectRatio = input.decodeNullableSerializableElement(
                            descriptor,
                            14,
                            FloatSerializer,
                            aspectRatio
                        )
                    }

                    15 -> {
                        bitMask0 = bitMask0 or 32768
                        elevation = input.decodeNullableSerializableElement(
                            descriptor,
                            15,
                            FloatSerializer,
                            elevation
                        )
                    }

                    16 -> {
                        bitMask0 = bitMask0 or 65536
                        cornerRadius = input.decodeNullableSerializableElement(
                            descriptor,
                            16,
                            FloatArraySerializer,
                            cornerRadius
                        )
                    }

                    17 -> {
                        // alignment and arrangement use OPView's table entries 17 and 18, cast to
                        // strategies for OPAlignment and OPArrangement.
                        bitMask0 = bitMask0 or 131072
                        alignment = input.decodeNullableSerializableElement(
                            descriptor, 17,
                            childSerializers[17].value as DeserializationStrategy<OPAlignment>,
                            alignment
                        )
                    }

                    18 -> {
                        // 262144 is 1 shl 18, the highest bit used; all 19 bits together give the
                        // 524287 of the sequential path.
                        bitMask0 = bitMask0 or 262144
                        arrangement = input.decodeNullableSerializableElement(
                            descriptor,
                            18,
                            childSerializers[18].value as DeserializationStrategy<OPArrangement>,
                            arrangement
                        )
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure opened by beginStructure, after the last element has been consumed.
        input.endStructure(descriptor)
        // After the mask, the arguments follow descriptor index order. Adding an element means
        // updating the descriptor, childSerializers, both read paths, this call and the mask bits
        // together.
        return OPView(
            bitMask0,
            viewType,
            background,
            children,
            isSpacer,
            isContent,
            isSafe,
            padding,
            width,
            maxWidth,
            height,
            maxHeight,
            imageData,
            textData,
            buttonData,
            aspectRatio,
            elevation,
            cornerRadius,
            alignment,
            arrangement,
            // serialization constructor marker
            null,
        )
    }
}
