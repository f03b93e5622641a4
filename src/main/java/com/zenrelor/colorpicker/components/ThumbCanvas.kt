/*
 * Draws a track's thumb as one rounded rectangle on a Canvas. Width, border, corner and colour
 * come from TrackConfig in dp and are turned into pixels with the canvas density. Height and
 * vertical position come in already in pixels from the caller.
 */
package com.zenrelor.colorpicker.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import com.zenrelor.colorpicker.config.TrackConfig

// Draws a track's thumb: thumbSize wide, thumbHeightPx tall, centred across trackWidth, with its top
// edge at thumbPositionY.
@Composable
internal fun ThumbCanvas(
    config: TrackConfig,
    trackWidth: Float,
    thumbPositionY: Float,
    thumbHeightPx: Float,
    modifier: Modifier = Modifier
) {
    Canvas(modifier = modifier) {
        val thumbWidthPx = config.thumbSize.width.toPx()
        val strokeSizePx = config.thumbBorderSize.toPx()
        // A positive border draws an outline of that width, and anything else fills the rectangle.
        val style = if (strokeSizePx <= 0f) {
            Fill
        } else {
            Stroke(width = strokeSizePx, cap = StrokeCap.Round)
        }
        val cornerRadius = config.thumbRadius.toPx()
        // The thumb is centred across the track: a 40px track with a 24px thumb gives a left edge
        // of 8. A stroke straddles the outline, so half the border lies outside the given size.
        drawRoundRect(
            color = config.thumbColor,
            topLeft = Offset((trackWidth - thumbWidthPx) / 2f, thumbPositionY),
            size = Size(thumbWidthPx, thumbHeightPx),
            cornerRadius = CornerRadius(cornerRadius, cornerRadius),
            style = style
        )
    }
}
