/*
 * Lists the screens AppNav can show, one singleton object per screen.
 */
package com.ellarel.stopgame.navigation

sealed class ScreenState {
    object Home : ScreenState()
    object Lobby : ScreenState()
    object Playing : ScreenState()
    object Voting : ScreenState()
    object Results : ScreenState()
    object Finished : ScreenState()
}
