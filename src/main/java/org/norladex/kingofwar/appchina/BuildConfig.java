package org.norladex.kingofwar.appchina;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
