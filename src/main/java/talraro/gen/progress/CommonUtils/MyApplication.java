/*
 * Stores the Application in static mContext at process start, before any activity is created.
 */
package talraro.gen.progress.CommonUtils;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
