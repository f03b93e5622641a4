/*
 * Converts colours to and from HSV, formats them as hex text, and builds the hue gradient's stops.
 */
package com.zenrelor.colorpicker.ext

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

// "#AARRGGBB", so that a change of alpha alone changes the text.
fun Color.toHex(): String = "#%08X".format(toArgb())

// Hue in degrees from 0 to 360, saturation and value from 0 to 1. A grey has hue 0.
fun Color.toHsv(): Triple<Float, Float, Float> {
    val max = maxOf(red, green, blue)
    // Value is the largest channel, and delta, the spread between the largest and smallest
    // channels, drives both hue and saturation.
    val delta = max - minOf(red, green, blue)
    val hue = when {
        delta == 0f -> 0f
        // The mod keeps negatives in 0..6: at hue 330 the ratio is -0.5, which becomes 5.5, giving
        // 330.
        max == red -> 60f * ((green - blue) / delta).mod(6f)
        max == green -> 60f * ((blue - red) / delta + 2f)
        else -> 60f * ((red - green) / delta + 4f)
    }
    // Black has max 0, so its saturation is set to 0 and nothing is divided by zero.
    val saturation = if (max == 0f) 0f else delta / max
    return Triple(hue, saturation, max)
}

fun Color.Companion.fromHsv(hue: Float, saturation: Float, value: Float): Color =
    hsv(hue, saturation, value)

fun Color.toHueDegree(): Float = toHsv().first

fun hueDegreeToColor(deg: Float): Color = Color.fromHsv(deg, 1f, 1f)

// The hue gradient's stops from 0 to 360 degrees, red at both ends.
val Color.Companion.colorList: List<Color>
    get() = (0..360 step 60).map { hueDegreeToColor(it.toFloat()) }
