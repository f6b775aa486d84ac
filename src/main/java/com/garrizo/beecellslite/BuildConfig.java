package com.garrizo.beecellslite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
