/*
 * Holds the look of the brightness picker in dp: thumb size, border and corner, padding round the
 * gradient, the picker's corner, and the thumb colour.
 */
package com.zenrelor.colorpicker.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class PickerConfig(
    val thumbSize: Dp = 24.dp,
    // A zero or negative border draws a filled thumb.
    val thumbBorderSize: Dp = 2.dp,
    val thumbRadius: Dp = 12.dp,
    // Half the thumb plus half its border, so the gradient spans exactly the thumb's travel.
    val pickerPadding: Dp = 13.dp,
    val pickerRadius: Dp = 8.dp,
    val thumbColor: Color = Color.White
)
