package com.ellarel.stopgame.feature.playing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ellarel.stopgame.R
import com.ellarel.stopgame.realtime.dto.PlayerDto
import com.ellarel.stopgame.realtime.dto.RoomDto
import com.ellarel.stopgame.shared.GameScreenLayout

import kotlinx.coroutines.delay

@Composable
fun PlayingScreen(
    room: RoomDto?,
    currentPlayer: PlayerDto?,
    shouldSubmitAnswers: Boolean = false,
    onLeaveRoom: () -> Unit,
    onStopRound: () -> Unit = {},
    onSubmitAnswers: (Map<String, String>) -> Unit = {},
    onClearShouldSubmitAnswers: () -> Unit = {},
) {
    val answers = remember { mutableStateMapOf<String, String>() }

    // Set only once per composition, so later room updates never reset it. It falls back from the
    // server's remaining time to the full round length, then to 60 seconds.
    val remainingSeconds = remember {
        mutableStateOf(room?.currentRound?.timeRemainingSeconds ?: room?.roundDurationSeconds ?: 60)
    }

    // Keyed on the round's active flag, so the countdown starts when a round becomes active and is
    // cancelled when it ends.
    LaunchedEffect(room?.currentRound?.isActive) {
        if (room == null) return@LaunchedEffect
        val round = room.currentRound ?: return@LaunchedEffect
        if (!round.isActive) return@LaunchedEffect

        while (remainingSeconds.value > 0) {
            delay(1000)
            remainingSeconds.value -= 1
        }

        // Only the host ends the round once the timer runs out
        if (remainingSeconds.value <= 0) {
            val isHost = currentPlayer?.isHost == true
            if (isHost) onStopRound()
        }
    }

    LaunchedEffect(shouldSubmitAnswers) {
        if (shouldSubmitAnswers) {
            // toMap copies the answers so later edits don't change what was submitted. Clearing
            // the flag lets a later request run this again.
            onSubmitAnswers(answers.toMap())
            onClearShouldSubmitAnswers()
        }
    }

    val topics = room?.topics
    // Blank answers count as missing. A null room or null topic list means nothing is complete.
    val allAnswered = room != null && topics != null &&
            topics.all { !answers[it.id].isNullOrBlank() }

    val currentLetter = room?.currentRound?.letter ?: "?"
    // The round number is the count of rounds so far, and 1 when unknown.
    val currentRoundNumber = room?.rounds?.size ?: 1
    val statusText = stringResource(R.string.status_round_letter, currentRoundNumber, currentLetter)

    val content: @Composable () -> Unit = {
        PlayingScreenContent(
            roundNumber = currentRoundNumber,
            letter = currentLetter,
            remainingSeconds = remainingSeconds,
            roomData = room,
            answers = answers,
            onStopRound = onStopRound,
            allAnswered = allAnswered,
        )
    }

    GameScreenLayout(
        roomData = room,
        localPlayerData = currentPlayer,
        onLeaveRoom = onLeaveRoom,
        statusText = statusText,
        content = content,
    )
}

private fun formatTime(seconds: Int): String {
    val minutes = seconds / 60
    val secs = seconds % 60
    return String.format("%d:%02d", minutes, secs)
}
