/*
 * Checks the app's two start-up prompts, each with a retry that clears it once the cause is gone
 * and an exit that finishes the activity. "No connection" shows while the hub URL leads nowhere,
 * and "No internet" while Robolectric's ConnectivityManager reports no active network.
 */
package com.ellarel.stopgame

import android.net.ConnectivityManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ellarel.stopgame.domain.model.ConnectionState
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.GameServer
import java.net.ServerSocket

/** The app starts with its hub on a free port where no server runs yet. */
@RunWith(RobolectricTestRunner::class)
class ConnectionPromptTest {
    /**
     * Closing the probe socket at once leaves the port free for GameServer(port) later; the
     * property must be set here, before the rule launches the activity.
     */
    private val port = ServerSocket(0).use { it.localPort }.also {
        System.setProperty("stopgame.hubUrl", "http://localhost:$it/gameHub")
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun clearHubUrl() {
        System.clearProperty("stopgame.hubUrl")
    }

    private fun waitForConnection(state: ConnectionState) =
        compose.waitForService { compose.activity.signalRService.connectionState.value == state }

    @Test
    fun anUnreachableHubPromptsUntilRetryReachesIt() {
        waitForConnection(ConnectionState.Failed)
        compose.onNodeWithText("No connection").assertIsDisplayed()
        // The server starts only after Failed was seen, so only the retry can reach it.
        val server = GameServer(port)
        compose.onNodeWithText("Retry").performClick()
        waitForConnection(ConnectionState.Connected)
        compose.onNodeWithText("No connection").assertDoesNotExist()
        server.shutdown()
    }

    @Test
    fun exitOnTheUnreachableHubPromptClosesTheApp() {
        waitForConnection(ConnectionState.Failed)
        compose.onNodeWithText("Exit").performClick()
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun noNetworkPromptsUntilThereIsOne() {
        val connectivityManager = compose.activity.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(connectivityManager)
        // Kept so the network can be restored after the no-network part.
        val network = connectivityManager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // Recreating the activity runs its start-up again, now with no active network.
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("No internet").assertIsDisplayed()
        compose.onNodeWithText("RETRY").performClick()
        // Retry with the network still missing keeps the prompt.
        compose.onNodeWithText("No internet").assertIsDisplayed()
        connectivity.setActiveNetworkInfo(network)
        compose.onNodeWithText("RETRY").performClick()
        compose.onNodeWithText("No internet").assertDoesNotExist()
        connectivity.setActiveNetworkInfo(null)
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("EXIT").performClick()
        assertTrue(compose.activity.isFinishing)
    }
}
