/*
 * Checks that the app opens on the connected home screen and that recreating the activity keeps
 * the same SignalRService, still connected, rather than making a new one.
 */
package com.ellarel.stopgame

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import com.ellarel.stopgame.domain.model.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startsOnHomeConnectedThroughTheInjectedSingleton() {
        waitFor { service.connectionState.value == ConnectionState.Connected }
        compose.onNodeWithText("Stop!").assertIsDisplayed()
        compose.onNodeWithText("Create room").assertIsDisplayed()
        val first = service
        compose.activityRule.scenario.recreate()
        assertSame(first, service)
        assertEquals(ConnectionState.Connected, service.connectionState.value)
    }
}
