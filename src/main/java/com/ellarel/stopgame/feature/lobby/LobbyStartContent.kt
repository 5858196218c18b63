/*
 * Builds the lobby's start section as a composable block for a ColumnScope caller. It shows a
 * centred host message, then a full-width Start button that calls onStartRound. Below that, a hint
 * appears while the room has fewer than two players. The button's enabled state and the hint read
 * the same player count, so they switch together at two players.
 */
package com.ellarel.stopgame.feature.lobby

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellarel.stopgame.realtime.dto.RoomDto

@Composable
internal fun LobbyStartContent(room: RoomDto?, onStartRound: () -> Unit): @Composable (ColumnScope.() -> Unit) = {
    Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(com.ellarel.stopgame.R.string.host_ready_message),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = Color(0xFF6B7280),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(16.dp))
        Button(
            onClick = onStartRound,
            modifier = Modifier.fillMaxWidth(),
            enabled = (room?.players?.size ?: 0) >= 2,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981)),
            shape = RoundedCornerShape(16.dp)
        ) {
            // The null content description marks the icon as decorative; the Start text beside it
            // labels the button.
            Icon(Icons.Default.PlayArrow, null)
            Spacer(modifier = Modifier.width(8.dp))
            Text(stringResource(com.ellarel.stopgame.R.string.start_game), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
        // This is the exact inverse of the enabled check above, so the hint appears only while the
        // button is disabled. With 0 or 1 players the hint shows; with 2 or more it is hidden.
        if ((room?.players?.size ?: 0) < 2) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(stringResource(com.ellarel.stopgame.R.string.need_players), fontSize = 12.sp, color = Color(0xFF6B7280), textAlign = TextAlign.Center)
        }
    }
}
