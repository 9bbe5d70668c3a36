/*
 * Builds plain share texts for feed entries and quoted posts: each text picks a body by entry
 * type, caps long text at 500 characters, then appends the localized share label and a link.
 */
package app.permission.extra

import app.resources.LocalizedStrings
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData
import feed.ScheduledEntry
import feed.UserPostData

internal fun ScheduledEntry.buildShareText(): String {
    val shareText = LocalizedStrings.getStringText(
        LocalizedStrings.calendarStringsDefault.shareLinkLabel()
    )

    return when (this) {
        is FeedDocumentData -> {
            var content = this.content
            // A 620-character body keeps its first 500 characters plus "...", so 503 characters in
            // all, and the link path uses title.
            if (content.length > 500) {
                content = content.substring(0, 500) + "..."
            }
            "$content \n\n$shareText https://share-host.example/post/${this.title}"
        }
        is FeedPollData -> {
            // Options are numbered from 1, for example "1. Yes\n2. No", and appear under title2,
            // while title goes into the link.
            val optionsText = this.options.mapIndexed { index, option ->
                "${index + 1}. ${option.description}"
            }.joinToString("\n")
            "${this.title2}\n$optionsText \n\n$shareText https://share-host.example/post/${this.title}"
        }
        is FeedQuestionData -> {
            // The cap applies to the three joined fields together, so a long title or author name
            // can push the question out of the text.
            var text = "${this.titleText}\n${this.authorName}\n${this.question}"
            if (text.length > 500) {
                text = text.substring(0, 500) + "..."
            }
            val link = this.url
            "$text \n$shareText $link \n\n https://share-host.example"
        }
    }
}

internal fun UserPostData.buildQuoteShareText(): String {
    val shareText = LocalizedStrings.getStringText(
        LocalizedStrings.calendarStringsDefault.shareLinkLabel()
    )
    val content = if (this.content.length > 500) {
        this.content.substring(0, 500) + "..."
    } else {
        this.content
    }
    return "$content \n\n$shareText https://share-host.example/post/${this.postId}"
}
