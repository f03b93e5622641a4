/*
 * Desktop window that joins the three controls into one colour. The hue track's colour feeds the
 * brightness picker. The colour the picker reports is joined with the alpha track's opacity to
 * give the colour shown in the swatch and as hex text. Each control's callback writes into
 * remembered state, and the window recomposes from it.
 */
package com.zenrelor.colorpicker.example

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.zenrelor.colorpicker.components.AlphaTrack
import com.zenrelor.colorpicker.components.BrightnessPicker
import com.zenrelor.colorpicker.components.HueTrack
import com.zenrelor.colorpicker.config.PickerConfig
import com.zenrelor.colorpicker.config.TrackConfig
import com.zenrelor.colorpicker.ext.toHex

// HueTrack picks the hue, BrightnessPicker its saturation and brightness, AlphaTrack the opacity.
fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Color picker") {
        // The brightness picker takes only the hue from this colour, as ControlsTest shows, and it
        // starts as red.
        var hue by remember { mutableStateOf(Color.Red) }
        var picked by remember { mutableStateOf(Color.Red) }
        // Opacity is kept apart from picked, so a new saturation or brightness keeps the chosen
        // opacity.
        var alpha by remember { mutableStateOf(1f) }
        // This is recomputed on every recomposition, so it always follows the latest picked and
        // alpha.
        val chosen = picked.copy(alpha = alpha)
        Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            HueTrack(hue, { hue = it }, TrackConfig(), Modifier.size(32.dp, 240.dp))
            BrightnessPicker(hue, { picked = it }, PickerConfig(), Modifier.size(240.dp))
            // The track is handed the full current colour, but only the alpha of what it reports
            // is kept.
            AlphaTrack(chosen, { alpha = it.alpha }, Modifier.size(32.dp, 240.dp), TrackConfig())
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(Modifier.size(64.dp).background(chosen))
                // The text reads "#AARRGGBB", so opaque red shows "#FFFF0000".
                BasicText(chosen.toHex())
            }
        }
    }
}
