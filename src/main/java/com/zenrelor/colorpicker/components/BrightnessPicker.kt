/*
 * Draws a saturation/brightness square for the hue of `color` and lets the user tap or drag a
 * thumb on it, reporting the color under the thumb through `onColorSelected`. Two gradients on a
 * padded, clipped canvas form the square. A second full-size canvas on top takes pointer input and
 * draws the thumb. The thumb position lives in a MutableState that gesture handlers clamp through
 * updatePosition, that one effect seeds from the initial color once the size is known, and that
 * another effect turns back into a color.
 */
package com.zenrelor.colorpicker.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import com.zenrelor.colorpicker.config.PickerConfig
import com.zenrelor.colorpicker.ext.fromHsv
import com.zenrelor.colorpicker.ext.toHsv
import com.zenrelor.colorpicker.ext.toHueDegree

@Composable
fun BrightnessPicker(
    color: Color,
    onColorSelected: (Color) -> Unit,
    config: PickerConfig,
    modifier: Modifier = Modifier
) {
    val initialColor = remember {
        // The prop value is only used for the initial composition; later changes of it do not
        // move the thumb.
        color
    }
    // Stays IntSize.Zero until onSizeChanged reports the first layout; both effects treat Zero as
    // "not laid out yet".
    val rectSize = remember { mutableStateOf(IntSize.Zero) }
    // Offset.Zero means the thumb has not been placed yet, so no color is reported until seeding
    // or a gesture sets it.
    val selectorPosition = remember { mutableStateOf(Offset.Zero) }
    val thumbSizePx = with(LocalDensity.current) { config.thumbSize.toPx() }
    val strokeSizePx = with(LocalDensity.current) { config.thumbBorderSize.toPx() }
    val thumbRadius = thumbSizePx / 2f
    // Distance from the thumb centre to the outer edge of its stroke: a 20px thumb with a 4px
    // border gives 10 + 2 = 12px, so the centre stays at least 12px inside each side.
    val thumbEdge = thumbRadius + strokeSizePx / 2f

    // Keying on `color` means a new hue from the parent re-reports a color for the unchanged thumb
    // position, and seeding alone also causes one report.
    LaunchedEffect(rectSize.value, selectorPosition.value, color) {
        if (
            rectSize.value != IntSize.Zero &&
            selectorPosition.value != Offset.Zero
        ) {
            // Hue comes from the current prop, while saturation and value come only from where the
            // thumb sits.
            val newColor = positionToColor(
                color = color,
                size = rectSize.value,
                position = selectorPosition.value,
                edge = thumbEdge
            )

            onColorSelected(newColor)
        }
    }

    // Whenever the rect size or initial color changes, calculate the initial position of
    // the selector thumb.
    LaunchedEffect(rectSize.value, initialColor) {
        if (rectSize.value == IntSize.Zero) return@LaunchedEffect

        selectorPosition.value = colorToPosition(
            color = initialColor,
            size = rectSize.value,
            edge = thumbEdge
        )
    }

    Box(modifier = modifier) {
        // Padding and clipping apply only to the gradient, while the thumb canvas below fills the
        // outer box, so rectSize and touch offsets are measured on the unpadded area.
        Box(
            modifier = Modifier
                .padding(config.pickerPadding)
                .clip(RoundedCornerShape(config.pickerRadius))
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawRect(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color.White,
                            color
                        )
                    )
                )

                // Drawn over the horizontal gradient, this darkens lower rows toward black,
                // matching the mapping where value is 1 at the top and 0 at the bottom.
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black
                        )
                    )
                )
            }
        }

        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { rectSize.value = it }
                .pointerInput(Unit) {
                    detectTapGestures(
                        onTap = {
                            updatePosition(
                                thumbEdge = thumbEdge,
                                rectSize = rectSize,
                                selectorPosition = selectorPosition,
                                newOffset = it
                            )
                        }
                    )
                }
                .pointerInput(Unit) {
                    detectDragGestures(onDrag = { change, _ ->
                        updatePosition(
                            thumbEdge = thumbEdge,
                            rectSize = rectSize,
                            selectorPosition = selectorPosition,
                            newOffset = change.position
                        )
                    })
                }
        ) {
            // The thumb is drawn around the stored position, which is its centre, so the corner is
            // shifted back by the radius.
            val topLeft = Offset(
                selectorPosition.value.x - thumbRadius,
                selectorPosition.value.y - thumbRadius
            )
            // A border size of zero or less draws a filled thumb instead of an outline.
            val style = if (strokeSizePx <= 0f) {
                Fill
            } else {
                Stroke(width = strokeSizePx, cap = StrokeCap.Round)
            }
            val cornerRadius = config.thumbRadius.toPx()
            drawRoundRect(
                color = config.thumbColor,
                topLeft = topLeft,
                size = Size(thumbSizePx, thumbSizePx),
                cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                style = style
            )
        }
    }
}

private fun updatePosition(
    thumbEdge: Float,
    rectSize: MutableState<IntSize>,
    selectorPosition: MutableState<Offset>,
    newOffset: Offset
) {
    // coerceIn throws when its range is empty, so this needs each side of the box to be at least 2
    // * thumbEdge.
    val x = newOffset.x.coerceIn(thumbEdge, rectSize.value.width - thumbEdge)
    val y = newOffset.y.coerceIn(thumbEdge, rectSize.value.height - thumbEdge)
    selectorPosition.value = Offset(x , y)
}

private fun colorToPosition(color: Color, size: IntSize, edge: Float): Offset {
    val (_, saturation, value) = color.toHsv()
    // Floored at 1px so positionToColor never divides by zero. For width 200 and edge 12 the span
    // is 176, and saturation 0.5 lands at x = 0.5 * 176 + 12 = 100.
    val travelWidth = (size.width - 2 * edge).coerceAtLeast(1f)
    val travelHeight = (size.height - 2 * edge).coerceAtLeast(1f)
    val x = saturation * travelWidth + edge
    // Screen y grows downward, so full value maps to the top of the span.
    val y = (1f - value) * travelHeight + edge
    return Offset(x, y)
}

private fun positionToColor(color: Color, size: IntSize, position: Offset, edge: Float): Color {
    val hue = color.toHueDegree()
    val travelWidth = (size.width - 2 * edge).coerceAtLeast(1f)
    val travelHeight = (size.height - 2 * edge).coerceAtLeast(1f)
    // The reverse of colorToPosition: x = 100 with edge 12 and span 176 gives (100 - 12) / 176 =
    // 0.5.
    val saturation = (position.x - edge) / travelWidth
    val value = 1f - ((position.y - edge) / travelHeight)
    // Clamping keeps both components in 0..1 even when a stored position lies outside the current
    // span, for example after the box shrinks.
    return Color.fromHsv(hue, saturation.coerceIn(0f, 1f), value.coerceIn(0f, 1f))
}
