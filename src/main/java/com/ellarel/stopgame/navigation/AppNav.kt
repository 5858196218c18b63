/*
 * Picks and renders one screen from the service's current screenState, and wires each screen's
 * callbacks to calls on the shared SignalRService. AppNav collects several of the service's state
 * flows as Compose state, so any new value recomposes it and may switch the visible screen. The
 * room and player values are passed to every screen except Home, and user actions go back out only
 * as service calls. The toScreenState extension maps a room's state value onto the five non-Home
 * screens.
 */
package com.ellarel.stopgame.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ellarel.stopgame.feature.finished.FinishedScreen
import com.ellarel.stopgame.feature.home.HomeScreen
import com.ellarel.stopgame.feature.lobby.LobbyScreen
import com.ellarel.stopgame.feature.playing.PlayingScreen
import com.ellarel.stopgame.feature.results.ResultsScreen
import com.ellarel.stopgame.feature.voting.VotingScreen
import com.ellarel.stopgame.realtime.SignalRService
import com.ellarel.stopgame.realtime.dto.RoomDto
import com.ellarel.stopgame.realtime.dto.RoomState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Extension function to convert RoomDto to ScreenState
fun RoomDto.toScreenState(): ScreenState {
    // The when has no else branch, so it must cover every RoomState value; Home is never returned,
    // so a room in the Voting state, for example, maps to ScreenState.Voting.
    return when (RoomState.fromValue(state)) {
        RoomState.Waiting -> ScreenState.Lobby
        RoomState.Playing -> ScreenState.Playing
        RoomState.Voting -> ScreenState.Voting
        RoomState.Results -> ScreenState.Results
        RoomState.Finished -> ScreenState.Finished
    }
}

@Composable
fun AppNav(signalRService: SignalRService) {
    // Each flow is collected only while the lifecycle is at least started, and each emitted value
    // recomposes this function.
    val screenState by signalRService.screenState.collectAsStateWithLifecycle()
    val room by signalRService.room.collectAsStateWithLifecycle()
    val player by signalRService.player.collectAsStateWithLifecycle()
    val isUpdatingSettings by signalRService.isUpdatingSettings.collectAsStateWithLifecycle()
    val error by signalRService.error.collectAsStateWithLifecycle()
    val shouldSubmitAnswers by signalRService.shouldSubmitAnswers.collectAsStateWithLifecycle()

    // The when is exhaustive over the sealed ScreenState, so a new subclass needs a new branch
    // here; only the matching branch is composed.
    when (screenState) {
        ScreenState.Home -> {
            HomeScreen(
                onCreate = { name ->
                    signalRService.createRoom(name)
                },
                onJoin = { code, name ->
                    signalRService.joinRoom(code, name)
                }
            )
        }

        // The lobby gets both the isUpdatingSettings flag and the error value, plus onClearError
        // to reset that error in the service.
        ScreenState.Lobby -> {
            LobbyScreen(
                room = room,
                player = player,
                onUpdateSettings = { settings ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // Any exception is swallowed, so the lobby sees a result only through the
                        // service's isUpdatingSettings and error flows.
                        try {
                            signalRService.updateRoomSettings(settings)
                        } catch (_: Exception) {
                            // Failures are ignored here
                        }
                    }
                },
                onStartRound = {
                    signalRService.startRound()
                },
                onLeaveRoom = {
                    signalRService.leaveRoom()
                },
                onClearError = {
                    signalRService.clearError()
                },
                isUpdatingSettings = isUpdatingSettings,
                error = error
            )
        }

        ScreenState.Playing -> {
            // The playing screen gets the shouldSubmitAnswers flag together with a callback that
            // calls clearShouldSubmitAnswers on the service.
            PlayingScreen(
                room = room,
                currentPlayer = player,
                shouldSubmitAnswers = shouldSubmitAnswers,
                onLeaveRoom = {
                    signalRService.leaveRoom()
                },
                onStopRound = {
                    signalRService.stopRound()
                },
                onSubmitAnswers = { answers ->
                    signalRService.submitAnswers(answers)
                },
                onClearShouldSubmitAnswers = {
                    signalRService.clearShouldSubmitAnswers()
                }
            )
        }

        ScreenState.Voting -> {
            // voteAnswers is collected inside this branch, so the subscription exists only while
            // the voting screen is composed.
            val voteAnswers by signalRService.voteAnswers.collectAsStateWithLifecycle()
            VotingScreen(
                room = room,
                player = player,
                voteAnswers = voteAnswers,
                onVote = { answerId, vote ->
                    signalRService.vote(answerId, vote)
                },
                onFinishVotingPhase = {
                    signalRService.finishVotingPhase()
                },
                onLeaveRoom = {
                    signalRService.leaveRoom()
                }
            )
        }
        ScreenState.Results -> {
            // The results screen reuses startRound, the same call the lobby makes, to begin
            // another round.
            ResultsScreen(
                room = room,
                player = player,
                onStartRound = {
                    signalRService.startRound()
                },
                onLeaveRoom = {
                    signalRService.leaveRoom()
                }
            )
        }
        ScreenState.Finished -> {
            // The finished screen offers only leaving the room.
            FinishedScreen(
                room = room,
                player = player,
                onLeaveRoom = {
                    signalRService.leaveRoom()
                }
            )
        }
    }
}
