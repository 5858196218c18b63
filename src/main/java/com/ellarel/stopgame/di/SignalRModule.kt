package com.ellarel.stopgame.di

import com.ellarel.stopgame.BuildConfig
import com.ellarel.stopgame.realtime.SignalRService

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object SignalRModule {

    /**
     * One SignalRService instance, bound to this hub URL, is shared by every injection point.
     * The system property stopgame.hubUrl points it at another server, such as the stand-in in stubs/.
     */
    @Provides
    @Singleton
    fun provideSignalRService(): SignalRService {
        return SignalRService(System.getProperty("stopgame.hubUrl") ?: BuildConfig.SIGNALR_HUB_URL)
    }
}
