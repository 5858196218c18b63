/*
 * Shows the standings after a round inside the shared room frame. The host also gets one button
 * whose label depends on whether the last round has been played. Standings ranks any player list
 * by score and is also used by the finished screen.
 */
package com.ellarel.stopgame.feature.results

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.ellarel.stopgame.util.LocalizationUtils

/**
 * The standings after a round. The host starts the next round, or after the last one asks for the
 * final results.
 */
@Composable
fun ResultsScreen(
    room: RoomDto?,
    player: PlayerDto?,
    onStartRound: () -> Unit,
    onLeaveRoom: () -> Unit,
) {
    GameScreenLayout(
        roomData = room,
        localPlayerData = player,
        onLeaveRoom = onLeaveRoom,
        statusText = LocalizationUtils.getStatusText(showResults = true),
    ) {
        Text(stringResource(R.string.current_standings), fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1F2937))
        // A null room or a null player list shows no rows.
        Standings(room?.players.orEmpty())
        // The button needs both host status and a room, because the last-round test reads the
        // room.
        if (player?.isHost == true && room != null) {
            // rounds lists every round played, current one included. With maxRounds 3, after the
            // third round the size is 3, and 3 >= 3 selects the final-results label. The button
            // calls onStartRound either way; only its text changes.
            val isLastRound = room.rounds.orEmpty().size >= room.maxRounds
            Button(onClick = onStartRound, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(if (isLastRound) R.string.view_final_results else R.string.start_next_round))
            }
        }
    }
}

/**
 * The players from the highest score down, each with its points.
 */
@Composable
fun Standings(players: List<PlayerDto>) {
    // Sorts a new list and leaves the caller's list untouched. The sort is stable, so tied players
    // keep the server's order. Ranks are positions: scores 10 and 10 show as "1." and "2.".
    players.sortedByDescending { it.score }.forEachIndexed { index, standing ->
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Text("${index + 1}. ${standing.name}", modifier = Modifier.weight(1f), fontSize = 16.sp)
            Text(LocalizationUtils.formatPoints(standing.score), fontWeight = FontWeight.Bold)
        }
    }
}
