package ti.identity;

@SuppressWarnings("all")
public final class BuildConfig {
  // Fields from build type: release
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ti.identity";
  public static final String TI_MODULE_AUTHOR = "Alex Sample";
  public static final String TI_MODULE_COPYRIGHT = "Copyright (c) 2017 by Your Company";
  public static final String TI_MODULE_DESCRIPTION = "titanium-identity";
  public static final String TI_MODULE_ID = "ti.identity";
  public static final String TI_MODULE_LICENSE = "Specify your license";
  public static final String TI_MODULE_NAME = "titanium-identity";
  public static final String TI_MODULE_VERSION = "3.0.3";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "3.0.3";
}
