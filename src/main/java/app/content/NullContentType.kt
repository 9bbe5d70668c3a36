/*
 * Gives every lesson a null content type, so all items share one type.
 */
package app.content

import app.db.VideoLesson

val NullContentType = { _: VideoLesson -> null }
