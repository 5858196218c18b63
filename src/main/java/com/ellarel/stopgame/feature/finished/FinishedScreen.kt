/*
 * Shows the end of a game inside the shared room frame. It reads the player list from the room
 * once, picks the top scorer for a highlighted card, and passes the same list to Standings for the
 * ranked rows. A null room gives an empty list, so neither the card nor any rows appear, but the
 * frame and its leave action still do.
 */
package com.ellarel.stopgame.feature.finished

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellarel.stopgame.R
import com.ellarel.stopgame.feature.results.Standings
import com.ellarel.stopgame.realtime.dto.PlayerDto
import com.ellarel.stopgame.realtime.dto.RoomDto
import com.ellarel.stopgame.shared.GameScreenLayout
import com.ellarel.stopgame.util.LocalizationUtils

/**
 * The end of the game: the winner with its points, then the final standings.
 */
@Composable
fun FinishedScreen(
    room: RoomDto?,
    player: PlayerDto?,
    onLeaveRoom: () -> Unit,
) {
    // orEmpty turns both a null room and a null player list into an empty list, so the code below
    // needs no null checks.
    val players = room?.players.orEmpty()
    GameScreenLayout(
        roomData = room,
        localPlayerData = player,
        onLeaveRoom = onLeaveRoom,
        statusText = LocalizationUtils.getStatusText(showFinished = true),
    ) {
        // maxByOrNull returns the first player with the highest score. With scores 10, 12, 12, the
        // first of the two 12s is shown as winner. Standings sorts with a stable sort, so that
        // same player also heads the standings. On an empty list it returns null and the whole
        // card is skipped.
        players.maxByOrNull { it.score }?.let { winner ->
            Column(
                modifier = Modifier.fillMaxWidth().background(Color(0xFFF59E0B), RoundedCornerShape(16.dp)).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(R.string.game_winner), color = Color.White)
                Text(winner.name, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                WinnerPointsText(winner)(this)
            }
        }
        // The heading stays even when there are no players, so the screen never collapses to the
        // frame alone.
        Text(stringResource(R.string.final_standings), modifier = Modifier.padding(top = 16.dp), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Standings(players)
    }
}
