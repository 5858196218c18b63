/*
 * Plays whole games with the app's player Ann as host and Bob on a second SignalRService.
 * startGame sets rounds and round length before Bob joins. playRoundToVoting runs one round up to
 * the voting screen, and finishRound also ends the voting without any votes.
 */
package com.ellarel.stopgame

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ellarel.stopgame.feature.lobby.data.RoomSettings
import com.ellarel.stopgame.navigation.ScreenState
import com.ellarel.stopgame.realtime.SignalRService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class GameTest : AppTest() {
    private fun startGame(maxRounds: Int = 3, roundDurationSeconds: Int = 60): SignalRService {
        val code = createRoomInApp("Ann")
        runBlocking {
            // RoomSettings(room) copies the room's current settings, so only the rounds and round
            // length change.
            service.updateRoomSettings(RoomSettings(service.room.value!!).copy(maxRounds = maxRounds, roundDurationSeconds = roundDurationSeconds))
        }
        return otherPlayer().also { joinRoom(it, code, "Bob") }
    }

    /** A round in which Ann answers the first topic and Bob, who stops it, the first ones in bobAnswers. */
    private fun playRoundToVoting(bob: SignalRService, bobAnswers: List<String>) {
        service.startRound()
        waitFor { service.screenState.value == ScreenState.Playing }
        val topics = service.room.value!!.topics!!
        // The wait below needs the app to submit Ann's answer by itself when asked, since voting
        // starts only when every player has answered.
        compose.onNodeWithText(topics[0].name).performTextInput("Ann's answer")
        bob.stopRound()
        waitFor { bob.shouldSubmitAnswers.value }
        bob.clearShouldSubmitAnswers()
        // zip stops at the shorter list, so topics beyond Bob's answers stay unanswered.
        bob.submitAnswers(topics.zip(bobAnswers).associate { (topic, answer) -> topic.id to answer })
        // Ann's voteAnswers holds only other players' answers, so a non-empty list means Bob's
        // have arrived.
        waitFor { service.screenState.value == ScreenState.Voting && service.voteAnswers.value.isNotEmpty() }
    }

    private fun finishRound(bob: SignalRService) {
        playRoundToVoting(bob, listOf("one", "two", "three"))
        // No votes are cast, so under GameServer's rule each answer scores 10.
        compose.onNodeWithText("Finish voting").performClick()
        waitFor { service.screenState.value == ScreenState.Results }
    }

    @Test
    fun aStoppedRoundCollectsEveryPlayersAnswers() {
        val bob = startGame()
        service.startRound()
        waitFor { service.screenState.value == ScreenState.Playing }
        val room = service.room.value!!
        val letter = room.currentRound!!.letter
        compose.onNodeWithText(letter).assertIsDisplayed()
        compose.onNodeWithText("Round 1 of 3").assertIsDisplayed()
        compose.onNodeWithText("Time left: 1:00").assertIsDisplayed()
        // STOP! stays disabled while the answers are empty and is enabled once every topic has
        // one.
        compose.onNodeWithText("STOP!").assertIsNotEnabled()
        room.topics!!.forEach { compose.onNodeWithText(it.name).performTextInput("$letter ${it.name}") }
        compose.onNodeWithText("STOP!").assertIsEnabled().performClick()
        waitFor { bob.shouldSubmitAnswers.value }
        bob.submitAnswers(mapOf(room.topics!![0].id to "${letter}b"))
        waitFor { service.screenState.value == ScreenState.Voting && bob.voteAnswers.value.isNotEmpty() }
        // Each player votes only on the others' answers: Bob on Ann's, one per topic in topic
        // order, and Ann on Bob's single answer.
        assertEquals(room.topics!!.map { "$letter ${it.name}" }, bob.voteAnswers.value.map { it.answer })
        assertEquals(listOf("${letter}b"), service.voteAnswers.value.map { it.answer })
    }

    @Test
    fun theHostsTimerRunningOutStopsTheRound() {
        val bob = startGame(roundDurationSeconds = 30)
        service.startRound()
        waitFor { service.screenState.value == ScreenState.Playing }
        // The host's countdown runs on the compose clock: 20 of 30 seconds leave time, and 15 more
        // pass the limit, so the host's app stops the round and Bob is asked for answers.
        compose.mainClock.advanceTimeBy(20_000)
        assertFalse(bob.shouldSubmitAnswers.value)
        compose.mainClock.advanceTimeBy(15_000)
        waitFor { bob.shouldSubmitAnswers.value }
        compose.onNodeWithText("Time left: 0:00").assertIsDisplayed()
    }

    @Test
    fun votesDecideTheScores() {
        val bob = startGame()
        playRoundToVoting(bob, listOf("one", "two", "three"))
        compose.onNodeWithText("Vote on the answers").assertIsDisplayed()
        compose.onNodeWithText("three").assertIsDisplayed()
        // Bob ends on 20 because one of his three answers is voted invalid. Ann's unvoted answer
        // keeps 10, since GameServer scores an answer unless invalid votes outnumber valid ones.
        compose.onAllNodesWithText("Invalid")[2].performClick()
        compose.onAllNodesWithText("Valid")[0].performClick()
        compose.onNodeWithText("Finish voting").performClick()
        waitFor { service.screenState.value == ScreenState.Results }
        compose.onNodeWithText("1. Bob").assertIsDisplayed()
        compose.onNodeWithText("20 points").assertIsDisplayed()
        compose.onNodeWithText("10 points").assertIsDisplayed()
    }

    @Test
    fun theHostStartsTheNextRoundFromTheResults() {
        val bob = startGame(maxRounds = 2)
        finishRound(bob)
        compose.onNodeWithText("Current standings").assertIsDisplayed()
        compose.onNodeWithText("Start next round").performClick()
        // Waiting for a second round tells the new round apart from the first.
        waitFor { service.screenState.value == ScreenState.Playing && service.room.value!!.rounds!!.size == 2 }
        compose.onNodeWithText("Round 2 of 2").assertIsDisplayed()
    }

    @Test
    fun afterTheLastRoundTheGameEndsWithTheWinner() {
        val bob = startGame(maxRounds = 1)
        finishRound(bob)
        compose.onNodeWithText("Final results").performClick()
        waitFor { service.screenState.value == ScreenState.Finished && bob.screenState.value == ScreenState.Finished }
        compose.onNodeWithText("Winner").assertIsDisplayed()
        // With one round, Bob's three unvoted answers give 30 and Ann's single one 10, so Ann is
        // second.
        compose.onNodeWithText("30 POINTS").assertIsDisplayed()
        compose.onNodeWithText("Final standings").assertIsDisplayed()
        compose.onNodeWithText("2. Ann").assertIsDisplayed()
    }
}
