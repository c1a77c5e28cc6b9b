package de.talnolor.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.talnolor.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1000630;
  public static final String VERSION_NAME = "2.1.14 (63)";
  
  public static final String BUILD_GIT_COMMIT = "aa6c517955798e40f7375dab2ddb75b341641010";
  public static final String BUILD_DEVELOP_INFO = "";
  public static final String BUILD_YEAR = "2018";
  public static final String BUILD_VERSION_LABEL = "Sample Transit ";
  public static final String BUILD_VERSION_LABEL_FULL = "Sample Transit prod";
  public static final String BUILD_FLAVOR_NAME = "prod";
}
