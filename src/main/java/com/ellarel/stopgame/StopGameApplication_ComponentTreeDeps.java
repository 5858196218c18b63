package com.ellarel.stopgame;

/**
 * This class is empty, with no fields or methods, so it has no behaviour of its own.
 */
public final class StopGameApplication_ComponentTreeDeps {}
