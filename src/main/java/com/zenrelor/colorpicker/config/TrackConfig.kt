/*
 * Holds the look of a vertical track in dp: thumb size, track width, padding and corner, and the
 * thumb's colour, border and corner.
 */
package com.zenrelor.colorpicker.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * ThumbCanvas reads only the width of thumbSize and takes the thumb's height in pixels from its
 * caller.
 */
data class TrackConfig(
    val thumbSize: DpSize = DpSize(24.dp, 8.dp),
    // 0.dp means the track fills the width.
    val trackWidth: Dp = 0.dp,
    val trackPadding: Dp = 4.dp,
    val trackBorderRadius: Dp = 4.dp,
    val thumbColor: Color = Color.White,
    // A zero or negative border draws a filled thumb.
    val thumbBorderSize: Dp = 2.dp,
    val thumbRadius: Dp = 4.dp
)
