/*
 * Unit tests of RoomSettingsValidator, whose messages come from resources through Robolectric's
 * application context; the three topics are exactly the minimum a room may keep.
 */
package com.ellarel.stopgame.feature.lobby.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ellarel.stopgame.realtime.dto.TopicDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomSettingsValidatorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val topics = listOf("Name", "City", "Food").map { TopicDto(it, it, true, "system", "0") }

    @Test
    fun topicNamesAreRefusedWhenEmptyTakenOrTooLong() {
        assertEquals("Enter a topic name", RoomSettingsValidator.validateTopicName("  ", topics, context))
        // Names are trimmed and matched ignoring case, so " city " clashes with City.
        assertEquals("This topic is already there", RoomSettingsValidator.validateTopicName(" city ", topics, context))
        // 31 characters are refused and 30 pass, so 30 is the longest name allowed.
        assertEquals("At most 30 characters", RoomSettingsValidator.validateTopicName("x".repeat(31), topics, context))
        assertNull(RoomSettingsValidator.validateTopicName("x".repeat(30), topics, context))
    }

    @Test
    fun aTopicCanBeRemovedOnlyAboveTheMinimum() {
        assertEquals("At least 3 topics are required", RoomSettingsValidator.validateTopicRemoval(topics, topics[0], context))
        // A fourth topic lifts the list above the minimum, so removing one is allowed.
        assertNull(RoomSettingsValidator.validateTopicRemoval(topics + TopicDto("Movie", "Movie", false, "host_user", "0"), topics[0], context))
    }

    @Test
    fun settingsOutOfBoundsAreReportedUnderTheCardsKeys() {
        // With maxPlayers 1, maxRounds 6, a third value of 30 and voting duration 14, only the
        // three out-of-range fields are reported, keyed by name; the 30 raises nothing.
        assertEquals(
            mapOf("maxPlayers" to "At least 2 players", "maxRounds" to "At most 5 rounds", "votingDuration" to "At least 15 seconds"),
            RoomSettingsValidator.validateSettings(RoomSettings(1, 6, 30, 14, topics), context),
        )
        assertEquals(emptyMap<String, String>(), RoomSettingsValidator.validateSettings(RoomSettings(10, 1, 300, 120, topics), context))
    }
}
