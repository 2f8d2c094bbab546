/*
 * String constants that other code can share as filter tags and keys for internet, logout and
 * active flags.
 */
package talraro.gen.progress.API;

public class AppConstant {
    public static final String TAG_LOCATION_FILTER = "locationFilter";
    public static final String IS_INTERNET = "IS_INTERNET";
    public static final String LOGOUT_CLICK = "LOGOUT_CLICK";
    public static final String IS_ACTIVE = "IS_ACTIVE";
}
