/*
 * Tests toHsv through each of its hue branches with round trips, checks the grey and black edge
 * cases, and checks that hex text carries alpha.
 */
package com.zenrelor.colorpicker.ext

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test

class ColorExtTest {
    @Test
    fun hsvRoundTripsThroughEachHueSector() {
        // 30 and 330 have red as the largest channel (330 wraps below zero), 150 green, 270 blue.
        for (hue in listOf(30f, 150f, 270f, 330f)) {
            val (h, s, v) = Color.fromHsv(hue, 0.5f, 0.8f).toHsv()
            assertEquals(hue, h, 0.5f)
            assertEquals(0.5f, s, 0.01f)
            assertEquals(0.8f, v, 0.01f)
        }
    }

    @Test
    fun greyHasHueZeroAndBlackSaturationZero() {
        // Gray's channels are equal, so delta is zero and its hue falls to 0.
        assertEquals(0f, Color.Gray.toHueDegree())
        assertEquals(Triple(0f, 0f, 0f), Color.Black.toHsv())
    }

    @Test
    fun hexCarriesAlpha() {
        // Alpha 0.5 appears as the leading "80" byte, ahead of the colour channels.
        assertEquals("#800000FF", Color.Blue.copy(alpha = 0.5f).toHex())
    }
}
