/*
 * Builds the lobby's player list as a composable block for a ColumnScope caller. It shows a bold
 * heading, then one row per player in room order. Each row has the name, a "you" tag on the row
 * matching currentPlayer, and a host chip pushed to the far end. Nothing is stored, so the rows
 * come only from room and currentPlayer as passed in.
 */
package com.ellarel.stopgame.feature.lobby

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellarel.stopgame.realtime.dto.PlayerDto
import com.ellarel.stopgame.realtime.dto.RoomDto

/**
 * The function returns the lambda rather than drawing it, so nothing renders until the caller
 * invokes it; the stringResource calls run at that point.
 */
@Composable
internal fun LobbyPlayersContent(
    room: RoomDto?,
    currentPlayer: PlayerDto?
): @Composable (ColumnScope.() -> Unit) = {
    Column(modifier = Modifier.padding(24.dp)) {
        Text(
            text = stringResource(com.ellarel.stopgame.R.string.players),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF1F2937)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // A null room or null player list leaves only the heading and spacer; otherwise rows
        // follow the list's order.
        room?.players?.forEach { player ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = player.name,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF1F2937)
                )
                // Matches by id rather than by name; with a null currentPlayer the right-hand side
                // is null.
                if (player.id == currentPlayer?.id) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(stringResource(com.ellarel.stopgame.R.string.you), fontSize = 14.sp, color = Color(0xFF6B7280))
                }
                // The weighted spacer takes all leftover width, pushing the host chip to the row's
                // right edge.
                Spacer(modifier = Modifier.weight(1f))
                // The empty onClick leaves the chip with no action, so it serves only as a host
                // badge.
                if (player.isHost) AssistChip(label = { Text(stringResource(com.ellarel.stopgame.R.string.host), color = Color.White) }, onClick = {}, colors = AssistChipDefaults.assistChipColors(containerColor = Color(0xFFF59E0B), labelColor = Color.White))
            }
        }
    }
}
