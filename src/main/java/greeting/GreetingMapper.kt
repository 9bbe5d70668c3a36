/*
 * Four function values turn greeting photos and texts, taken either from API DTOs or from database
 * entities, into the shared GreetingPhotoData and GreetingTextData models. DTO converters read id
 * and times through label, firstTime and lastTime, while entity converters copy _id, createdAt and
 * modifiedAt directly. They hold no state of their own.
 */
package greeting

import app.db.GreetingPhoto
import app.db.GreetingText
import app.mapping.textEntityMapper
import app.settings.TextLayout
import feed.TextSlot
import alredor.api.main.greeting.GreetingPhotoDto
import alredor.api.main.greeting.GreetingTextDto
import alredor.core.Language

val photoDtoConverter: (GreetingPhotoDto) -> GreetingPhotoData = {
    GreetingPhotoData(
        _id = it.label,
        photoId = it.photoId,
        forPremium = it.forPremium,
        moderated = it.moderated,
        deleted = it.deleted,
        createdAt = it.firstTime,
        modifiedAt = it.lastTime
    )
}

val photoEntityConverter: (GreetingPhoto) -> GreetingPhotoData = {
    GreetingPhotoData(
        _id = it._id,
        photoId = it.photoId,
        forPremium = it.forPremium,
        moderated = it.moderated,
        deleted = it.deleted,
        createdAt = it.createdAt,
        modifiedAt = it.modifiedAt
    )
}

/**
 * Entities go through textEntityMapper one by one. contentOriginal is not passed, so it defaults
 * to content.
 */
val textDtoConverter: (GreetingTextDto) -> GreetingTextData = {
    GreetingTextData(
        _id = it.label,
        content = it.content,
        entities = it.entities.map(textEntityMapper),
        tagId = it.tagId,
        language = it.language,
        textType = when(it.textType) {
            // With no else branch, this compiles only while these two cases cover every TextLayout
            // value.
            TextLayout.CoverText -> TextSlot.CoverText
            TextLayout.ExtraText -> TextSlot.ExtraText
        },
        forPremium = it.forPremium,
        moderated = it.moderated,
        deleted = it.deleted,
        createdAt = it.firstTime,
        modifiedAt = it.lastTime
    )
}

/**
 * The entity already holds entities and a TextSlot, so these are copied as is. Only language is
 * wrapped in Language.
 */
val textEntityConverter: (GreetingText) -> GreetingTextData = {
    GreetingTextData(
        _id = it._id,
        content = it.content,
        entities = it.entities,
        tagId = it.tagId,
        language = Language(it.language),
        textType = it.textType,
        forPremium = it.forPremium,
        moderated = it.moderated,
        deleted = it.deleted,
        createdAt = it.createdAt,
        modifiedAt = it.modifiedAt
    )
}
