package com.jy.bus;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
