/*
 * Defines the data types the game server exchanges through the hub. RoomUpdated, VoteAnswers and
 * the join calls decode payloads into these types. The lists are nullable, and readers turn them
 * into empty lists with orEmpty. RoomState converts the integer state into named phases.
 */
package com.ellarel.stopgame.realtime.dto

/**
 * The room as the game server sends it. state holds a RoomState value; rounds lists every round
 * played so far, the current one last.
 */
data class RoomDto(
    val code: String,
    val state: Int,
    val players: List<PlayerDto>?,
    val topics: List<TopicDto>?,
    val maxPlayers: Int,
    val maxRounds: Int,
    val roundDurationSeconds: Int,
    val votingDurationSeconds: Int,
    val rounds: List<RoundDto>?,
    val currentRound: RoundDto?,
)

/**
 * id is what SignalRService uses to find this player's own entry in each room update.
 */
data class PlayerDto(
    val id: String,
    val name: String,
    val isHost: Boolean,
    val score: Int,
)

data class TopicDto(
    val id: String,
    val name: String,
    val isDefault: Boolean,
    val createdBy: String,
    val createdAt: String,
)

/**
 * timeRemainingSeconds is nullable, so a round may arrive without a remaining time.
 */
data class RoundDto(
    val letter: String,
    val isActive: Boolean,
    val timeRemainingSeconds: Int?,
)

/**
 * One answer to judge in the voting phase: what a player wrote for a topic.
 */
data class VoteAnswerDto(
    val id: String,
    val playerName: String,
    val topicName: String,
    val answer: String,
)

/**
 * Each value must match the integer the server sends in RoomDto.state.
 */
enum class RoomState(val value: Int) {
    Waiting(0),
    Playing(1),
    Voting(2),
    Results(3),
    Finished(4);

    companion object {
        /**
         * An unknown number falls back to Waiting instead of failing. For example, 7 maps to
         * Waiting.
         */
        fun fromValue(value: Int): RoomState = entries.firstOrNull { it.value == value } ?: Waiting
    }
}
