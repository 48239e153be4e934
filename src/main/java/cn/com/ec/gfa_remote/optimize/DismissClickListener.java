/*
 * Closes the owning FunctionKeyDialog whenever the view this listener is attached to is clicked;
 * the dialog is fixed at construction.
 */
package cn.com.ec.gfa_remote.optimize;

import android.view.View;

/*
 * 关闭触发器
 * 
 * @description：负责对dialog的关闭
 */
/*package*/ final class DismissClickListener implements View.OnClickListener {
    /** 持有键盘按钮界面引用 */
	final FunctionKeyDialog      owner;

    DismissClickListener(final FunctionKeyDialog d) {
        this.owner = d;
    }
    
    @Override
    public final void onClick(final View v) {
        this.owner.dismiss();
    }
}
