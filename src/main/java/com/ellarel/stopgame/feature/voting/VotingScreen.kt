/*
 * Lists the other players' answers for this player to judge, and gives the host a button to close
 * the voting phase. Each valid or invalid press is recorded in a local map, so the chosen button
 * is highlighted at once, and the vote is then passed to onVote. The answers themselves come in
 * from the caller, and nothing here changes them.
 */
package com.ellarel.stopgame.feature.voting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellarel.stopgame.R
import com.ellarel.stopgame.realtime.dto.PlayerDto
import com.ellarel.stopgame.realtime.dto.RoomDto
import com.ellarel.stopgame.realtime.dto.VoteAnswerDto
import com.ellarel.stopgame.shared.GameScreenLayout
import com.ellarel.stopgame.util.LocalizationUtils

/**
 * The other players' answers, each to mark valid or invalid. The host closes the voting phase.
 */
@Composable
fun VotingScreen(
    room: RoomDto?,
    player: PlayerDto?,
    voteAnswers: List<VoteAnswerDto>,
    onVote: (String, Boolean) -> Unit,
    onFinishVotingPhase: () -> Unit,
    onLeaveRoom: () -> Unit,
) {
    // This player's votes, so the chosen button of each answer stands out.
    val votes = remember { mutableStateMapOf<String, Boolean>() }

    // The local vote map is remembered outside this frame, so it keeps its marks while the room
    // updates.
    GameScreenLayout(
        roomData = room,
        localPlayerData = player,
        onLeaveRoom = onLeaveRoom,
        statusText = LocalizationUtils.getStatusText(showVoting = true),
    ) {
        Text(stringResource(R.string.vote_answers), fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1F2937))
        // Cards are matched by position, because the loop gives them no key. The votes themselves
        // are keyed by answer id, so a reordered list keeps each mark with its answer.
        voteAnswers.forEach { answer ->
            Card(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("${answer.topicName} · ${answer.playerName}", fontSize = 13.sp, color = Color(0xFF6B7280))
                    Text(answer.answer, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                    Row {
                        // A missing entry is null, so neither button is highlighted until the
                        // player votes. Pressing the other button later replaces the mark and
                        // sends a new vote.
                        VoteButton(stringResource(R.string.valid), votes[answer.id] == true, Color(0xFF10B981)) {
                            // The mark is set before the vote is sent, and nothing here rolls it
                            // back.
                            votes[answer.id] = true
                            onVote(answer.id, true)
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        VoteButton(stringResource(R.string.invalid), votes[answer.id] == false, Color(0xFFEF4444)) {
                            votes[answer.id] = false
                            onVote(answer.id, false)
                        }
                    }
                }
            }
        }
        // Only the host can close voting. Other players, or a null player, see only the answers.
        if (player?.isHost == true) {
            Button(onClick = onFinishVotingPhase, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.finish_voting_phase))
            }
        }
    }
}

/**
 * Draws the chosen option as a filled button in its color, and the other as an outlined button
 * with colored text, so the current choice stands out.
 */
@Composable
private fun VoteButton(text: String, selected: Boolean, color: Color, onClick: () -> Unit) {
    if (selected) {
        Button(onClick = onClick, colors = ButtonDefaults.buttonColors(containerColor = color)) { Text(text) }
    } else {
        OutlinedButton(onClick = onClick) { Text(text, color = color) }
    }
}
