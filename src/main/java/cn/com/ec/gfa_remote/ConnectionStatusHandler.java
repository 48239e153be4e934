/*
 * Turns a status code posted to this handler into a title and message, then either closes the
 * remote screen or shows a blocking alert. Every message first resets the activity's connection
 * state and dismisses the connecting dialog if it is showing. Setting AppConfig.sessionEnded here
 * is what stops the loops in ConnectionMonitorThread and TimeoutScheduleThread. The alert's only
 * button is a RetryClickListener, which resets state again and posts 11110 to uiHandler.
 */
package cn.com.ec.gfa_remote;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.ec.gfa_remote.util.AppConfig;
import cn.com.ec.gfa_remote.util.AppUtils;

final class ConnectionStatusHandler extends Handler {

    /**
     * Package-visible so RetryClickListener can reach the activity through this handler.
     */
    final RemoteActivity activity;

    /**
     * Uses the no-argument Handler constructor, so messages run on the Looper of the thread that
     * creates this handler.
     */
    ConnectionStatusHandler(RemoteActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets sessionEnded before building the alert. Any later message then takes the finish
     * branch below. The alert cannot be cancelled, and its only button posts 11110.
     */
    private void showAlert(String title, String message) {
        AppConfig.sessionEnded = true;
        activity.exitDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("确定", new RetryClickListener(this))
                .setCancelable(false)
                .create();
        activity.exitDialog.show();
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Runs before the code is even inspected, so every message, including ones that end in
        // finish, clears the connection state.
        RemoteActivity.resetConnectionState(activity);
        // Every case, default included, assigns connectStatus, so this empty value is never shown;
        // title keeps the generic interrupted text unless a case replaces it.
        String connectStatus = "";
        String title = "连接中断";
        // Cases 0 to 8 and 256 to 266 keep the default title, and 1 and 11 replace it; cases 10023
        // and 11112 to 11119 all set their own title, while the default case keeps it.
        switch (message.what) {
            case 0:
                connectStatus = "No information available";
                break;
            case 1:
                title = "断开连接";
                connectStatus = "已从服务端断开！";
                break;
            case 2:
                connectStatus = "其他用户已登录！";
                break;
            case 3:
                connectStatus = "Server idle timeout reached";
                break;
            case 4:
                connectStatus = "Server logon timeout reached";
                break;
            case 5:
                connectStatus = "该用户已从其他终端登录！";
                break;
            case 6:
                connectStatus = "The server is out of memory";
                break;
            case 7:
                connectStatus = "The server denied the connection";
                break;
            case 8:
                connectStatus = "The server denied the connection for security reason";
                break;
            case 11:
                title = "断开连接";
                connectStatus = "已从服务端断开！";
                break;
            case 256:
                connectStatus = "Internal licensing error";
                break;
            case 257:
                connectStatus = "No license server available";
                break;
            case 258:
                connectStatus = "No valid license available";
                break;
            case 259:
                connectStatus = "Invalid licensing message";
                break;
            case 260:
                connectStatus = "Hardware id doesn't match software license";
                break;
            case 261:
                connectStatus = "Client license error";
                break;
            case 262:
                connectStatus = "Network error during licensing protocol";
                break;
            case 263:
                connectStatus = "Licensing protocol was not completed";
                break;
            case 264:
                connectStatus = "Incorrect client license enryption";
                break;
            case 265:
                connectStatus = "Can't upgrade license";
                break;
            case 266:
                connectStatus = "The server is not licensed to accept remote connections";
                break;
            case 10023:
                connectStatus = "请检查网络！";
                title = "重连失败！";
                break;
            case 11112:
                connectStatus = "请检查网络连接！";
                title = "连接失败";
                break;
            case 11113:
                connectStatus = "服务端未开机！";
                title = "连接失败";
                break;
            case 11114:
                title = "连接中断";
                connectStatus = "请重新登录！";
                break;
            case 11115:
                connectStatus = "请重试！";
                title = "连接失败";
                break;
            case 11116:
                title = "登陆异常";
                connectStatus = "请退出程序后重新登录！";
                break;
            case 11117:
                title = "连接已断开";
                // Application sessions name the app in the text; any other appType names the
                // server address.
                if (activity.appType.equals("Application"))
                    connectStatus = "应用 " + activity.appName + " 已退出！";
                else
                    connectStatus = "桌面 " + activity.serverAddress + " 已退出！";
                break;
            case 11118:
                title = "连接超时";
                connectStatus = "请重试！";
                break;
            case 11119:
                // With no network, the alert below tells to check the network instead.
                if (!AppUtils.isNetworkAvailable(activity)) {
                    title = "网络异常";
                    connectStatus = "请检查网络！";
                    break;
                }
                connectStatus = "长时间未操作或网络无响应，请重新登录！";
                title = "连接已断开";
                break;

            default:
                Log.v("REmoteActivity", "default");
                // Both bounds are exclusive: 5000 gets the network-error text, while 4096, 32767
                // or an unlisted small code such as 9 falls through to the unexpected-interruption
                // text.
                if ((message.what > 4096) && (message.what < 32767)) {
                    connectStatus = "网络出错，请重新连接！";
                    break;
                }
                connectStatus = "意外中断，请尝试重新连接！";
                break;
        }
        // Closed before any of the three outcomes below, so neither the finished screen nor the
        // alert is left under it.
        if (activity.connectingDialog.isShowing()) {
            activity.connectingDialog.dismiss();
        }
        // A finishing activity or a set sessionEnded flag takes priority over code 11117 and
        // over the alert, so only one of the three paths runs.
        if (activity.isFinishing() || AppConfig.sessionEnded) {
            // Set again because isFinishing alone can lead here; this keeps the monitor loop from
            // calling connectToServer after the screen finishes.
            AppConfig.sessionEnded = true;
            activity.finish();
            activity.openToolWindowList();
        } else if (message.what == 11117) {
            AppConfig.sessionEnded = true;
            // The toast is built on the application context, not on the activity that is finished
            // on the next line.
            Toast.makeText(activity.getApplicationContext(), title + ":" + connectStatus, Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.openToolWindowList();
        } else
            showAlert(title, connectStatus);
    }
}
