package com.velbeno.MommyKindergartenCleaning;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
