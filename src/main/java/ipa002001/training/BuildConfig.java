package ipa002001.training;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
