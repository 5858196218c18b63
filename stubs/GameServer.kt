/*
 * Stand-in game server (not the real one): a plain replacement, written from the app's hub calls
 * alone, so that the app can run here. It answers SignalR's negotiate request and speaks SignalR's
 * JSON hub protocol over a WebSocket on localhost (okhttp's MockWebServer serves both), keeps rooms
 * in memory and runs the game the screens show: room codes, joining, the host, settings, rounds
 * with a random letter, collecting answers, the answers to vote on, scores from the votes and the
 * end of the game after the last round. Start it with the command in README.md.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString

private const val SEPARATOR = '\u001e'
private const val WAITING = 0
private const val PLAYING = 1
private const val VOTING = 2
private const val RESULTS = 3
private const val FINISHED = 4

class Player(val id: String, val name: String, var isHost: Boolean, var score: Int = 0)
class Topic(val id: String, val name: String, val isDefault: Boolean, val createdBy: String, val createdAt: String)
class Settings(val maxPlayers: Int, val maxRounds: Int, val roundDurationSeconds: Int, val votingDurationSeconds: Int, val topics: List<Topic>)
class VoteAnswer(val id: String, val playerName: String, val topicName: String, val answer: String, @Transient val playerId: String)

class Round(val letter: String, val durationSeconds: Int) {
    var isActive = true
    private val startedAt = System.currentTimeMillis()
    fun toJson() = mapOf(
        "letter" to letter,
        "isActive" to isActive,
        "timeRemainingSeconds" to maxOf(0, durationSeconds - ((System.currentTimeMillis() - startedAt) / 1000).toInt()),
    )
}

class Room(val code: String) {
    var state = WAITING
    val players = mutableListOf<Player>()
    val sockets = mutableMapOf<String, WebSocket>()
    var settings = Settings(6, 3, 60, 30, listOf("Name", "Country", "City", "Animal", "Food").mapIndexed { i, name ->
        Topic("topic_$i", name, true, "system", "0")
    })
    val rounds = mutableListOf<Round>()
    val answers = mutableMapOf<String, Map<String, String>>()
    var voteAnswers = listOf<VoteAnswer>()
    val votes = mutableMapOf<String, MutableMap<String, Boolean>>()

    fun toJson() = mapOf(
        "code" to code, "state" to state, "players" to players, "topics" to settings.topics,
        "maxPlayers" to settings.maxPlayers, "maxRounds" to settings.maxRounds,
        "roundDurationSeconds" to settings.roundDurationSeconds, "votingDurationSeconds" to settings.votingDurationSeconds,
        "rounds" to rounds.map { it.toJson() }, "currentRound" to rounds.lastOrNull()?.toJson(),
    )
}

class GameServer(port: Int = 0) {
    private val gson = Gson()
    private val server = MockWebServer()
    private val rooms = mutableMapOf<String, Room>()
    private val handshaken = mutableSetOf<WebSocket>()
    private val playerIds = mutableMapOf<WebSocket, Pair<Room, String>>()
    private var nextId = 0

    val hubUrl: String get() = server.url("/gameHub").toString()

    init {
        val listener = object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) = synchronized(this@GameServer) {
                text.split(SEPARATOR).filter { it.isNotBlank() }.forEach { receive(webSocket, JsonParser.parseString(it).asJsonObject) }
            }

            // SignalR's Java client sends its frames as binary messages
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) = onMessage(webSocket, bytes.utf8())

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = disconnect(webSocket)

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = disconnect(webSocket)
        }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path.orEmpty().contains("/negotiate")) {
                    MockResponse().setBody(gson.toJson(mapOf(
                        "connectionId" to "c${nextId++}", "connectionToken" to "t$nextId", "negotiateVersion" to 1,
                        "availableTransports" to listOf(mapOf("transport" to "WebSockets", "transferFormats" to listOf("Text"))),
                    )))
                } else {
                    MockResponse().withWebSocketUpgrade(listener)
                }
        }
        server.start(port)
    }

    fun shutdown() = server.shutdown()

    private fun disconnect(socket: WebSocket) = synchronized(this) {
        handshaken.remove(socket)
        leave(socket)
    }

    private fun receive(socket: WebSocket, message: JsonObject) {
        // The first message on each socket is taken as the handshake and answered with an empty
        // object whatever protocol it names. An ASP.NET Core SignalR server checks the protocol
        // and version and answers an unsupported one with an error.
        if (handshaken.add(socket)) return send(socket, JsonObject())
        when (message["type"].asInt) {
            1 -> {
                val id = message["invocationId"]?.asString
                val reply = try {
                    mapOf("type" to 3, "invocationId" to id, "result" to invoke(socket, message["target"].asString, message["arguments"].asJsonArray))
                } catch (e: IllegalStateException) {
                    mapOf("type" to 3, "invocationId" to id, "error" to e.message)
                }
                if (id != null) send(socket, reply)
            }
            // A ping is only echoed here. An ASP.NET Core hub sends its own pings on a keep-alive
            // timer, so a client that never pings receives none from this stub.
            6 -> send(socket, mapOf("type" to 6))
            7 -> disconnect(socket)
        }
    }

    private fun invoke(socket: WebSocket, target: String, args: JsonArray): Any? {
        if (target == "CreateRoom") {
            val code = generateSequence { (1..5).map { ('A'..'Z').random() }.joinToString("") }.first { it !in rooms }
            return join(socket, Room(code).also { rooms[code] = it }, args[0].asString)
        }
        if (target == "JoinRoom") {
            val room = rooms[args[0].asString.uppercase()] ?: error("Room ${args[0].asString} not found")
            check(room.state == WAITING) { "The game in this room has already started" }
            check(room.players.size < room.settings.maxPlayers) { "The room is full" }
            return join(socket, room, args[1].asString)
        }
        val (room, playerId) = playerIds[socket] ?: error("You are not in a room")
        val isHost = room.players.first { it.id == playerId }.isHost
        when (target) {
            "UpdateRoomSettings" -> {
                check(isHost) { "Only the host can change the settings" }
                val settings = gson.fromJson(args[0], Settings::class.java)
                check(settings.maxPlayers >= room.players.size) { "The room already has ${room.players.size} players" }
                check(settings.topics.isNotEmpty()) { "A room needs at least one topic" }
                room.settings = settings
            }
            "StartRound" -> {
                check(isHost) { "Only the host can start a round" }
                check(room.state == WAITING || room.state == RESULTS) { "A round is already running" }
                check(room.players.size >= 2) { "At least 2 players are needed" }
                if (room.rounds.size >= room.settings.maxRounds) {
                    room.state = FINISHED
                } else {
                    room.rounds += Round(('A'..'W').filter { it !in "QKX" }.random().toString(), room.settings.roundDurationSeconds)
                    room.answers.clear()
                    room.state = PLAYING
                }
            }
            "StopRound" -> {
                val round = room.rounds.last()
                check(room.state == PLAYING && round.isActive) { "The round is not running" }
                round.isActive = false
                room.sockets.values.forEach { send(it, mapOf("type" to 1, "target" to "SubmitAnswersRequested", "arguments" to listOf<Any>())) }
            }
            "SubmitAnswers" -> {
                check(room.state == PLAYING && !room.rounds.last().isActive) { "The round has not been stopped" }
                room.answers[playerId] = args[0].asJsonObject.entrySet().associate { it.key to it.value.asString }
                startVotingWhenAllAnswered(room)
            }
            "Vote" -> {
                check(room.state == VOTING) { "Voting is over" }
                room.votes.getOrPut(args[0].asString) { mutableMapOf() }[playerId] = args[1].asBoolean
                return null
            }
            "FinishVotingPhase" -> {
                check(isHost) { "Only the host can finish the voting" }
                check(room.state == VOTING) { "There is no voting to finish" }
                // An answer scores 10 points unless more players voted it invalid than valid.
                room.voteAnswers.forEach { answer ->
                    val votes = room.votes[answer.id].orEmpty().values
                    if (votes.count { it } >= votes.count { !it }) room.players.find { it.id == answer.playerId }?.let { it.score += 10 }
                }
                room.state = RESULTS
            }
            "LeaveRoom" -> {
                leave(socket)
                return null
            }
            else -> error("Unknown method $target")
        }
        broadcast(room)
        return null
    }

    private fun join(socket: WebSocket, room: Room, name: String): Player {
        val player = Player("p${nextId++}", name, room.players.isEmpty())
        room.players += player
        room.sockets[player.id] = socket
        playerIds[socket] = room to player.id
        broadcast(room)
        return player
    }

    private fun startVotingWhenAllAnswered(room: Room) {
        if (room.state != PLAYING || room.rounds.last().isActive || !room.players.all { it.id in room.answers }) return
        room.voteAnswers = room.players.flatMap { player ->
            room.settings.topics.mapNotNull { topic ->
                room.answers[player.id]?.get(topic.id)?.takeIf { it.isNotBlank() }
                    ?.let { VoteAnswer("${player.id}:${topic.id}:${room.rounds.size}", player.name, topic.name, it.trim(), player.id) }
            }
        }
        room.votes.clear()
        room.state = VOTING
        room.sockets.forEach { (id, socket) ->
            send(socket, mapOf("type" to 1, "target" to "VoteAnswers", "arguments" to listOf(room.voteAnswers.filter { it.playerId != id })))
        }
    }

    private fun leave(socket: WebSocket) {
        val (room, playerId) = playerIds.remove(socket) ?: return
        val leaver = room.players.first { it.id == playerId }
        room.players -= leaver
        room.sockets -= playerId
        if (room.players.isEmpty()) {
            rooms -= room.code
            return
        }
        if (leaver.isHost) room.players[0].isHost = true
        startVotingWhenAllAnswered(room)
        broadcast(room)
    }

    private fun broadcast(room: Room) {
        room.sockets.values.forEach { send(it, mapOf("type" to 1, "target" to "RoomUpdated", "arguments" to listOf(room.toJson()))) }
    }

    private fun send(socket: WebSocket, message: Any) {
        socket.send(gson.toJson(message) + SEPARATOR)
    }
}

fun main(args: Array<String>) {
    val server = GameServer(args.firstOrNull()?.toInt() ?: 5000)
    println("Stand-in game server at ${server.hubUrl}")
    Thread.currentThread().join()
}
