/*
 * Shows the waiting room: the room's current settings, the player list and, for the host only,
 * controls to edit the settings and start the round. Host status comes from the player passed in.
 * Whether the settings dialog is open is local UI state. The error is cleared both when the dialog
 * opens and when it closes, so the dialog only ever shows the result of its own save. Saves go out
 * through onUpdateSettings, and isUpdatingSettings and error come back in to drive the dialog.
 */
package com.ellarel.stopgame.feature.lobby

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellarel.stopgame.R
import com.ellarel.stopgame.feature.lobby.data.RoomSettings
import com.ellarel.stopgame.realtime.dto.PlayerDto
import com.ellarel.stopgame.realtime.dto.RoomDto
import com.ellarel.stopgame.shared.GameScreenLayout
import com.ellarel.stopgame.util.LocalizationUtils

/**
 * Room and player are nullable. With a null room, the settings text, the edit button and the
 * dialog are all skipped.
 */
@Composable
fun LobbyScreen(
    room: RoomDto?,
    player: PlayerDto?,
    onUpdateSettings: (RoomSettings) -> Unit,
    onStartRound: () -> Unit,
    onLeaveRoom: () -> Unit,
    onClearError: () -> Unit,
    isUpdatingSettings: Boolean,
    error: String?,
) {
    // Plain remember, not rememberSaveable, so an open dialog closes if the activity is recreated.
    var showSettings by remember { mutableStateOf(false) }
    // A null player counts as not the host, which hides every host-only control.
    val isHost = player?.isHost == true

    GameScreenLayout(
        roomData = room,
        localPlayerData = player,
        onLeaveRoom = onLeaveRoom,
        statusText = LocalizationUtils.getStatusText(showWaiting = true),
    ) {
        Card {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(stringResource(R.string.room_settings), fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1F2937))
                if (room != null) {
                    Text(stringResource(R.string.max_players_label, room.maxPlayers))
                    Text(stringResource(R.string.rounds_label, room.maxRounds))
                    Text(stringResource(R.string.round_duration_label, room.roundDurationSeconds))
                    Text(stringResource(R.string.voting_duration_label, room.votingDurationSeconds))
                    // joinToString uses its default ", " separator, and a null topic list shows as
                    // an empty string.
                    Text(stringResource(R.string.topics_label, room.topics.orEmpty().joinToString { it.name }))
                }
                // The edit action needs a room as well as host status, because the dialog builds
                // its working copy from the room.
                if (isHost && room != null) {
                    // The error is cleared before opening because the dialog treats any non-null
                    // error as a failed save and would show an old message or refuse to close.
                    TextButton(onClick = {
                        onClearError()
                        showSettings = true
                    }) {
                        Icon(Icons.Default.Edit, contentDescription = null)
                        Text(stringResource(R.string.edit_settings))
                    }
                }
            }
        }
        Card {
            LobbyPlayersContent(room, player)(this)
        }
        // Only the host gets the start card. A null player or a guest sees just the settings and
        // the players.
        if (isHost) {
            Card {
                LobbyStartContent(room, onStartRound)(this)
            }
        }
    }

    // The dialog opens in its own window, so it sits outside GameScreenLayout. If the room turns
    // null while the dialog is open, the dialog disappears but showSettings stays true, so it
    // reappears when a room arrives.
    if (showSettings && room != null) {
        // onSave is passed straight to onUpdateSettings. The dialog decides for itself when to
        // close, through onDismiss, which also clears the error.
        RoomSettingsEditDialog(
            room = room,
            isUpdatingSettings = isUpdatingSettings,
            error = error,
            onDismiss = {
                showSettings = false
                onClearError()
            },
            onSave = onUpdateSettings,
        )
    }
}
