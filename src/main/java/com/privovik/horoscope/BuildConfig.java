package com.privovik.horoscope;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
