package cn.gov.gardarel.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
