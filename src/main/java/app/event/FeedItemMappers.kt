/*
 * Turns feed DTOs from the API into the app's feed data models. feedItemMapper picks a branch by
 * DTO subtype. A user post goes through userPostMapper, both the post and each of its toBeReviewed
 * posts. Documents and polls are mapped inline, questions through questionMapper, and photo ads
 * through photoAdMapper. Every mapper turns reactions into UserReactionData pairs of reaction name
 * and count, and takes reactionByMe's reaction or null. Channel and ad items take _id from label,
 * createdAt from firstTime and modifiedAt from lastTime. Text entities go through
 * textEntityMapper, except in photo ads, which build TextEntityData inline. The mappers are vals
 * that hold lambdas, so they can be passed straight to map.
 */
package app.event

import app.mapping.textEntityMapper
import feed.Entry
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData
import feed.FeedUserPostData
import feed.PhotoAdData
import feed.UserPostData
import alredor.api.main.feed.FeedDto
import alredor.api.main.feed.FeedDto.AdDto
import alredor.api.main.feed.FeedDto.ChannelDto
import alredor.api.main.feed.FeedDto.DocumentDto
import alredor.api.main.feed.FeedDto.FeedUserPostDto
import alredor.api.main.feed.FeedDto.PhotoAdDto
import alredor.api.main.feed.FeedDto.PollDto
import alredor.api.main.feed.FeedDto.QuestionDto
import alredor.api.main.feed.UserPostDto
import alredor.database.model.ChannelInfoData
import alredor.database.model.PollOptionData
import alredor.database.model.TextEntityData
import alredor.database.model.UserReactionData

/**
 * User posts carry no username or language, so both are filled with empty strings. The author
 * stands in as the channel.
 */
internal val userPostMapper: (UserPostDto) -> UserPostData = { userPost ->
    UserPostData(
        postId = userPost._id,
        deleted = userPost.deleted,
        channelId = userPost.authorId,
        channelInfo = ChannelInfoData(
            name = userPost.authorInfo.name,
            username = "",
            profilePicture = userPost.authorInfo.profilePicture
        ),
        language = "",
        content = userPost.content,
        entities = userPost.entities.map(textEntityMapper),
        photoId = userPost.photoId,
        viewCount = userPost.viewCount,
        reactions = userPost.reactions.map { dto ->
            UserReactionData(dto.reaction.reaction, dto.count)
        },
        reactionByMe = userPost.reactionByMe?.reaction,
        moderated = userPost.moderated,
        createdAt = userPost.createdAt,
        modifiedAt = userPost.modifiedAt,
    )
}

/**
 * Flattens a question's nested data. Subject and author each become a separate id and name field,
 * and data.title becomes titleText. The channel's label becomes _id, while data.id is kept apart
 * as id, so the two ids must not be swapped. isDeleted and isModerated become deleted and
 * moderated, and the channel info is copied field by field. feedItemMapper uses this for
 * QuestionDto items. Because it is its own val, it can also map a question outside the feed's when
 * expression.
 */
internal val questionMapper: (QuestionDto) -> FeedQuestionData = { post ->
    FeedQuestionData(
        _id = post.label,
        deleted = post.isDeleted,
        channelId = post.channelId,
        channelInfo = ChannelInfoData(
            name = post.channelInfo.name,
            username = post.channelInfo.username,
            profilePicture = post.channelInfo.profilePicture
        ),
        language = post.language,
        id = post.data.id,
        subjectId = post.data.subjectInfo.id,
        subjectName = post.data.subjectInfo.name,
        authorId = post.data.authorInfo.id,
        authorName = post.data.authorInfo.name,
        titleText = post.data.title,
        question = post.data.question,
        answer = post.data.answer,
        clericName = post.data.clericName,
        url = post.data.url,
        viewCount = post.viewCount,
        reactions = post.reactions.map { dto ->
            UserReactionData(dto.reaction.reaction, dto.count)
        },
        reactionByMe = post.reactionByMe?.reaction,
        moderated = post.isModerated,
        createdAt = post.firstTime,
        modifiedAt = post.lastTime,
    )
}

