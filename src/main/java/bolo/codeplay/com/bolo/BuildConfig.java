package bolo.codeplay.com.bolo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bolo.callertheme";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "9.2";
  public static final Boolean DevelopmentMode = Boolean.parseBoolean("true");
}
