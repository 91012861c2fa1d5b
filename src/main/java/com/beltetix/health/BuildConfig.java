package com.beltetix.health;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
