/*
 * Copies the spinner's selected position into the owning dialog's selectedIndex, which
 * SendKeysClickListener reads to choose the key combination to send; when nothing is selected the
 * previous index is kept.
 */
package cn.com.ec.gfa_remote.optimize;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/*
 * 按键触发器
 * 
 * @description：负责与界面内spinner中选择项触发事件的联动
 */
/*package*/ final class KeyModeSelectListener implements AdapterView.OnItemSelectedListener {
    /** 持有键盘按钮界面引用 */
    final FunctionKeyDialog      owner;

    KeyModeSelectListener(final FunctionKeyDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Log.v("QDialog", "arg2=" + position);
        this.owner.selectedIndex = position;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
