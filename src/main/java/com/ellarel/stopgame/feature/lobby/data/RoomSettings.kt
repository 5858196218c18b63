/*
 * Holds the settings the host can change, as one immutable value. The secondary constructor copies
 * them from a RoomDto and turns a null topic list into an empty one. Being a data class gives it
 * value equality, which the settings dialog relies on to rerun validation only when something
 * actually changed.
 */
package com.ellarel.stopgame.feature.lobby.data

import com.ellarel.stopgame.realtime.dto.RoomDto
import com.ellarel.stopgame.realtime.dto.TopicDto

/**
 * The settings the host edits, sent to the server as a whole.
 */
data class RoomSettings(
    val maxPlayers: Int,
    val maxRounds: Int,
    val roundDurationSeconds: Int,
    val votingDurationSeconds: Int,
    val topics: List<TopicDto>,
) {
    /**
     * Arguments are passed by position, so their order must follow the primary constructor.
     */
    constructor(room: RoomDto) : this(
        room.maxPlayers,
        room.maxRounds,
        room.roundDurationSeconds,
        room.votingDurationSeconds,
        room.topics.orEmpty(),
    )
}
