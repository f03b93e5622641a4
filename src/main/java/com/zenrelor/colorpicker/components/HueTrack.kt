/*
 * Renders a vertical hue track and turns pointer position into a hue colour. The measured box size
 * and the thumb's top offset are kept in remembered state. An effect moves the thumb whenever the
 * incoming colour or the size changes. Tap and drag handlers clamp the pointer y, map it to a
 * degree from 0 to 360 and report the resulting colour only when it differs from the current one.
 * The gradient strip is drawn first and the thumb is layered over it once the size is known.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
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
import com.zenrelor.colorpicker.ext.colorList
import com.zenrelor.colorpicker.ext.hueDegreeToColor
import com.zenrelor.colorpicker.ext.toHueDegree

@Composable
fun HueTrack(
    color: Color,
    onColorSelected: (Color) -> Unit,
    config: TrackConfig,
    modifier: Modifier = Modifier
) {
    // Stays Size.Zero until onSizeChanged fires, and while it is empty both the thumb sync and the
    // thumb drawing are skipped.
    val trackSize = remember { mutableStateOf(Size.Zero) }
    // Holds the thumb's top edge in pixels, kept between 0 and height minus thumbHeightPx.
    val thumbPositionY = remember { mutableStateOf(0f) }
    val density = LocalDensity.current
    val thumbHeightPx = with(density) { config.thumbSize.height.toPx() }
    // The pointerInput(Unit) blocks never restart, so they read the latest callback and colour
    // through these updated-state holders.
    val updateColor by rememberUpdatedState(onColorSelected)
    val currentColor by rememberUpdatedState(color)

    // For example, with height 300, a thumb of 20 and hue 180, the offset is 180/360 × 280 = 140.
    LaunchedEffect(trackSize.value, color) {
        if (!trackSize.value.isEmpty()) {
            val deg = color.toHueDegree()
            thumbPositionY.value = deg / 360f * (trackSize.value.height - thumbHeightPx)
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { trackSize.value = it.toSize() }
            .pointerInput(Unit) {
                // The tap y is clamped so the thumb centre stays inside the track. A tap at y=150
                // with height 300 and thumb 20 gives top 140, progress 0.5 and 180°. A tap at y=5
                // clamps to 10, giving top 0 and 0°.
                detectTapGestures(
                    onTap = { offset: Offset ->
                        val thumbCenterY = thumbHeightPx / 2
                        val newY = offset.y.coerceIn(thumbCenterY, trackSize.value.height - thumbCenterY)
                        thumbPositionY.value = newY - thumbCenterY
                        val progress = thumbPositionY.value / (trackSize.value.height - thumbHeightPx)
                        val deg = (progress * 360f).coerceIn(0f, 360f)
                        val newColor = hueDegreeToColor(deg)
                        if (newColor != currentColor) {
                            // Reporting only a changed colour keeps the callback from firing when
                            // the result equals the colour already passed in.
                            updateColor(newColor)
                        }
                    },
                )
            }.pointerInput(Unit) {
                // Uses the same mapping as the tap handler, but from the absolute pointer
                // position; the drag delta is ignored.
                detectDragGestures(
                    onDrag = { change, _ ->
                        val thumbCenterY = thumbHeightPx / 2
                        val newY = change.position.y.coerceIn(thumbCenterY, trackSize.value.height - thumbCenterY)
                        thumbPositionY.value = newY - thumbCenterY

                        val progress = thumbPositionY.value / (trackSize.value.height - thumbHeightPx)
                        val deg = (progress * 360f).coerceIn(0f, 360f)
                        val newColor = hueDegreeToColor(deg)
                        if (newColor != currentColor) {
                            updateColor(newColor)
                        }
                    }
                )
            }
    ) {
        val canvasModifier = run {
            // A trackWidth of zero lets the gradient fill the whole box.
            if (config.trackWidth == 0.dp) {
                Modifier.fillMaxSize()
            } else {
                // Otherwise the canvas is centred and sized from config.trackWidth while keeping
                // the full height.
                Modifier
                    .fillMaxSize()
                    .wrapContentSize()
                    .fillMaxHeight()
                    .size(config.trackWidth)
            }
        }
        Canvas(
            modifier = canvasModifier
                .align(Alignment.Center)
                .padding(horizontal = config.trackPadding)
                .clip(RoundedCornerShape(config.trackBorderRadius))
        ) {
            // The gradient runs top to bottom, the same direction in which the thumb offset grows
            // with the hue degree.
            drawRect(brush = Brush.verticalGradient(Color.colorList))
        }
        // Waits for a measured size so the thumb is not drawn with zero width.
        if (!trackSize.value.isEmpty()) {
            ThumbCanvas(
                config = config,
                trackWidth = trackSize.value.width,
                thumbPositionY = thumbPositionY.value,
                thumbHeightPx = thumbHeightPx,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
