/*
 * Holds one reciter's id, name, path, optional photo id and selection flag.
 */
package app.quran2

import alredor.core.LocaleString
import alredor.core.ObjectId

data class Reciter(
    val id: ObjectId,
    val name: LocaleString,
    val path: String,
    val photo: ObjectId?,
    val selected: Boolean,
)
