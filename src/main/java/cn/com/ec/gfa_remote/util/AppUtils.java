package cn.com.ec.gfa_remote.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

/**
 * the utils for application
 */
public final class AppUtils {
    /**
     * enable log function
     */
    public static boolean enableLog = true;

    /**
     * get the version for sdk
     *
     * @return the version, or 0 if it cannot be parsed
     */
    public static int getSdkVersion() {
        // This stays 0 when the SDK string is not numeric.
        int version = 0;
        try {
            // A null value also raises NumberFormatException here, so it too yields 0.
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException ignored) {
        }
        return version;
    }

    /**
     * the method for output log
     *
     * @param logLevel log level: 1 verbose, 2 debug, 3 info, 4 warn, 5 error, others verbose
     * @param tag      tag for log
     * @param message  log content
     */
    public static void log(final int logLevel, final String tag, final String message) {
        // When false, nothing is logged at any level.
        if (enableLog) {
            switch (logLevel) {
                case 1:
                    Log.v(tag, message);
                    break;
                case 2:
                    Log.d(tag, message);
                    break;
                case 3:
                    Log.i(tag, message);
                    break;
                case 4:
                    Log.w(tag, message);
                    break;
                case 5:
                    Log.e(tag, message);
                    break;
                // Any level outside 1–5, such as 0 or 6, is logged as verbose.
                default:
                    Log.v(tag, message);
                    break;
            }

        }
    }

    /**
     * 判断网络是否已连接
     *
     * @param context 上下文
     * @return <code>true</code> if an active network is available,
     * otherwise return <code>false</code>
     */
    public static boolean isNetworkAvailable(final Context context) {
        // The context must be non-null, or this line throws.
        final NetworkInfo activeNetworkInfo =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network. The null check turns
        // that case into false instead of throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
}
