package com.solvimex.secrethappyhour;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
