package com.ellarel.stopgame;

/**
 * An implementation receives an existing activity and fills its injected members in place.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
