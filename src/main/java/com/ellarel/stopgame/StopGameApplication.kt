/*
 * Application class that lets Hilt build the app-wide dependency container.
 */
package com.ellarel.stopgame

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class StopGameApplication : Hilt_StopGameApplication()
