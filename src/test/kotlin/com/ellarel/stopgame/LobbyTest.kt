/*
 * Covers the lobby with the app's player as Ann: creating and joining rooms, the two-player
 * minimum to start, editing settings in the dialog, errors the hub sends back, leaving, and the
 * status line. Other players are SignalRService connections calling the hub directly, so only
 * Ann's side goes through the screens.
 */
package com.ellarel.stopgame

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.ellarel.stopgame.domain.model.ConnectionState
import com.ellarel.stopgame.feature.lobby.data.RoomSettings
import com.ellarel.stopgame.navigation.ScreenState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class LobbyTest : AppTest() {
    @Test
    fun creatingARoomMakesThisPlayerItsHost() {
        val code = createRoomInApp("Ann")
        compose.onNodeWithText("Room $code").assertIsDisplayed()
        compose.onNodeWithText("Ann").assertIsDisplayed()
        // (you) and Host mark the app's own player, who made the room and so became its host.
        compose.onNodeWithText("(you)").assertIsDisplayed()
        compose.onNodeWithText("Host").assertIsDisplayed()
    }

    @Test
    fun joiningByCodeShowsBothPlayersAndAWrongCodeIsRefused() {
        val bob = otherPlayer()
        // Bob makes this room himself, so the app joins it as the second player.
        bob.createRoom("Bob")
        waitFor { bob.room.value != null && service.connectionState.value == ConnectionState.Connected }
        compose.onNodeWithText("Your name").performTextInput("Ann")
        compose.onNodeWithText("Room code").performTextInput("nope")
        compose.onNodeWithText("Join room").performClick()
        waitFor { service.error.value != null }
        // Typed as nope but reported as NOPE: GameServer quotes the code as it arrives, so the app
        // sends it uppercased.
        assertEquals("Room NOPE not found", service.error.value)
        assertEquals(ScreenState.Home, service.screenState.value)
        // Replacement clears the wrong code before the real one goes in.
        compose.onNodeWithText("Room code").performTextReplacement(bob.room.value!!.code)
        compose.onNodeWithText("Join room").performClick()
        waitFor { bob.room.value!!.players!!.size == 2 && service.player.value != null }
        compose.onNodeWithText("Bob").assertIsDisplayed()
        compose.onNodeWithText("(you)").assertIsDisplayed()
    }

    @Test
    fun startNeedsTwoPlayersAndMovesEveryoneToPlaying() {
        val code = createRoomInApp("Ann")
        // Alone in the room, the host cannot start.
        compose.onNodeWithText("Start game").assertIsNotEnabled()
        compose.onNodeWithText("At least 2 players are needed to start").assertIsDisplayed()
        val bob = otherPlayer()
        joinRoom(bob, code, "Bob")
        compose.onNodeWithText("Start game").assertIsEnabled().performClick()
        waitFor { service.screenState.value == ScreenState.Playing && bob.screenState.value == ScreenState.Playing }
    }

    @Test
    fun theHostEditsAndSavesTheSettings() {
        createRoomInApp("Ann")
        compose.onNodeWithText("Edit settings").performClick()
        // The second + steps the rounds: from the default 3, two clicks reach 5, the limit, which
        // disables it.
        val roundsUp = compose.onAllNodesWithText("+")[1]
        repeat(2) { roundsUp.performClick() }
        roundsUp.assertIsNotEnabled()
        // Adding with an empty name shows the validator's message instead.
        compose.onNodeWithText("Add topic").performScrollTo().performClick()
        compose.onNodeWithText("Enter a topic name").assertExists()
        compose.onNodeWithText("New topic").performScrollTo().performTextInput("Movie")
        compose.onNodeWithText("Add topic").performScrollTo().performClick()
        // There are six topics after Movie, so removing one stays above the three-topic minimum.
        compose.onNodeWithContentDescription("Remove Food").performScrollTo().performClick()
        compose.onNodeWithText("Save").performScrollTo().performClick()
        // The dialog closes only after the hub has accepted the settings.
        waitFor { compose.onAllNodesWithText("Edit room settings").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Rounds: 5").assertIsDisplayed()
        compose.onNodeWithText("Topics: Name, Country, City, Animal, Movie").assertIsDisplayed()
        compose.onNodeWithText("Edit settings").performClick()
        compose.onNodeWithText("Cancel").performScrollTo().performClick()
        compose.onNodeWithText("Edit room settings").assertDoesNotExist()
    }

    @Test
    fun aRefusedSettingsUpdateShowsTheServersError() {
        val code = createRoomInApp("Ann")
        val bob = otherPlayer()
        joinRoom(bob, code, "Bob")
        joinRoom(otherPlayer(), code, "Cy")
        compose.onNodeWithText("Edit settings").performClick()
        // The first - steps the player limit: from 6, four clicks reach 2, the lowest, while three
        // players are in the room, so GameServer refuses the update.
        val playersDown = compose.onAllNodesWithText("-")[0]
        repeat(4) { playersDown.performClick() }
        playersDown.assertIsNotEnabled()
        compose.onNodeWithText("Save").performScrollTo().performClick()
        waitFor { compose.onAllNodesWithText("The room already has 3 players").fetchSemanticsNodes().isNotEmpty() }
        // On refusal the dialog stays open, shows the error and is no longer busy.
        compose.onNodeWithText("Edit room settings").assertExists()
        assertFalse(service.isUpdatingSettings.value)
        compose.onNodeWithText("Cancel").performScrollTo().performClick()
        // Cancel also clears the error.
        assertNull(service.error.value)
        // Bob is not the host, and his refusal lands in his own service's error.
        runBlocking { bob.updateRoomSettings(RoomSettings(bob.room.value!!)) }
        assertEquals("Only the host can change the settings", bob.error.value)
    }

    @Test
    fun leavingGoesHomeAndOffTheOthersList() {
        val code = createRoomInApp("Ann")
        val bob = otherPlayer()
        joinRoom(bob, code, "Bob")
        compose.onNodeWithText("Leave").performClick()
        // Ann's name leaving Bob's list shows the hub saw her leave.
        waitFor { bob.room.value!!.players!!.map { it.name } == listOf("Bob") }
        compose.onNodeWithText("Create room").assertIsDisplayed()
    }

    @Test
    fun theStatusLineFollowsTheRoom() {
        val code = createRoomInApp("Ann")
        // The status line reads Waiting for players in the lobby, and the round number and letter
        // once a round runs.
        compose.onNodeWithText("Waiting for players").assertIsDisplayed()
        joinRoom(otherPlayer(), code, "Bob")
        service.startRound()
        waitFor { service.screenState.value == ScreenState.Playing }
        compose.onNodeWithText("Room $code").assertIsDisplayed()
        compose.onNodeWithText("Round 1 · Letter ${service.room.value!!.currentRound!!.letter}").assertIsDisplayed()
    }
}
