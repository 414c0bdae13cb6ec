package kr.co.renroren.assist;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "kr.co.renroren.assist";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20260322;
  public static final String VERSION_NAME = "1.0.3";
}
