/*
 * Holds app-wide constants: log and debug switches, the request identity strings, the platform
 * name and the app version name.
 */
package app.notes.travel.baselibrary;

import app.notes.travel.baselibrary.utils.ClicentUtil;

/**
 * 配置
 */
public class AppConfig {

    public static final boolean isShowLog = true;  // 显示 log
    public static final boolean isDebug = true;


    public static final String APP_ID = "YOUR_APP_ID";
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    public static final String PLAT = "android";
    public static final String API_TOKEN_KEY = "YOUR_API_TOKEN_KEY";
    /**
     * Resolved once, when the class is first loaded, from the context MyApp.getContext() returns
     * at that moment.
     */
    public static final String VER = ClicentUtil.getAppVersionName(MyApp.getContext());

}
