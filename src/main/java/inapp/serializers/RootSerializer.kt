/*
 * Converts a Root layout node to and from any kotlinx.serialization format as an object of twenty
 * elements, of which only viewType is required. The descriptor built in init fixes each element's
 * index, and childSerializers and deserialize both depend on that order. deserialize keeps a local
 * for every element, fills the ones the input contains, marks each in a 20-bit mask, and hands the
 * locals and mask to Root's mask-taking constructor. Because children is a list of Root, a layout
 * tree arrives as nested objects of this same shape. serialize delegates to Root's own write
 * method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package inapp.serializers

import co.syvitro.opal.sdk.inapp.layout.Background
import co.syvitro.opal.sdk.inapp.layout.Root
import co.syvitro.opal.sdk.inapp.layout.button.ButtonData
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPAlignment
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPArrangement
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPViewType
import co.syvitro.opal.sdk.inapp.layout.enumeration.RootType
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

object RootSerializer : GeneratedSerializer<Root> {
    override val descriptor: SerialDescriptor

    init {
        // 20 is the element count: it has to equal the number of addElement calls below, and it
        // sets the width of the presence mask.
        val serialDesc = PluginGeneratedSerialDescriptor("co.syvitro.opal.sdk.inapp.layout.Root", this, 20)
        // viewType is the only element passed false, so it is the one required element; every
        // later true marks an element the input may leave out.
        serialDesc.addElement("viewType", false)
        serialDesc.addElement("background", true)
        // Index 2 holds the child nodes, each itself a Root of this shape.
        serialDesc.addElement("children", true)
        serialDesc.addElement("isSpacer", true)
        serialDesc.addElement("isContent", true)
        serialDesc.addElement("isSafe", true)
        // padding here and cornerRadius at index 16 are float arrays; the shown code fixes no
        // length for either.
        serialDesc.addElement("padding", true)
        serialDesc.addElement("width", true)
        serialDesc.addElement("maxWidth", true)
        serialDesc.addElement("height", true)
        serialDesc.addElement("maxHeight", true)
        serialDesc.addElement("imageData", true)
        serialDesc.addElement("textData", true)
        serialDesc.addElement("buttonData", true)
        serialDesc.addElement("aspectRatio", true)
        serialDesc.addElement("elevation", true)
        serialDesc.addElement("cornerRadius", true)
        // Indices 17 to 19, like 0 and 2, take their serializers from Root's lazily built array
        // rather than a fixed serializer.
        serialDesc.addElement("alignment", true)
        serialDesc.addElement("arrangement", true)
        serialDesc.addElement("rootType", true)
        descriptor = serialDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Each slot serves the element with the same index; the lazy array on Root supplies slots
        // 0, 2, 17, 18 and 19, and every other slot names a fixed serializer.
        val lazySerializers = Root.`$childSerializers`
        // Elements that may be absent or null are wrapped with nullable; the flags at 3 to 5 are
        // plain Booleans, so null is not accepted for them.
        return arrayOf(
            lazySerializers[0].value,
            BackgroundSerializer.nullable,
            lazySerializers[2].value.nullable,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            FloatArraySerializer.nullable,
            FloatSerializer.nullable,
            FloatSerializer.nullable,
            FloatSerializer.nullable,
            FloatSerializer.nullable,
            ImageDataSerializer.nullable,
            TextDataSerializer.nullable,
            ButtonDataSerializer.nullable,
            FloatSerializer.nullable,
            FloatSerializer.nullable,
            FloatArraySerializer.nullable,
            lazySerializers[17].value.nullable,
            lazySerializers[18].value.nullable,
            lazySerializers[19].value.nullable,
        )
    }

    /**
     * Writing goes through Root's own write method, called with this descriptor between
     * beginStructure and endStructure.
     */
    override fun serialize(encoder: Encoder, value: Root) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        Root.`write$Self$opal_inapp_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Root {
        var aspectRatio: Float?
        var arrangement: OPArrangement?
        var alignment: OPAlignment?
        var cornerRadius: FloatArray?
        var buttonData: ButtonData?
        var textData: TextData?
        var imageData: ImageData?
        var maxHeight: Float?
        var height: Float?
        var maxWidth: Float?
        var width: Float?
        var padding: FloatArray?
        var rootType: RootType?
        var elevation: Float?
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Fetched once per call; each lazy entry is only resolved when a branch reads its value,
        // so on the keyed path an element that never appears leaves its entry untouched.
        val lazySerializers = Root.`$childSerializers`
        // bit mask of the elements read, handed to the deserialization constructor
        var seenMask = 0
        // These starting values reach the constructor for any element the input lacks: the flags
        // start false and the rest null, and the mask bit left at 0 records the absence.
        var viewType: OPViewType? = null
        var isSpacer: Boolean = false
        var background: Background? = null
        var isContent: Boolean = false
        var children: ArrayList<Root>? = null
        var isSafe: Boolean = false
        padding = null
        width = null
        maxWidth = null
        height = null
        maxHeight = null
        imageData = null
        textData = null
        buttonData = null
        aspectRatio = null
        elevation = null
        cornerRadius = null
        alignment = null
        arrangement = null
        rootType = null
        // Formats that answer true promise all twenty elements in index order, so each is read
        // once in turn with no key lookup.
        if (compositeDecoder.decodeSequentially()) {
            viewType = compositeDecoder.decodeSerializableElement(
                descriptor,
                0,
                lazySerializers[0].value as DeserializationStrategy<OPViewType>,
                viewType
            )
            background = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                1,
                BackgroundSerializer,
                background
            )
            children =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    2,
                    lazySerializers[2].value as DeserializationStrategy<ArrayList<Root>>,
                    children
                )
            // The flags are read with decodeBooleanElement, so the input must hold a real boolean
            // for each, never null.
            isSpacer = compositeDecoder.decodeBooleanElement(descriptor, 3)
            isContent = compositeDecoder.decodeBooleanElement(descriptor, 4)
            isSafe = compositeDecoder.decodeBooleanElement(descriptor, 5)
            padding = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                6,
                FloatArraySerializer,
                padding
            )
            width = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                7,
                FloatSerializer,
                width
            )
            maxWidth = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                8,
                FloatSerializer,
                maxWidth
            )
            height = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                9,
                FloatSerializer,
                height
            )
            maxHeight = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                10,
                FloatSerializer,
                maxHeight
            )
            imageData = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                11,
                ImageDataSerializer,
                imageData
            )
            textData = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                12,
                TextDataSerializer,
                textData
            )
            buttonData = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                13,
                ButtonDataSerializer,
                buttonData
            )
            aspectRatio = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                14,
                FloatSerializer,
                aspectRatio
            )
            elevation = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                15,
                FloatSerializer,
                elevation
            )
            cornerRadius = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                16,
                FloatArraySerializer,
                cornerRadius
            )
            alignment = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                17,
                lazySerializers[17].value as DeserializationStrategy<OPAlignment>,
                alignment
            )
            arrangement = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                18,
                lazySerializers[18].value as DeserializationStrategy<OPArrangement>,
                arrangement
            )
            rootType = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                19,
                lazySerializers[19].value as DeserializationStrategy<RootType>,
                rootType
            )
            // 1048575 is 2^20 - 1, binary twenty ones, one set bit for each element.
            seenMask = 1048575
        } else {
            // Keys can come in any order, repeat or be missing; the loop ends only when
            // decodeElementIndex returns DECODE_DONE.
            var decoding = true
            while (decoding) {
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                // Any index other than 0 to 19 has no element in this descriptor and raises
                // UnknownFieldException.
                when (decodeElementIndex) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        // Each branch decodes into its local with the current value passed as
                        // previous, then sets bit 2^index; input holding only viewType and isSafe
                        // ends with mask 1 or 32 = 33.
                        viewType =
                            compositeDecoder.decodeSerializableElement(
                                descriptor,
                                0,
                                lazySerializers[0].value as DeserializationStrategy<OPViewType>,
                                viewType
                            )
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        // An explicit null in the input still sets bit 2, so the mask marks
                        // background as present even though the local stays null.
                        background = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            BackgroundSerializer,
                            background
                        )
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        // Decoding this list decodes every nested Root in turn, so the depth of
                        // work follows the depth of the input tree.
                        children = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            lazySerializers[2].value as DeserializationStrategy<ArrayList<Root>>,
                            children
                        )
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        // A repeated isSpacer key overwrites the earlier value, and the bit stays
                        // set.
                        isSpacer = compositeDecoder.decodeBooleanElement(descriptor, 3)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        isContent = compositeDecoder.decodeBooleanElement(descriptor, 4)
                        seenMask = seenMask or 16
                    }
                    5 -> {
                        isSafe = compositeDecoder.decodeBooleanElement(descriptor, 5)
                        seenMask = seenMask or 32
                    }
                    // The array takes whatever length the input holds; nothing here checks it
                    // against a count of sides.
                    6 -> {
                        padding = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            6,
                            FloatArraySerializer,
                            padding
                        )
                        seenMask = seenMask or 64
                    }
                    7 -> {
                        width = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            7,
                            FloatSerializer,
                            width
                        )
                        seenMask = seenMask or 128
                    }
                    8 -> {
                        maxWidth = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            8,
                            FloatSerializer,
                            maxWidth
                        )
                        seenMask = seenMask or 256
                    }
                    9 -> {
                        height = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            9,
                            FloatSerializer,
                            height
                        )
                        seenMask = seenMask or 512
                    }
                    10 -> {
                        maxHeight = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            10,
                            FloatSerializer,
                            maxHeight
                        )
                        seenMask = seenMask or 1024
                    }
                    // imageData, textData and buttonData each decode through their own serializer,
                    // and any combination of them is accepted regardless of viewType.
                    11 -> {
                        imageData = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            11,
                            ImageDataSerializer,
                            imageData
                        )
                        seenMask = seenMask or 2048
                    }
                    12 -> {
                        textData = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            12,
                            TextDataSerializer,
                            textData
                        )
                        seenMask = seenMask or 4096
                    }
                    13 -> {
                        buttonData = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            13,
                            ButtonDataSerializer,
                            buttonData
                        )
                        seenMask = seenMask or 8192
                    }
                    14 -> {
                        aspectRatio = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            14,
                            FloatSerializer,
                            aspectRatio
                        )
                        seenMask = seenMask or 16384
                    }
                    15 -> {
                        elevation = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            15,
                            FloatSerializer,
                            elevation
                        )
                        seenMask = seenMask or 32768
                    }
                    16 -> {
                        cornerRadius = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            16,
                            FloatArraySerializer,
                            cornerRadius
                        )
                        // Bits keep doubling with the index: cornerRadius at 16 sets 2^16 = 65536.
                        seenMask = seenMask or 65536
                    }
                    17 -> {
                        alignment = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            17,
                            lazySerializers[17].value as DeserializationStrategy<OPAlignment>,
                            alignment
                        )
                        seenMask = seenMask or 131072
                    }
                    18 -> {
                        arrangement = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            18,
                            lazySerializers[18].value as DeserializationStrategy<OPArrangement>,
                            arrangement
                        )
                        seenMask = seenMask or 262144
                    }
                    19 -> {
                        rootType = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            19,
                            lazySerializers[19].value as DeserializationStrategy<RootType>,
                            rootType
                        )
                        // rootType at index 19 sets the highest bit, 524288, so a node carrying
                        // every key ends at 1048575, the same mask the sequential path sets.
                        seenMask = seenMask or 524288
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // endStructure has to follow the last element so the decoder consumes the end of this
        // object before the node is built.
        compositeDecoder.endStructure(descriptor)
        // Arguments follow descriptor index order after the mask, and the final null fills the
        // marker parameter of this constructor.
        return Root(
            seenMask,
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
            rootType,
            null,
        )
    }
}
