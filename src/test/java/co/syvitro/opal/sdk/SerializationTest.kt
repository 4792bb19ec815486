/*
 * Checks that a campaign list decodes into Content through the kit's shared Json instance and
 * decodes again after being encoded. The same check runs on both results, so it also covers
 * defaults for keys that are absent.
 */
package co.syvitro.opal.sdk

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPViewType
import co.syvitro.opal.sdk.inapp.layout.enumeration.RootType
import co.syvitro.opal.sdk.inapp.model.Audience
import co.syvitro.opal.sdk.inapp.model.Content
import co.syvitro.opal.sdk.inapp.model.FrequencyType
import co.syvitro.opal.sdk.inapp.model.TriggerType
import co.syvitro.opal.sdk.kit.TBOpalKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import inapp.serializers.JsonNamesArray
import inapp.serializers.JsonNamesArrayCopy

class SerializationTest {

    /**
     * The list carries an unknown key and an empty version object, so decoding must skip unknown
     * keys and fill in defaults.
     */
    private val list = """[{"id":"c1","audience":"android","unknown":{"x":1},"version":{},
        "content_metadata":{"background_color":"#00000080","type":"DIALOG","dismissable_on_tap":false},
        "trigger":{"type":"on_performed_event","target":"buy","attributes":[{"type":"number","key":"n","operator":">","value":"1"}]},
        "frequency":{"type":"multiple_times","details":{"times":2,"gap":60}},"trigger_metadata":{"last_in_app_delay":5},
        "content":{"viewType":"COLUMN","rootType":"DIALOG","children":[{"viewType":"TEXT","textData":{"text":"Hi"}}]}}]"""

    private fun check(content: Content) {
        assertEquals("c1", content.id)
        assertEquals(Audience.ANDROID, content.audience)
        // The empty version object still gives an android version of 1.
        assertEquals(1, content.version.android)
        assertEquals(RootType.DIALOG, content.contentMeta.type)
        assertFalse(content.contentMeta.dismissableOnTap)
        // show_close_button is absent from the metadata, so it is false; paused, priority and
        // softWrap below also come from defaults.
        assertFalse(content.contentMeta.showCloseButton)
        assertEquals(TriggerType.ON_PERFORMED_EVENT, content.trigger!!.type)
        // Joins the keys, operators and values of the single attribute, which gives n, >, 1 in
        // that order.
        assertEquals(listOf("n", ">", "1"), content.trigger!!.attributes!!.map { it.key }
            + content.trigger!!.attributes!!.map { it.operator } + content.trigger!!.attributes!!.map { it.value })
        assertEquals(FrequencyType.MULTIPLE_TIMES, content.frequency!!.frequencyType)
        assertEquals(2, content.frequency!!.details!!.times)
        assertEquals(5L, content.triggerMetadata!!.lastInAppDelay)
        assertEquals(OPViewType.TEXT, content.view.children!![0].viewType)
        assertEquals("Hi", content.view.children!![0].textData!!.text)
        assertEquals(false, content.paused)
        assertNull(content.priority)
        assertTrue(content.view.children!![0].textData!!.softWrap)
    }

    @Test
    fun aCampaignListDecodesAndEncodesBack() {
        val decoded = TBOpalKit.json.decodeFromString<List<Content>>(list)
        check(decoded.single())
        // Decoding the encoded list again shows that encoding writes names and values the decoder
        // accepts.
        val again = TBOpalKit.json.decodeFromString<List<Content>>(TBOpalKit.json.encodeToString(decoded))
        check(again.single())
    }

    @Test
    fun jsonNamesValuesEqualThemselvesAndEqualCopies() {
        val names = arrayOf("a", "b")
        // A copy of the array must compare equal, so equality goes by the contents and not by
        // array identity.
        assertEquals(JsonNamesArray(names), JsonNamesArray(names.copyOf()))
        assertEquals(JsonNamesArrayCopy(names), JsonNamesArrayCopy(names.copyOf()))
    }
}
