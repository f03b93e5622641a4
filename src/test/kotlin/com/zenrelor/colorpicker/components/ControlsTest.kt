/*
 * Compose UI tests that drive each control with taps or colour changes and check the colours it
 * reports. Every report goes into reported, in order. The colour is snapshot state, so setting it
 * between steps recomposes the control. waitForIdle lets each change settle before the next step
 * or assertion.
 */
package com.zenrelor.colorpicker.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.zenrelor.colorpicker.config.PickerConfig
import com.zenrelor.colorpicker.config.TrackConfig
import com.zenrelor.colorpicker.ext.fromHsv
import com.zenrelor.colorpicker.ext.toHex
import com.zenrelor.colorpicker.ext.toHsv
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class ControlsTest {
    @get:Rule
    val rule = createComposeRule()

    // Tracks 40 x 300 with a 20px thumb, so a thumb's top travels 0..280; density is 1.
    private val trackConfig = TrackConfig(thumbSize = DpSize(24.dp, 20.dp))
    /**
     * Reports are kept in order, so last() is the control's newest report.
     */
    private val reported = mutableListOf<Color>()
    /**
     * Because this is snapshot state, setting it from the test recomposes the content under test.
     */
    private var color by mutableStateOf(Color.Red)

    private fun tap(tag: String, x: Float, y: Float) {
        // The click offset is in the node's own pixels, measured from its top-left corner.
        rule.onNodeWithTag(tag).performTouchInput { click(Offset(x, y)) }
        rule.waitForIdle()
    }

    private fun assertHsv(expected: Triple<Float, Float, Float>, actual: Color) {
        val (h, s, v) = actual.toHsv()
        // Hue may differ by half a degree, and saturation and value by a hundredth, to absorb
        // pixel rounding.
        assertEquals(expected.first, h, 0.5f)
        assertEquals(expected.second, s, 0.01f)
        assertEquals(expected.third, v, 0.01f)
    }

    // Each control's first tap starts its gesture block; the second comes after the colour has changed.
    @Test
    fun hueTrackTapReportsHueOfThatHeightClampedAtBottom() {
        rule.setContent {
            // Each report is fed back in as the track's colour, as the example does.
            HueTrack(color, { reported += it; color = it }, trackConfig, Modifier.size(40.dp, 300.dp).testTag("hue"))
        }
        tap("hue", 20f, 150f)
        tap("hue", 20f, 299f)
        // Mid-height gives hue 180, which is cyan. The bottom tap lies past the thumb's travel and
        // clamps to hue 360, which is red again.
        assertEquals(listOf("#FF00FFFF", "#FFFF0000"), reported.map { it.toHex() })
    }

    @Test
    fun alphaTrackTapReportsCurrentColourWithAlphaOfThatHeight() {
        rule.setContent {
            AlphaTrack(color, { reported += it }, Modifier.size(40.dp, 300.dp).testTag("alpha"), trackConfig)
        }
        tap("alpha", 20f, 150f)
        // The second tap shows that the report carries the colour the track now holds: half height
        // gives alpha 0x80 on blue as well as red.
        color = Color.Blue
        tap("alpha", 20f, 150f)
        assertEquals(listOf("#80FF0000", "#800000FF"), reported.map { it.toHex() })
    }

    @Test
    fun brightnessPickerReportsInitialColourThenKeepsSaturationAndValueForNewHue() {
        color = Color.fromHsv(120f, 0.25f, 0.75f)
        rule.setContent {
            // No tap happens in this test: the picker reports as soon as it is first composed.
            BrightnessPicker(color, { reported += it }, PickerConfig(), Modifier.size(300.dp))
        }
        rule.waitForIdle()
        assertHsv(Triple(120f, 0.25f, 0.75f), reported.last())
        // Only the hue changes here, so the expected saturation and value stay those of the first
        // colour.
        color = Color.Blue
        rule.waitForIdle()
        assertHsv(Triple(240f, 0.25f, 0.75f), reported.last())
    }

    @Test
    fun brightnessPickerTapReportsSaturationAndValueOfThatSpot() {
        color = Color.Green
        rule.setContent {
            BrightnessPicker(color, { reported += it }, PickerConfig(), Modifier.size(300.dp).testTag("picker"))
        }
        // The default thumb's edge is 13, so the travel is 274 and x = 13 + 274 / 4 gives saturation 0.25.
        tap("picker", 81.5f, 150f)
        // Height 150 is mid-way, so value is 0.5 and green's hue 120 is kept.
        assertHsv(Triple(120f, 0.25f, 0.5f), reported.last())
    }
}
