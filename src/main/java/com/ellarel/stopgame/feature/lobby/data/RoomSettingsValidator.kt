/*
 * Holds stateless checks that return localized messages through a Context. The topic-name and
 * topic-removal checks return one message or null. The settings check returns a map from field key
 * to message. The bounds live only in this object.
 */
package com.ellarel.stopgame.feature.lobby.data

import android.content.Context
import com.ellarel.stopgame.R
import com.ellarel.stopgame.realtime.dto.TopicDto

/**
 * Checks the host's edits before they reach the server. Each check returns the message to show,
 * or null when the edit is allowed.
 */
object RoomSettingsValidator {
    /**
     * Counted on the trimmed name, so surrounding spaces do not count toward the limit.
     */
    const val MAX_TOPIC_NAME_LENGTH = 30
    const val MIN_TOPICS = 3

    /**
     * Checks run in order: empty, then duplicate, then length, so only the first failure is
     * reported. "  Animals " trims to "Animals" and, if "animals" already exists, gets the exists
     * message because the match ignores case. A new 31-character name gets the too-long message.
     */
    fun validateTopicName(topicName: String, existingTopics: List<TopicDto>, context: Context): String? {
        val name = topicName.trim()
        return when {
            name.isEmpty() -> context.getString(R.string.topic_name_empty)
            existingTopics.any { it.name.equals(name, ignoreCase = true) } -> context.getString(R.string.topic_name_exists)
            name.length > MAX_TOPIC_NAME_LENGTH -> context.getString(R.string.topic_name_too_long, MAX_TOPIC_NAME_LENGTH)
            else -> null
        }
    }

    /**
     * Refuses removal while the list has MIN_TOPICS or fewer. With 3 topics removal is refused;
     * with 4 it is allowed, leaving 3.
     */
    fun validateTopicRemoval(topics: List<TopicDto>, topic: TopicDto, context: Context): String? =
        if (topics.size <= MIN_TOPICS) context.getString(R.string.min_topics_required, MIN_TOPICS) else null

    /**
     * Errors by the keys RoomSettingsEditDialogCardContent reads; empty when every value is in bounds.
     */
    fun validateSettings(settings: RoomSettings, context: Context): Map<String, String> = buildMap {
        // Puts at most one message per key, since min is below max in every call and a value
        // cannot fail both tests.
        fun check(key: String, value: Int, min: Int, max: Int, minMessage: Int, maxMessage: Int) {
            if (value < min) put(key, context.getString(minMessage, min))
            if (value > max) put(key, context.getString(maxMessage, max))
        }
        // For example, 1 player yields the min message with 2, and 11 yields the max message with
        // 10. Values from 2 to 10 add nothing.
        check("maxPlayers", settings.maxPlayers, 2, 10, R.string.max_players_min, R.string.max_players_max)
        check("maxRounds", settings.maxRounds, 1, 5, R.string.max_rounds_min, R.string.max_rounds_max)
        check("roundDuration", settings.roundDurationSeconds, 30, 300, R.string.round_duration_min, R.string.round_duration_max)
        check("votingDuration", settings.votingDurationSeconds, 15, 120, R.string.voting_duration_min, R.string.voting_duration_max)
    }
}
