/*
 * Reacts to messages on the clipboard channel by reading an int message type from each
 * ChannelData. For type 2 it reads three more ints and, when the autoKeyboard preference allows,
 * posts a toggleKeyboard call with them to the activity's UI thread; other types are only logged.
 * The activity passed in serves both as the source of preferences and as the owner of that UI
 * thread.
 */
package cn.com.ec.gfa_remote.channel;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.com.ec.gfa_remote.RemoteActivity;
import cn.com.ec.gfa_remote.data.ChannelData;

public final class ClipboardChannel extends Channel {

    /*
    通道名称
     */
    private final String channelName;

    /*
    剪贴板格式名称
     */
    String[] formatNames;

    byte[] clipData;

    private RemoteActivity activity;

    public ClipboardChannel(RemoteActivity embeddedActivity) {
        channelName = "ClipChannel";
        // Index 0 is a placeholder so the first real name sits at 1, e.g. CF_UNICODETEXT at 13;
        // empty strings fill the gaps in the numbering.
        formatNames = new String[]{"unused", // dummy
                "CF_TEXT", "CF_BITMAP", "CF_METAFILEPICT", "", "", "CF_TIFF", "CF_OEMTEXT", "", "CF_PALETTE", "CF_PENDATA", "CF_RIFF", "CF_WAVE", "CF_UNICODETEXT", "CF_ENHMETAFILE", "CF_HDROP", "CF_LOCALE", "CF_MAX"};
        clipData = null;
        activity = embeddedActivity;
    }

    /*
    获取通道名称
     */
    @Override
    public final String getName() {
        return channelName;
    }


    @Override
    public final void handle(ChannelData dataBuffer) {
        // 从偏好设置读取是否自动弹出键盘
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // Read on every message, so a changed setting applies from the next message on; an unset
        // key counts as true.
        boolean autoKeyboard = sp.getBoolean("autoKeyboard", true);

        int msgType = dataBuffer.readInt();
        // Final so the anonymous Runnable below can capture them.
        final int msgInfo;
        final int msgXpos;
        final int msgYpos;
        Log.i("ClipChannel", "msgType=" + msgType);
        switch (msgType) {
            case 2:
                msgInfo = dataBuffer.readInt();
                msgXpos = dataBuffer.readInt();
                msgYpos = dataBuffer.readInt();
                Log.i("ClipChannel", "msgType=" + msgType + ", msgInfo=" + msgInfo + ", msgXpos=" + msgXpos + ", msgYpos=" + msgYpos);
                // With the preference off, the three ints are still read and logged, but nothing
                // reaches the UI.
                if (autoKeyboard) {
                    Log.i("ClipChannel", "");
                    // Channel data arrives on the network thread; the keyboard is the UI thread's.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.toggleKeyboard(msgInfo, msgXpos, msgYpos);
                        }
                    });
                }
                break;
        }
    }

}
