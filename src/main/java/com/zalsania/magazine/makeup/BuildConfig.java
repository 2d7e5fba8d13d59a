package com.zalsania.magazine.makeup;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
