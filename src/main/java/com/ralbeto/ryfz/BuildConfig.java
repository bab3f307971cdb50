package com.ralbeto.ryfz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
