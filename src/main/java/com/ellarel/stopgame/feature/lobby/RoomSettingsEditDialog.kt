/*
 * Runs the host's room-settings editor. It holds a working copy of the settings, revalidates that
 * copy after every change, and passes the raw state holders to RoomSettingsEditDialogCardContent
 * so the card can read and write them directly. Back presses and outside taps are ignored while an
 * update runs. On save, the dialog records which room object was current, then waits for a
 * different room object with no update running and no error before it calls onDismiss.
 * SettingsInputField and TopicsManagementSection are stateless pieces that only report changes
 * through callbacks.
 */
package com.ellarel.stopgame.feature.lobby

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ellarel.stopgame.R
import com.ellarel.stopgame.feature.lobby.data.RoomSettings
import com.ellarel.stopgame.feature.lobby.data.RoomSettingsValidator
import com.ellarel.stopgame.realtime.dto.RoomDto
import com.ellarel.stopgame.realtime.dto.TopicDto

/**
 * The host's settings dialog. Edits start from the room; the dialog closes once a save has finished
 * without an error, and shows the server's error otherwise.
 */
@Composable
fun RoomSettingsEditDialog(
    room: RoomDto,
    isUpdatingSettings: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onSave: (RoomSettings) -> Unit,
) {
    // Taken here because RoomSettingsValidator needs a Context for its messages and cannot read
    // composition locals itself.
    val context = LocalContext.current
    // remember has no key, so the copy is taken once when the dialog enters composition. Later
    // room updates do not overwrite the host's unsaved edits.
    val editableSettings = remember { mutableStateOf(RoomSettings(room)) }
    // Keyed by the field names validateSettings uses, such as "maxPlayers". An empty map means
    // every value is in bounds.
    val validationErrors = remember { mutableStateOf(emptyMap<String, String>()) }
    val topicInputText = remember { mutableStateOf("") }
    val topicInputError = remember { mutableStateOf<String?>(null) }
    // The room object that was current at the last save press. It stays null until the first save,
    // which keeps the closing effect inert.
    var savedFrom by remember { mutableStateOf<RoomDto?>(null) }

    // Keyed on the settings value. RoomSettings is a data class, so an edit that produces an equal
    // value does not rerun the check. Validation runs after composition, so errors appear one
    // frame after the edit.
    LaunchedEffect(editableSettings.value) {
        validationErrors.value = RoomSettingsValidator.validateSettings(editableSettings.value, context)
    }
    // The server sends the saved room before the save's result, and both can come between two
    // frames, so a save has finished well once the room has changed since it and no update runs.
    LaunchedEffect(savedFrom, room, isUpdatingSettings, error) {
        // Uses identity (!==), not equality, so a new room object counts even if every value
        // matches the old one. For example, save at room A, then room B arrives, then the update
        // ends with no error: the dialog closes. If the save fails, error is set before the flag
        // drops, and the dialog stays open.
        if (savedFrom != null && room !== savedFrom && !isUpdatingSettings && error == null) onDismiss()
    }

    // The card sets its own width: the platform's dialog width never lets the text field settle.
    Dialog(
        onDismissRequest = { if (!isUpdatingSettings) onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The padding comes after fillMaxWidth in the chain, ahead of the card's own background,
        // so it acts as a 24dp margin around the card instead of inner spacing.
        Card(modifier = Modifier.fillMaxWidth().padding(24.dp), shape = RoundedCornerShape(20.dp)) {
            // The onSave wrapper records savedFrom before calling onSave, so even a room that
            // arrives at once after the call differs from the recorded one.
            RoomSettingsEditDialogCardContent(
                context = context,
                error = error,
                editableSettings = editableSettings,
                validationErrors = validationErrors,
                topicInputText = topicInputText,
                topicInputError = topicInputError,
                isLoading = isUpdatingSettings,
                onDismiss = onDismiss,
                onSave = {
                    savedFrom = room
                    onSave(it)
                },
            )(this)
        }
    }
}

/**
 * A stepper that keeps value between minValue and maxValue, moving by step.
 */
@Composable
fun SettingsInputField(
    label: String,
    value: Int,
    onValueChange: (Int) -> Unit,
    error: String?,
    minValue: Int,
    maxValue: Int,
    step: Int = 1,
) {
    // The label, stepper, range line and optional error stack in one full-width column, so every
    // settings row lines up.
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, modifier = Modifier.weight(1f), fontSize = 15.sp, color = Color(0xFF1F2937))
            // Clamped to the minimum, not rejected. With value 35, step 10 and min 30, the result
            // is 25, which is raised to 30. At 30 the button is disabled.
            OutlinedButton(onClick = { onValueChange((value - step).coerceAtLeast(minValue)) }, enabled = value > minValue) {
                Text("-")
            }
            Text(value.toString(), modifier = Modifier.padding(horizontal = 12.dp), fontWeight = FontWeight.Bold)
            // Mirrors the minus button. With value 295, step 10 and max 300, the result is 305,
            // which is lowered to 300.
            OutlinedButton(onClick = { onValueChange((value + step).coerceAtMost(maxValue)) }, enabled = value < maxValue) {
                Text("+")
            }
        }
        // Shows only the bounds, not the step, so the host can see the allowed range before
        // reaching it.
        Text(stringResource(R.string.range_label, minValue, maxValue), fontSize = 12.sp, color = Color(0xFF6B7280))
        // Shows the message validateSettings produced for this field, if any. The stepper itself
        // never creates one.
        if (error != null) Text(error, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
    }
}

/**
 * Lists the current topics with a remove button each, plus an input and an add button. It holds no
 * state and validates nothing; the callers decide whether an add or a removal is allowed.
 */
@Composable
fun TopicsManagementSection(
    topics: List<TopicDto>,
    topicInputText: String,
    topicInputError: String?,
    onTopicInputChange: (String) -> Unit,
    onAddTopic: () -> Unit,
    onTopicRemove: (TopicDto) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(stringResource(R.string.topics), fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1F2937))
        // Rows are matched by position, not by topic id, because forEach gives them no key.
        topics.forEach { topic ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(topic.name, modifier = Modifier.weight(1f))
                IconButton(onClick = { onTopicRemove(topic) }) {
                    // The description includes the topic name, so each remove button reads
                    // differently to a screen reader.
                    Icon(Icons.Default.Close, contentDescription = stringResource(R.string.remove_topic_description, topic.name))
                }
            }
        }
        // The field is marked as an error exactly when a message is present, and that message is
        // shown beneath it.
        OutlinedTextField(
            value = topicInputText,
            onValueChange = onTopicInputChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.enter_topic_name)) },
            isError = topicInputError != null,
            supportingText = { topicInputError?.let { Text(it) } },
            singleLine = true,
        )
        // Always enabled. Checking the typed name is left to onAddTopic.
        Button(onClick = onAddTopic, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.add_topic))
        }
    }
}
