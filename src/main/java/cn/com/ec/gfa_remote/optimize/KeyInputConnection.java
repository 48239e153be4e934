/*
 * Connects the soft keyboard to the remote session: committed text goes out whole through
 * sendText, while raw key events are translated through the surface view's keyMap and sent as
 * key-down or key-up input. Both paths reload sender from surfaceView.listener first. commitText
 * sets the shared AppConfig.textCommitted flag, which stops sendKeyEvent from forwarding keys.
 * Each override still calls the BaseInputConnection version.
 */
package cn.com.ec.gfa_remote.optimize;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import java.io.IOException;

import cn.com.ec.gfa_remote.channel.Rdp5Processor;
import cn.com.ec.gfa_remote.error.RemoteAuthException;
import cn.com.ec.gfa_remote.error.RemoteProtocolException;
import cn.com.ec.gfa_remote.util.AppConfig;
import cn.com.ec.gfa_remote.util.AppUtils;

public final class KeyInputConnection extends BaseInputConnection {

    /**
     * Set by the constructor, then overwritten from surfaceView.listener at the start of
     * commitText and sendKeyEvent, so sendKeyAction uses the surface view's current value.
     */
    Rdp5Processor sender; // 数据发送器

    QSurfaceView surfaceView; // 自定义的SurfaceView对象

    public KeyInputConnection(View targetView, Rdp5Processor sender) {
        super(targetView, false);
        this.sender = sender;
        // targetView must be a QSurfaceView, or this cast throws ClassCastException.
        surfaceView = (QSurfaceView) targetView;
    }

    /**
     * 猜测文本编码
     * @param str 源字符串
     * @return 返回检测的编码类型
     */
    private static String detectEncoding(String str) {
        // Tries GB2312, ISO-8859-1, UTF-8 and GBK in that order and returns the first whose
        // encode-then-decode round trip gives back an equal string; plain ASCII such as "abc"
        // already matches GB2312. An unsupported charset's exception is swallowed and the next one
        // is tried; if none matches, an empty string is returned.
        String encode = "GB2312";
        try
        {
            if (str.equals(new String(str.getBytes(encode), encode)))
                return encode;
        } catch (Exception exception) {
        }
        encode = "ISO-8859-1";
        try {
            if (str.equals(new String(str.getBytes(encode), encode)))
                return encode;
        } catch (Exception exception) {
        }
        encode = "UTF-8";
        try {
            if (str.equals(new String(str.getBytes(encode), encode)))
                return encode;
        } catch (Exception exception)
        {
        }
        encode = "GBK";
        try {
            if (str.equals(new String(str.getBytes(encode), encode)))
                return encode;
        } catch (Exception exception)
        {
        }
        return "";
    }

    /**
     * 根据按键动作发送相应包
     * @param action 按键动作
     */
    private void sendKeyAction(KeyEvent event, int action) {
        AppUtils.log(1, "MyInputConnection", "event.getKeyCode()=" + event.getKeyCode());
        // 仅处理keyMap中有映射的按键
        if (surfaceView.keyMap.get(event.getKeyCode()) != null) {
            // A key code with no keyMap entry sends nothing. Down sends 0 and up sends 49152 with
            // the same mapped value, each under a fresh id from QSurfaceView.nextId(); any other
            // action sends nothing.
            int key = (Integer) surfaceView.keyMap.get(event.getKeyCode());
            switch (action) {
                case KeyEvent.ACTION_DOWN:
                    sender.sendInput(QSurfaceView.nextId(), 4, 0, key, 0);
                    break;
                case KeyEvent.ACTION_UP:
                    sender.sendInput(QSurfaceView.nextId(), 4, 49152, key, 0);
                    break;
            }
        }
    }

    /**
     * 提交文本到光标位置替换当前选择的内容
     * @param text 提交的文本
     * @param newCursorPosition 新游标位置
     */
    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        String str = text.toString(); // 源字符序列对象转字符串
        sender = surfaceView.listener; // the session of now, not of when the IME bound
        Log.d("MyInputConnection", "commitText:text=" + str);
        try {
            // The detected charset is only logged; sendText receives the string itself.
            Log.v("MyInputConnection", "getEncoding=" + detectEncoding(str));
            sender.sendText(QSurfaceView.nextId(), str);
            // Reached only if sendText returns normally. This class never sets the flag back to
            // false.
            AppConfig.textCommitted = true;
        } catch (RemoteProtocolException rpe) {
            rpe.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        } catch (RemoteAuthException auth) {
            auth.printStackTrace();
        }
        return super.commitText(text, newCursorPosition);
    }


    /**
     * 删除当前输入焦点周围的文本
     * @param leftLength 要删除的字符左边的字符数
     * @param rightLength 要删除的字符右边的字符数
     */
    @Override
    public final boolean deleteSurroundingText(int leftLength, int rightLength) {
        Log.d("MyInputConnection", "deleteSurroundingText:leftLength:" + leftLength + ";rightLength:" + rightLength);
        // The base result is discarded; true is always returned.
        super.deleteSurroundingText(leftLength, rightLength);
        return true;
    }

    /**
     * 输入法发送按键事件时，将按键转发到远端
     * @param event KeyEvent对象
     */
    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        Log.d("MyInputConnection", "sendKeyEvent=" + event.toString());
        sender = surfaceView.listener;
        Log.v("MyInputConnection", "encoding=" + System.getProperty("file.encoding"));
        // Keys are forwarded only while sender exists and textCommitted is false.
        // super.sendKeyEvent always runs.
        if (sender != null && !AppConfig.textCommitted) {
            Log.i("MyInputConnection", "KEYCODE=" + event.getKeyCode());
            // The mask keeps the low byte of the action, so only plain down and up reach
            // sendKeyAction.
            switch (event.getAction() & 0xff) {
                case KeyEvent.ACTION_DOWN: // 按下按键
                    sendKeyAction(event, KeyEvent.ACTION_DOWN);
                    break;
                case KeyEvent.ACTION_UP:   // 抬起按键
                    sendKeyAction(event, KeyEvent.ACTION_UP);
                    break;
            }
        }
        return super.sendKeyEvent(event);
    }
}
