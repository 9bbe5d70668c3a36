/*
 * Shows a greeting as a card that holds only its photo, loaded at Size4X and scaled to the card's
 * width.
 */
package app.dashboard

import alredor.core.ImageSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.backpress.loadSizedImage
import app.compose.base.debounceClick
import app.event.HomeView
import app.event.RandomGreeting

/**
 * The greeting card: the greeting photo; a tap opens the greeting editor for it.
 */
@Composable
fun RandomGreetingContent(greeting: RandomGreeting, homeView: HomeView) {
    ElevatedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        // The click sits on the image itself. It passes greetingPhoto._id.id to
        // homeView.openGreetingEdit, not the photoId used for loading.
        loadSizedImage(
            id = greeting.greetingPhoto.photoId,
            size = ImageSize.Size4X,
            modifier = Modifier.fillMaxWidth().debounceClick { homeView.openGreetingEdit(greeting.greetingPhoto._id.id) },
            contentScale = ContentScale.FillWidth,
        )
    }
}
