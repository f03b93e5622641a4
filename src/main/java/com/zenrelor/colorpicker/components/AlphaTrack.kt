/*
 * Draws a vertical slider that sets a color's alpha, with the top fully opaque and the bottom
 * fully transparent. Taps and drags move the thumb, the thumb's position is turned into an alpha
 * value, and the caller gets a copy of the latest color with that alpha. When the measured size or
 * the incoming color changes, an effect moves the thumb to match the color's alpha. Behind the
 * thumb, a two-column checkerboard is drawn under a gradient of the color running from opaque to
 * transparent.
 */
package com.zenrelor.colorpicker.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.zenrelor.colorpicker.config.TrackConfig
import com.zenrelor.colorpicker.ext.toHex

@Composable
fun AlphaTrack(
    color: Color,
    onColorSelected: (Color) -> Unit,
    modifier: Modifier = Modifier,
    config: TrackConfig,
) {
    // Stays zero until onSizeChanged first fires. While it is empty, the mapping helpers return 0
    // and the thumb is not drawn.
    var trackSize by remember { mutableStateOf(Size.Zero) }
    val halfPadding = with(LocalDensity.current) { config.trackPadding.roundToPx()  }
    // Each checker square is half the width of the padded canvas. For example, a width of 40px
    // with 4px padding gives 16px squares.
    val boxSize = trackSize.width/2 - halfPadding
    // Adding one row covers a final partial row, and the clip trims any overflow. For example, 200
    // / 16 = 12.5 gives 13 rows.
    val amountOfBoxes = (trackSize.height / boxSize).toInt() + 1

    val thumbHeight = with(LocalDensity.current) { config.thumbSize.height.toPx() }
    var thumbPosition by remember { mutableStateOf(0f) }
    // The gesture blocks use pointerInput(Unit) and are never restarted, so they read the latest
    // color and callback through these.
    val currentColor by rememberUpdatedState(color)
    val currentOnColorSelected by rememberUpdatedState(onColorSelected)

    fun positionToAlphaValue(position: Float): Float {
        if (trackSize.isEmpty())
            return 0f
        // The thumb's top edge moves over the height minus the thumb height. For example, with a
        // height of 200 and a thumb of 20, position 45 gives 1 - 45/180 = 0.75.
        return (1 - position/(trackSize.height - thumbHeight)).coerceIn(0f, 1f)
    }

    fun alphaToPosition(alpha: Float): Float {
        if (trackSize.isEmpty())
            return 0f
        // This is the inverse of positionToAlphaValue. For example, alpha 0.75 gives 0.25 * 180 =
        // 45.
        return (1 - alpha) * (trackSize.height - thumbHeight)
    }

    fun onThumbPositionChange(offset: Offset) {
        val thumbHalfHeight = thumbHeight / 2
        // The pointer is clamped so the thumb's centre stays on the track, and thumbPosition
        // stores the thumb's top edge. For example, a tap at y = 5 with a 20px thumb is clamped to
        // 10, giving position 0 and alpha 1.
        val pos = offset.y.coerceIn(thumbHalfHeight, trackSize.height - thumbHalfHeight)
        thumbPosition = pos - thumbHalfHeight
        val alphaValue = positionToAlphaValue(thumbPosition)
        val copyOfColor = currentColor.copy(alpha = alphaValue)
        currentOnColorSelected(copyOfColor)
    }

    // Keying on the hex string reruns this effect whenever the caller passes a different color.
    // When the color that comes back is the one just selected, the computed position matches and
    // nothing is written.
    LaunchedEffect(
        key1 = trackSize,
        key2 = color.toHex()
    ) {
        if (trackSize.isEmpty())
            return@LaunchedEffect

        val pos = alphaToPosition(color.alpha)
        if (thumbPosition != pos)
            thumbPosition = pos
    }

    Box(
        modifier = modifier
            .fillMaxHeight()
            .onSizeChanged { trackSize = it.toSize() }
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = ::onThumbPositionChange
                )
            }
            .pointerInput(Unit) {
                detectDragGestures { change, _ ->
                    onThumbPositionChange(change.position)
                }
            }
    ) {
        // A trackWidth of 0 means the track fills the box. Otherwise it is narrowed to trackWidth
        // and centred.
        var canvasModifier = Modifier.fillMaxSize()
        if (config.trackWidth != 0.dp)
            canvasModifier = canvasModifier
                .wrapContentSize()
                .fillMaxHeight()
                .size(config.trackWidth)
        Canvas(
            modifier = canvasModifier
                .align(Alignment.Center)
                .padding(horizontal = config.trackPadding)
                .clip(RoundedCornerShape(config.trackBorderRadius))
        ) {
            // Each row swaps which side is gray, so neighbouring squares alternate in both
            // directions.
            repeat(amountOfBoxes) { i ->
                val startWithGray = i % 2 == 0

                // draw left square
                drawRect(
                    color = if (startWithGray) Color.LightGray else Color.White,
                    topLeft = Offset(0f, i * boxSize),
                    size = Size(boxSize, boxSize)
                )

                // draw right square
                drawRect(
                    color = if (startWithGray) Color.White else Color.LightGray,
                    topLeft = Offset(boxSize, i * boxSize),
                    size = Size(boxSize, boxSize)
                )
            }
        }
        // This canvas uses the same modifier, so the gradient lines up exactly over the
        // checkerboard. It always fades from alpha 1 to 0, whatever alpha the incoming color has.
        Canvas(
            modifier = canvasModifier
                .align(Alignment.Center)
                .padding(horizontal = config.trackPadding)
                .clip(RoundedCornerShape(config.trackBorderRadius))
        ) {
            drawRect(
                brush = Brush.verticalGradient(
                    listOf(
                        color.copy(alpha = 1f),
                        color.copy(alpha = 0f)
                    )
                )
            )
        }

        // The thumb is only drawn once a real size is known, so it never appears at a placeholder
        // position.
        if (!trackSize.isEmpty()) {
            ThumbCanvas(
                config = config,
                trackWidth = trackSize.width,
                thumbPositionY = thumbPosition,
                thumbHeightPx = thumbHeight,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
