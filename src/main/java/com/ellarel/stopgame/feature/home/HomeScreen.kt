/*
 * Collects a player name and an optional room code, then hands the trimmed values to one of two
 * callbacks. The screen never talks to the server itself. Both fields use rememberSaveable, so
 * typed text survives the activity being recreated. Each button is enabled only when the fields it
 * needs contain more than whitespace.
 */
package com.ellarel.stopgame.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellarel.stopgame.R

/**
 * The start screen: a player name, then either a new room or a room code to join.
 */
@Composable
fun HomeScreen(onCreate: (String) -> Unit, onJoin: (String, String) -> Unit) {
    // The name is shared by both actions, so it is typed once whether the player creates or joins.
    var playerName by rememberSaveable { mutableStateOf("") }
    var roomCode by rememberSaveable { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.home_title), fontSize = 32.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1F2937))
        Text(stringResource(R.string.home_subtitle), color = Color(0xFF6B7280))
        OutlinedTextField(
            value = playerName,
            onValueChange = { playerName = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.player_name)) },
            singleLine = true,
        )
        // Enabled only when the name has a non-blank character, so trim never yields an empty name
        // here. For example, "  Ana " is sent as "Ana".
        Button(onClick = { onCreate(playerName.trim()) }, modifier = Modifier.fillMaxWidth(), enabled = playerName.isNotBlank()) {
            Text(stringResource(R.string.home_create_room))
        }
        // Each keystroke is uppercased, so typing "ab12" shows and keeps "AB12". Surrounding
        // spaces stay in the field and are removed only when joining.
        OutlinedTextField(
            value = roomCode,
            onValueChange = { roomCode = it.uppercase() },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.room_code_label)) },
            singleLine = true,
        )
        // The code comes first and the name second, the same order SignalRService.joinRoom takes.
        // Joining needs both fields non-blank.
        OutlinedButton(
            onClick = { onJoin(roomCode.trim(), playerName.trim()) },
            modifier = Modifier.fillMaxWidth(),
            enabled = playerName.isNotBlank() && roomCode.isNotBlank(),
        ) {
            Text(stringResource(R.string.home_join_room))
        }
    }
}
