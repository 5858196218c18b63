package com.ellarel.stopgame;

import com.ellarel.stopgame.realtime.SignalRService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SignalRService> signalRServiceProvider;

  public MainActivity_MembersInjector(Provider<SignalRService> signalRServiceProvider) {
    this.signalRServiceProvider = signalRServiceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SignalRService> signalRServiceProvider) {
    return new MainActivity_MembersInjector(signalRServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The provider is asked again on every injection, so each call gets whatever instance the
    // provider hands out at that moment.
    injectSignalRService(instance, signalRServiceProvider.get());
  }

  public static void injectSignalRService(MainActivity instance, SignalRService signalRService) {
    // This is a direct field write, so signalRService must stay non-private and MainActivity must
    // stay in this package.
    instance.signalRService = signalRService;
  }
}
