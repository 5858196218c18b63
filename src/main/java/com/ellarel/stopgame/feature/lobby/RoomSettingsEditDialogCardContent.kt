/*
 * Renders the editable body of a room-settings dialog as a scrolling Compose column with four
 * numeric fields, a topic editor, an optional error card and Cancel/Save buttons. The caller owns
 * the MutableState objects. Every edit here writes a new RoomSettings copy into editableSettings,
 * which triggers recomposition, and Save passes that current value to onSave. This code only reads
 * validationErrors: its string keys supply each field's error text, and Save stays disabled while
 * it holds any entry. The topic input text and its error message are kept in separate states, and
 * both are reset after a topic is added.
 */
package com.ellarel.stopgame.feature.lobby

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ellarel.stopgame.R
import com.ellarel.stopgame.feature.lobby.data.RoomSettings
import com.ellarel.stopgame.feature.lobby.data.RoomSettingsValidator
import com.ellarel.stopgame.realtime.dto.TopicDto

/**
 * The state holders are passed in rather than remembered here, so the caller can read every edit
 * and replace values. error and isLoading are plain values that take effect only when the caller
 * rebuilds this object.
 */
internal class RoomSettingsEditDialogCardContent(
    private val context: Context,
    private val error: String?,
    private val editableSettings: MutableState<RoomSettings>,
    private val validationErrors: MutableState<Map<String, String>>,
    private val topicInputText: MutableState<String>,
    private val topicInputError: MutableState<String?>,
    private val isLoading: Boolean,
    private val onDismiss: () -> Unit,
    private val onSave: (RoomSettings) -> Unit,
) {
    @Composable
    operator fun invoke(
        cardScope: ColumnScope,
    ) {
        // verticalScroll lets a long topic list scroll instead of being clipped, and spacedBy puts
        // 20dp between each child.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.edit_room_settings),
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF1F2937),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Each field writes a whole new copy of editableSettings instead of changing the old
            // object, so the MutableState sees a new value and recomposes. The error is looked up
            // by key, and a missing key shows no error.
            SettingsInputField(
                label = stringResource(R.string.max_players),
                value = editableSettings.value.maxPlayers,
                onValueChange = { value: Int ->
                    editableSettings.value = editableSettings.value.copy(maxPlayers = value)
                },
                error = validationErrors.value["maxPlayers"],
                minValue = 2,
                maxValue = 10,
            )
            SettingsInputField(
                label = stringResource(R.string.max_rounds),
                value = editableSettings.value.maxRounds,
                onValueChange = { value: Int ->
                    editableSettings.value = editableSettings.value.copy(maxRounds = value)
                },
                error = validationErrors.value["maxRounds"],
                minValue = 1,
                maxValue = 5,
            )
            // The error key is "roundDuration", not the property name. The range 30..300 in steps
            // of 15 divides evenly (270 / 15 = 18), so stepping up from 30 reaches 300 exactly.
            SettingsInputField(
                label = stringResource(R.string.round_duration),
                value = editableSettings.value.roundDurationSeconds,
                onValueChange = { value: Int ->
                    editableSettings.value = editableSettings.value.copy(roundDurationSeconds = value)
                },
                error = validationErrors.value["roundDuration"],
                minValue = 30,
                maxValue = 300,
                step = 15,
            )
            // The range 15..120 with step 5 also divides evenly (105 / 5 = 21 steps), and this
            // field reads its error from the "votingDuration" key.
            SettingsInputField(
                label = stringResource(R.string.voting_duration),
                value = editableSettings.value.votingDurationSeconds,
                onValueChange = { value: Int ->
                    editableSettings.value = editableSettings.value.copy(votingDurationSeconds = value)
                },
                error = validationErrors.value["votingDuration"],
                minValue = 15,
                maxValue = 120,
                step = 5,
            )
            // Topic edits go through the same copy-and-replace pattern as the numeric fields.
            // Pending input text and its error live outside RoomSettings until a topic is added.
            TopicsManagementSection(
                topics = editableSettings.value.topics,
                topicInputText = topicInputText.value,
                topicInputError = topicInputError.value,
                onTopicInputChange = { newText: String ->
                    topicInputText.value = newText
                    if (topicInputError.value != null) {
                        // A shown error stays until the user changes the text. The null check
                        // skips writing state when there is no error to clear.
                        topicInputError.value = null
                    }
                },
                onAddTopic = {
                    val validationError = RoomSettingsValidator.validateTopicName(
                        topicName = topicInputText.value,
                        existingTopics = editableSettings.value.topics,
                        context = context,
                    )
                    if (validationError != null) {
                        // The validator checks the raw untrimmed text against the current topics.
                        // On failure the message appears under the input and the typed text is
                        // kept for correction.
                        topicInputError.value = validationError
                        // This returns only from the onAddTopic lambda, so nothing is appended. On
                        // success the new topic gets an id of "temp_" plus the current
                        // milliseconds, its name trimmed (for example "  Animals " becomes
                        // "Animals"), and createdAt as that millisecond count in text. It is
                        // appended to the end of the list, and the input and error are then
                        // cleared.
                        return@TopicsManagementSection
                    }
                    val newTopic = TopicDto(
                        id = "temp_${System.currentTimeMillis()}",
                        name = topicInputText.value.trim(),
                        isDefault = false,
                        createdBy = "host_user",
                        createdAt = System.currentTimeMillis().toString(),
                    )
                    editableSettings.value = editableSettings.value.copy(
                        topics = editableSettings.value.topics + newTopic,
                    )
                    topicInputText.value = ""
                    topicInputError.value = null
                },
                onTopicRemove = { topic: TopicDto ->
                    if (RoomSettingsValidator.validateTopicRemoval(editableSettings.value.topics, topic, context) == null) {
                        // A removal happens only when validateTopicRemoval returns null. If it
                        // returns a message, the list is left unchanged and the message is not
                        // shown anywhere. The filter matches by id, so it drops every topic that
                        // shares the id.
                        editableSettings.value = editableSettings.value.copy(
                            topics = editableSettings.value.topics.filter { it.id != topic.id },
                        )
                    }
                },
            )
            // The error text is supplied by the caller and is separate from the per-field
            // validationErrors. The card appears only when that error is non-null.
            if (error != null) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                    ),
                ) {
                    Text(
                        text = error,
                        modifier = Modifier.padding(12.dp),
                        color = MaterialTheme.colorScheme.onErrorContainer,
                    )
                }
            }
            // Both buttons use weight(1f), so they split the row's width equally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel calls onDismiss directly and does not reset editableSettings. It is
                // disabled while a save is loading.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(12.dp),
                ) {
                    Text(
                        text = stringResource(R.string.cancel),
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // Save needs both an empty validationErrors map and no loading in progress. It
                // hands onSave the current settings object, including topics with "temp_" ids.
                Button(
                    onClick = {
                        onSave(editableSettings.value)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    enabled = validationErrors.value.isEmpty() && !isLoading,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF10B981),
                    ),
                ) {
                    // The spinner replaces the label while loading. The button is disabled at the
                    // same time, so it cannot fire onSave again until loading ends.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            strokeWidth = 2.dp,
                            color = Color.White,
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.save),
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}
