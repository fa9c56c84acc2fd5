package amis.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "amis.ui";
  public static final String BUILD_TYPE = "release";
  public static final String TI_MODULE_AUTHOR = "Example Vendor";
  public static final String TI_MODULE_COPYRIGHT = "2017 Example Vendor";
  public static final String TI_MODULE_DESCRIPTION = "User interface cutom views and helper methods.";
  public static final String TI_MODULE_ID = "amis.ui";
  public static final String TI_MODULE_LICENSE = "Specify your license";
  public static final String TI_MODULE_NAME = "amisui81";
  public static final String TI_MODULE_VERSION = "3.0.0";
}
