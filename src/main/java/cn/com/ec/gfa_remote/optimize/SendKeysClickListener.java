/*
 * Sends the key combination chosen in FunctionKeyDialog to the remote session when the send button
 * is clicked, then closes the dialog. The dialog's selectedIndex, kept current by
 * KeyModeSelectListener, selects one of twenty cases. Each case sends scan-code inputs through the
 * dialog's sender: keys go down in order and come up in reverse order. Every input in one click
 * carries the same id from QSurfaceView.nextId(), and the dialog is dismissed whether or not
 * anything was sent.
 */
package cn.com.ec.gfa_remote.optimize;

import android.util.Log;
import android.view.View;

/*
 * 发送按钮触发器
 *
 * @description：负责与界面内发送按钮触发事件的联动
 */
/*package*/ final class SendKeysClickListener implements View.OnClickListener {
    /** 持有键盘按钮界面引用 */
    final FunctionKeyDialog      owner;

    SendKeysClickListener(final FunctionKeyDialog dialog) {
        this.owner = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        Log.v("QDialog", "Send keys...");

        // One id is drawn per click and reused for every press and release below, so a whole
        // combination goes out under a single id rather than one id per event.
        int timestamp = QSurfaceView.nextId();

        // 以扫描码输入（类型 4）发送组合键：标志 0x0000 为按下，0xC000 为松开
        switch (this.owner.selectedIndex) {
            // The modifier goes down first and comes up last, so it is held for the whole time the
            // second key is down and the remote side sees one combination, not two separate taps.
            // Releasing in reverse order gives the same nesting as a physical keyboard. The last
            // argument is 0 in every call.
            case 0:
                // CTRL + A
                // key down
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 29, 0);
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 30, 0);

                // key up
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 30, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 29, 0);
                break;
            // Single keys, from F1 through F12 and ALT, send a press and a release of one code
            // with nothing held around them.
            case 1:
                // F1
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 59, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 59, 0);
                break;
            case 2:
                // F2
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 60, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 60, 0);
                break;
            case 3:
                // F3
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 61, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 61, 0);
                break;
            case 4:
                // F4
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 62, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 62, 0);
                break;
            case 5:
                // F5
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 63, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 63, 0);
                break;
            case 6:
                // F6
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 64, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 64, 0);
                break;
            case 7:
                // F7
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 65, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 65, 0);
                break;
            case 8:
                // F8
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 66, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 66, 0);
                break;
            case 9:
                // F9
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 67, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 67, 0);
                break;
            case 10:
                // F10
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 68, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 68, 0);
                break;
            case 11:
                // F11
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 87, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 87, 0);
                break;
            case 12:
                // F12
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 88, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 88, 0);
                break;
            case 13:
                // ALT
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 56, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 56, 0);
                break;
            case 14:
                // ALT + F4
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 56, 0);
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 62, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 62, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 56, 0);
                break;
            case 15:
                // CTRL + ALT + DELETE
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 29, 0);
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 56, 0);
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 211, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 211, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 56, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 29, 0);
                break;
            case 16:
                // CTRL + S
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 29, 0);
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 31, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 31, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 29, 0);
                break;
            case 17:
                // CTRL + ESC
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 29, 0);
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 1, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 1, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 29, 0);
                break;
            case 18:
                // CTRL + Z
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 29, 0);
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 44, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 44, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 29, 0);
                break;
            case 19:
                // CTRL + Y
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 29, 0);
                this.owner.sender.sendInput(timestamp, 4, 0x0000, 21, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 21, 0);
                this.owner.sender.sendInput(timestamp, 4, 0xC000, 29, 0);
                break;
            // An index outside 0 to 19, including a negative one, sends nothing and falls through
            // to dismiss.
            default:
                break;
        }
        // Runs for every index, so the dialog closes even when nothing was sent.
        this.owner.dismiss();
    }
}
