// Stand-in for the JPush SDK (cn.jpush.android): no push service here. setAlias keeps the alias (preferences
// "jpush", key "alias") and logs it under the tag "JPushInterface".
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        Log.i("JPushInterface", "setAlias " + sequence + " " + alias);
    }
}
