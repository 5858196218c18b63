/*
 * Wraps one SignalR HubConnection and turns server pushes into StateFlows for the UI to collect.
 * connect must succeed before any call can reach the server. Most calls are fire-and-forget and
 * only report failure into error. updateRoomSettings instead suspends and holds isUpdatingSettings
 * true for its duration. Every room change goes through setRoom, which derives screenState and
 * resets to Home, clearing the player, when the room becomes null.
 */
package com.ellarel.stopgame.realtime

import com.ellarel.stopgame.domain.model.ConnectionState
import com.ellarel.stopgame.feature.lobby.data.RoomSettings
import com.ellarel.stopgame.navigation.ScreenState
import com.ellarel.stopgame.navigation.toScreenState
import com.ellarel.stopgame.realtime.dto.PlayerDto
import com.ellarel.stopgame.realtime.dto.RoomDto
import com.ellarel.stopgame.realtime.dto.VoteAnswerDto
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The game server's hub. Every call goes to the server, and the server's answers come back only
 * through the flows; an error the server gives for a call lands in error.
 */
class SignalRService(hubUrl: String) {
    /**
     * Built once per service and not started until connect.
     */
    private val hub: HubConnection = HubConnectionBuilder.create(hubUrl).build()

    private val _connectionState = MutableStateFlow(ConnectionState.Disconnected)
    val connectionState: StateFlow<ConnectionState> = _connectionState
    private val _screenState = MutableStateFlow<ScreenState>(ScreenState.Home)
    val screenState: StateFlow<ScreenState> = _screenState
    private val _room = MutableStateFlow<RoomDto?>(null)
    val room: StateFlow<RoomDto?> = _room
    private val _player = MutableStateFlow<PlayerDto?>(null)
    val player: StateFlow<PlayerDto?> = _player
    private val _isUpdatingSettings = MutableStateFlow(false)
    val isUpdatingSettings: StateFlow<Boolean> = _isUpdatingSettings
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error
    private val _shouldSubmitAnswers = MutableStateFlow(false)
    val shouldSubmitAnswers: StateFlow<Boolean> = _shouldSubmitAnswers
    private val _voteAnswers = MutableStateFlow<List<VoteAnswerDto>>(emptyList())
    val voteAnswers: StateFlow<List<VoteAnswerDto>> = _voteAnswers

    init {
        // Before the join result arrives the player is null. Ids are non-null strings, so nothing
        // matches and the player stays null. The player is set before the room, so the room update
        // is published after the score is already fresh.
        hub.on("RoomUpdated", { room: RoomDto ->
            // The server sends the whole room; this player's own entry carries its new score. Hub
            // events run on another thread than call results, so the player is updated atomically.
            _player.update { player -> room.players?.firstOrNull { it.id == player?.id } ?: player }
            setRoom(room)
        }, RoomDto::class.java)
        // The flag stays true until clearShouldSubmitAnswers is called, so a collector that starts
        // late still sees the request.
        hub.on("SubmitAnswersRequested", { _shouldSubmitAnswers.value = true })
        // Each push replaces the whole list, never merging with earlier answers.
        hub.on("VoteAnswers", { answers: Array<VoteAnswerDto> ->
            _voteAnswers.value = answers.toList()
        }, Array<VoteAnswerDto>::class.java)
        // Any close, clean or not, sends the screen back to Home and clears the player. Only a
        // close with an exception is reported as Failed.
        hub.onClosed { exception ->
            setRoom(null)
            _connectionState.value = if (exception != null) ConnectionState.Failed else ConnectionState.Disconnected
        }
    }

    fun connect() {
        // Guards against starting twice. From Disconnected or Failed, a call starts the connection
        // again.
        if (_connectionState.value == ConnectionState.Connecting || _connectionState.value == ConnectionState.Connected) return
        _connectionState.value = ConnectionState.Connecting
        // start is asynchronous, so the state reads Connecting until one of these callbacks fires.
        hub.start().subscribe(
            { _connectionState.value = ConnectionState.Connected },
            { _connectionState.value = ConnectionState.Failed },
        )
    }

    /**
     * The server's reply is this player's PlayerDto, which join stores.
     */
    fun createRoom(playerName: String) = join("CreateRoom", playerName)

    fun joinRoom(roomCode: String, playerName: String) = join("JoinRoom", roomCode, playerName)

    /**
     * Clears error first so a stale message cannot look like this save's result. The flag is
     * lowered in finally, after any error is stored, so the settings dialog sees the error before
     * the update counts as done.
     */
    suspend fun updateRoomSettings(settings: RoomSettings) {
        _isUpdatingSettings.value = true
        _error.value = null
        try {
            // blockingAwait waits for the server's result, so the call runs on the IO dispatcher
            // to keep it off the caller's thread.
            withContext(Dispatchers.IO) { hub.invoke("UpdateRoomSettings", settings).blockingAwait() }
        } catch (e: Exception) {
            _error.value = e.message
        } finally {
            _isUpdatingSettings.value = false
        }
    }

    fun startRound() = call("StartRound")

    fun stopRound() = call("StopRound")

    fun submitAnswers(answers: Map<String, String>) = call("SubmitAnswers", answers)

    /**
     * The consumer calls this after handling a request, so the next request is seen as a fresh
     * change.
     */
    fun clearShouldSubmitAnswers() {
        _shouldSubmitAnswers.value = false
    }

    fun vote(answerId: String, isValid: Boolean) = call("Vote", answerId, isValid)

    fun finishVotingPhase() = call("FinishVotingPhase")

    /**
     * Local state is cleared right away, without waiting for the server's answer, so the screen
     * returns to Home at once.
     */
    fun leaveRoom() {
        call("LeaveRoom")
        setRoom(null)
    }

    fun clearError() {
        _error.value = null
    }

    private fun join(method: String, vararg args: Any) {
        // A failed join leaves the player as it was and only sets error.
        hub.invoke(PlayerDto::class.java, method, *args).subscribe({ _player.value = it }, { _error.value = it.message })
    }

    private fun call(method: String, vararg args: Any) {
        // Success is ignored, because results arrive as hub events such as RoomUpdated.
        hub.invoke(method, *args).subscribe({}, { _error.value = it.message })
    }

    private fun setRoom(room: RoomDto?) {
        _room.value = room
        // A null room always maps to Home, whatever the last screen was.
        _screenState.value = room?.toScreenState() ?: ScreenState.Home
        if (room == null) _player.value = null
    }
}
