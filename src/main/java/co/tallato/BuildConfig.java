package co.tallato;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytetoken.oneticket";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oneticket";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean IS_PAYPAL_ENABLED = false;
  public static final boolean MULTI_LANGUAGE_SUPPORT = false;
  public static final String ORGANIZATION_NAME = "One Ticket";
  public static final boolean USES_ACCOUNT_PHOTO = true;
  public static final boolean USES_BYTETOKEN_BRANDING = true;
  public static final boolean USES_SPLIT_PAYMENTS = true;
}
