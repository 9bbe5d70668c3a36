/*
 * Builds a bot deep-link URI carrying post_ plus userId and opens it.
 */
package app.shared

fun MediaService.openAddUserPostIntent(userId: String) {
    val intentUri = "tg://resolve?domain=exampleappbot&start=post_$userId"
    openUrl(intentUri)
}
