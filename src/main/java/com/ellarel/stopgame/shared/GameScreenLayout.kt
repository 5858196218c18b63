/*
 * Draws the shared frame around every room screen. A fixed header shows the room code, this
 * player's name and score, and a leave button. A status line sits under the header, and the
 * screen's own content fills a scrolling column below. Only that last column scrolls, so the
 * header and status stay in place.
 */
package com.ellarel.stopgame.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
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
import com.ellarel.stopgame.realtime.dto.PlayerDto
import com.ellarel.stopgame.realtime.dto.RoomDto
import com.ellarel.stopgame.util.LocalizationUtils

/**
 * The frame of every room screen: the room code, this player's score, the leave action and the
 * status line above the screen's own content, which scrolls.
 */
@Composable
fun GameScreenLayout(
    roomData: RoomDto?,
    localPlayerData: PlayerDto?,
    onLeaveRoom: () -> Unit,
    statusText: String,
    content: @Composable () -> Unit,
) {
    // The outer column fills the screen and is not scrollable, which keeps the header pinned.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF3F4F6))) {
        Row(
            modifier = Modifier.fillMaxWidth().background(Color(0xFF4F46E5)).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // A null room shows the code placeholder with an empty code instead of hiding the
                // line.
                Text(stringResource(R.string.room_code, roomData?.code.orEmpty()), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // The name and score line appears only once the player is known, which is after
                // the join result arrives.
                if (localPlayerData != null) {
                    Text("${localPlayerData.name} · ${LocalizationUtils.formatScore(localPlayerData.score)}", color = Color.White, fontSize = 14.sp)
                }
            }
            // Always shown, even without a room, so the player can always leave.
            TextButton(onClick = onLeaveRoom) {
                Icon(Icons.AutoMirrored.Filled.ExitToApp, contentDescription = null, tint = Color.White)
                Text(stringResource(R.string.leave_room), color = Color.White)
            }
        }
        Text(
            text = statusText,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            color = Color(0xFF4F46E5),
            fontWeight = FontWeight.SemiBold,
        )
        // verticalScroll comes before padding, so the padding scrolls along with the content.
        // content emits directly into this column, so callers' items stack vertically.
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
            content()
        }
    }
}
