package com.ellarel.stopgame.di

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
     */
    @Provides
    @Singleton
    fun provideSignalRService(): SignalRService {
        return SignalRService("https://game-server.example/gameHub")
    }
}
