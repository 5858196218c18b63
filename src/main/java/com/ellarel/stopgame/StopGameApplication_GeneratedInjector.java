package com.ellarel.stopgame;

public interface StopGameApplication_GeneratedInjector {
  /**
   * An implementation receives the existing application instance and fills its injected members in
   * place.
   */
  void injectStopGameApplication(StopGameApplication stopGameApplication);
}
