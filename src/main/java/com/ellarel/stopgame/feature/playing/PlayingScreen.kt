/*
 * Runs one round of play. PlayingScreen owns the typed answers and a local countdown, then hands
 * both to PlayingScreenContent, whose text fields write straight into the shared answers map. When
 * the countdown reaches zero, only a host player calls onStopRound. Answers are sent only when
 * shouldSubmitAnswers turns true: a copy goes to onSubmitAnswers, then onClearShouldSubmitAnswers
 * is called so a later true can trigger another send.
 */
package com.ellarel.stopgame.feature.playing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
    // Keyed by topic id and kept across recompositions; PlayingScreenContent mutates it, so
    // allAnswered is recomputed on each edit.
    val answers = remember { mutableStateMapOf<String, String>() }

    // Computed once, because remember has no key, so later changes to timeRemainingSeconds in room
    // do not reset it; the fallback order is server remaining time, then round duration, then 60.
    val remainingSeconds = remember {
        mutableStateOf(room?.currentRound?.timeRemainingSeconds ?: room?.roundDurationSeconds ?: 60)
    }

    // Restarts only when isActive changes, which cancels any running loop; on a false-to-true
    // change it starts counting from whatever remainingSeconds holds.
    LaunchedEffect(room?.currentRound?.isActive) {
        if (room == null) return@LaunchedEffect
        val round = room.currentRound ?: return@LaunchedEffect
        if (!round.isActive) return@LaunchedEffect

        // Loses one per delay, so starting at 90 it takes about 90 iterations to reach 0 and then
        // falls through to the host check.
        while (remainingSeconds.value > 0) {
            delay(1000)
            remainingSeconds.value -= 1
        }

        // Only the host ends the round once the timer runs out
        if (remainingSeconds.value <= 0) {
            if (currentPlayer?.isHost == true) onStopRound()
        }
    }

    // toMap() sends a copy, so edits made after submission do not change the map that was passed
    // on.
    LaunchedEffect(shouldSubmitAnswers) {
        if (shouldSubmitAnswers) {
            onSubmitAnswers(answers.toMap())
            onClearShouldSubmitAnswers()
        }
    }

    val topics = room?.topics
    // False while room or topics is null; with an empty topic list, all() returns true, so Stop is
    // enabled.
    val allAnswered = room != null && topics != null &&
            topics.all { !answers[it.id].isNullOrBlank() }

    val currentLetter = room?.currentRound?.letter ?: "?"
    // The round number is taken from the size of the rounds list, or 1 when rounds is null.
    val currentRoundNumber = room?.rounds?.size ?: 1
    val statusText = stringResource(R.string.status_round_letter, currentRoundNumber, currentLetter)

    GameScreenLayout(
        roomData = room,
        localPlayerData = currentPlayer,
        onLeaveRoom = onLeaveRoom,
        statusText = statusText,
    ) {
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
}

/**
 * The round's letter and countdown, one answer field per topic (answers are keyed by topic id), and
 * Stop, which is enabled once every topic is answered.
 */
@Composable
fun PlayingScreenContent(
    roundNumber: Int,
    letter: String,
    remainingSeconds: MutableState<Int>,
    roomData: RoomDto?,
    answers: SnapshotStateMap<String, String>,
    onStopRound: () -> Unit,
    allAnswered: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When maxRounds is null, the round number is also shown as the total.
        Text(stringResource(R.string.round_info, roundNumber, roomData?.maxRounds ?: roundNumber), color = Color(0xFF6B7280))
        Text(letter, fontSize = 64.sp, fontWeight = FontWeight.Bold, color = Color(0xFF4F46E5))
        Text(stringResource(R.string.time_remaining, formatTime(remainingSeconds.value)), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        // A topic with no entry in answers shows an empty field until the player types, and each
        // keystroke replaces the stored value.
        roomData?.topics?.forEach { topic ->
            OutlinedTextField(
                value = answers[topic.id].orEmpty(),
                onValueChange = { answers[topic.id] = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(topic.name) },
                singleLine = true,
            )
        }
        Button(
            onClick = onStopRound,
            modifier = Modifier.fillMaxWidth(),
            enabled = allAnswered,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444)),
        ) {
            Text(stringResource(R.string.stop_round), fontWeight = FontWeight.Bold)
        }
        if (!allAnswered) Text(stringResource(R.string.fill_all_topics), fontSize = 12.sp, color = Color(0xFF6B7280))
    }
}

/**
 * Integer division and remainder split the value, so 125 becomes "2:05" and 60 becomes "1:00".
 */
private fun formatTime(seconds: Int): String {
    val minutes = seconds / 60
    val secs = seconds % 60
    return String.format("%d:%02d", minutes, secs)
}
