/*
 * Renders one lesson card body as a column: the lesson name above a full-width thumbnail loaded
 * from the lesson's thumbnail path, whose height follows a remembered aspect ratio.
 */
package app.content

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.db.VideoLesson
import app.lesson.video.VideoPaths
import app.ui.loadImage

@Composable
fun ElevatedCardContent(
    lesson: VideoLesson
) {
    Column(
        modifier = Modifier.padding(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = lesson.lessonName)
        // Remembered so the ratio survives recomposition; it starts at 16:9, so a 320dp-wide card
        // gets a 180dp-tall image slot.
        val aspectRatio = remember { mutableStateOf(16f / 9f) }
        // The state value is read here during composition, so a change to it rebuilds this
        // modifier with the new ratio.
        val ratioModifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio.value)
        val slots = ImageSlotsHolder(ratioModifier, aspectRatio)
        loadImage(
            path = VideoPaths.lessonThumbnailPath(lesson.lessonId),
            slots = slots
        )
    }
}
