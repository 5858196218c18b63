/*
 * Gives UI tests a running app and hub: building a test instance starts a GameServer unless
 * stopgame.hubUrl is already set, and puts its URL in that property before the compose rule
 * launches MainActivity. Tests drive the app's player through the screens and add others as
 * separate SignalRService connections, passing every wait on the hub through waitFor. Afterwards
 * the others leave, and a server started here shuts down.
 */
package com.ellarel.stopgame

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ellarel.stopgame.domain.model.ConnectionState
import com.ellarel.stopgame.realtime.SignalRService
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.GameServer

/**
 * Waits for the service's condition, then for the screen to follow: the service's threads set a
 * flow's value a moment before they wake the screen's collector on the main thread.
 */
fun ComposeTestRule.waitForService(condition: () -> Boolean) {
    // Polls the condition for up to 10 seconds and fails the test with a timeout if it never
    // holds.
    waitUntil(10_000, condition)
    Thread.sleep(100)
    waitForIdle()
}

/**
 * MainActivity as the host starts it, against a stand-in game server of its own (or the one that
 * -Dstopgame.hubUrl names), with helpers to drive it and to add other players.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Property initializers run in order while JUnit builds the instance, before the rule starts
     * the activity, so the app reads this URL; server stays null when the URL came from outside.
     */
    private val server = if (System.getProperty("stopgame.hubUrl") == null) GameServer().also {
        System.setProperty("stopgame.hubUrl", it.hubUrl)
    } else null
    val hubUrl: String = System.getProperty("stopgame.hubUrl")!!

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read through a getter because recreate() replaces the activity.
     */
    val service get() = compose.activity.signalRService
    private val others = mutableListOf<SignalRService>()

    @After
    fun stopServer() {
        others.forEach { it.leaveRoom() }
        if (server != null) {
            server.shutdown()
            System.clearProperty("stopgame.hubUrl")
        }
    }

    fun waitFor(condition: () -> Boolean) = compose.waitForService(condition)

    /** Another player, on its own connection through the app's SignalRService. */
    fun otherPlayer(): SignalRService = SignalRService(hubUrl).also {
        others += it
        it.connect()
        waitFor { it.connectionState.value == ConnectionState.Connected }
    }

    fun createRoomInApp(name: String): String {
        waitFor { service.connectionState.value == ConnectionState.Connected }
        compose.onNodeWithText("Your name").performTextInput(name)
        compose.onNodeWithText("Create room").performClick()
        waitFor { service.room.value != null && service.player.value != null }
        return service.room.value!!.code
    }

    fun joinRoom(player: SignalRService, code: String, name: String) {
        player.joinRoom(code, name)
        waitFor { player.room.value != null && service.room.value?.players?.any { it.name == name } == true }
    }
}