/**
 * These when expressions have no else branch, so adding a subtype of FeedDto, ChannelDto or AdDto
 * stops this from compiling until it is mapped here.
 */
internal val feedItemMapper: (FeedDto) -> Entry = { dto ->
    when (dto) {
        is FeedUserPostDto -> FeedUserPostData(
            post = userPostMapper(dto.post),
            toBeReviewed = dto.toBeReviewed.map(userPostMapper),
            showHint = dto.showHint
        )
        is ChannelDto -> when (dto) {
            is DocumentDto -> FeedDocumentData(
                _id = dto.label,
                deleted = dto.isDeleted,
                channelId = dto.channelId,
                channelInfo = ChannelInfoData(
                    name = dto.channelInfo.name,
                    username = dto.channelInfo.username,
                    profilePicture = dto.channelInfo.profilePicture
                ),
                language = dto.language,
                content = dto.data.content,
                entities = dto.data.entities.map(textEntityMapper),
                photoId = dto.data.photoId,
                isAd = dto.isAd,
                viewCount = dto.viewCount,
                reactions = dto.reactions.map { dto1 ->
                    UserReactionData(dto1.reaction.reaction, dto1.count)
                },
                reactionByMe = dto.reactionByMe?.reaction,
                moderated = dto.isModerated,
                createdAt = dto.firstTime,
                modifiedAt = dto.lastTime,
            )
            is QuestionDto -> questionMapper(dto)
            is PollDto -> FeedPollData(
                _id = dto.label,
                deleted = dto.isDeleted,
                channelId = dto.channelId,
                channelInfo = ChannelInfoData(
                    name = dto.channelInfo.name,
                    username = dto.channelInfo.username,
                    profilePicture = dto.channelInfo.profilePicture
                ),
                language = dto.language,
                title2 = dto.data.title,
                multiSelect = dto.data.multiSelect,
                options = dto.data.options.map { option ->
                    PollOptionData(
                        uniqueId = option.uniqueId,
                        description = option.description,
                        voteCount = option.voteCount,
                        votedByMe = option.votedByMe
                    )
                },
                viewCount = dto.viewCount,
                reactions = dto.reactions.map { dto1 ->
                    UserReactionData(dto1.reaction.reaction, dto1.count)
                },
                reactionByMe = dto.reactionByMe?.reaction,
                moderated = dto.isModerated,
                createdAt = dto.firstTime,
                modifiedAt = dto.lastTime,
            )
        }
        is AdDto -> when (dto) {
            is PhotoAdDto -> photoAdMapper(dto)
        }
    }
}

/**
 * Declared after feedItemMapper, but that lambda reads this property only when it runs, so the
 * order works as long as no feed item is mapped while this file is still initialising.
 */
internal val photoAdMapper: (PhotoAdDto) -> PhotoAdData = { ad ->
    PhotoAdData(
        _id = ad.label,
        deleted = ad.isDeleted,
        companyName = ad.companyName,
        companyPhoto = ad.companyPhoto,
        startDate = ad.period.startDate,
        endDate = ad.period.endDate,
        language = ad.language,
        content = ad.data.content,
        entities = ad.data.entities.map { entity ->
            TextEntityData(
                offset = entity.offset,
                length = entity.length,
                type = entity.type,
                url = entity.url
            )
        },
        photoId = ad.data.photoId,
        clickableLink = ad.data.clickableLink,
        phoneNumber = ad.data.phoneNumber,
        viewCount = ad.viewCount,
        reactions = ad.reactions.map { dto1 ->
            UserReactionData(dto1.reaction.reaction, dto1.count)
        },
        reactionByMe = ad.reactionByMe?.reaction,
        moderated = ad.isModerated,
        createdAt = ad.firstTime,
        modifiedAt = ad.lastTime,
        photoIds = ad.data.photoIds,
    )
}
