// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): no push service. It keeps the
// alias, answers alias requests with JPush's result codes, and deliverNotification broadcasts an
// opened notification to the app the way the service does.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static final String TAG = "JPushInterface";
    private static boolean debug;
    private static String alias;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    /**
     * Only logs, and only in debug mode; JPush's own init starts its push service, which this
     * never does.
     */
    public static void init(Context context) {
        if (debug) Log.d(TAG, "init " + context.getPackageName());
    }

    /** Codes: 0 set, 6003 alias has characters JPush refuses, 6004 alias longer than 40 bytes. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        int code = alias.getBytes(StandardCharsets.UTF_8).length > 40 ? 6004
                : alias.matches("[\\w@!#$&*+=.|\\u4e00-\\u9fff]*") ? 0 : 6003;
        if (code == 0) JPushInterface.alias = alias;
        if (debug) Log.d(TAG, "alias " + alias + " -> " + code);
        // The callback runs at once, on the caller's thread, whereas JPush answers later, after
        // its server replies.
        callback.gotResult(code, alias, tags);
    }

    /** Broadcasts an opened notification to the app's receivers, with extras as a JSON string. */
    public static void deliverNotification(Context context, String title, String alert, String extrasJson) {
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(EXTRA_ALERT, alert)
                .putExtra(EXTRA_EXTRA, extrasJson));
    }
}
