package com.telvedex.daily.diary;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
