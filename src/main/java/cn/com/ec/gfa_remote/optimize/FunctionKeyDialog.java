/*
 * Shows a small dialog near the bottom of the window where the user picks one of a fixed list of
 * key combinations in a spinner, then sends it or cancels. onCreate places and sizes the window,
 * fills the spinner from the name table, and hands this dialog to the selection listener and both
 * button listeners, which can reach its package-visible selectedIndex and sender fields.
 */
package cn.com.ec.gfa_remote.optimize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import cn.com.ec.gfa_remote.R;
import cn.com.ec.gfa_remote.channel.Rdp5Processor;

/**
 * 功能键 对话框
 */

public final class FunctionKeyDialog extends Dialog {

    private Context context;
    int selectedIndex = 0;
    Rdp5Processor sender;
    private Spinner spinner;
    private ArrayAdapter adapter;
    /**
     * Twenty labels in spinner order, so a selected position runs from 0 for Ctrl+A to 19 for
     * Ctrl+Y.
     */
    private static final String[] FUNCTION_KEY_NAMES = {"Ctrl+A", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12", "Alt", "Alt+F4", "Ctrl+Alt+Del", "Ctrl+S", "Ctrl+Esc", "Ctrl+Z", "Ctrl+Y"};


    public FunctionKeyDialog(Context context, Rdp5Processor sender) {
        super(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        setOwnerActivity((Activity) context);
        this.context = context;
        this.sender = sender;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_key_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With bottom gravity, y counts up from the bottom edge, so the 400 by 300 window is
        // raised 180 pixels above it.
        attributes.x = 0;
        attributes.y = 180;
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = 300;
        attributes.width = 400;
        window.setAttributes(attributes);
        setTitle("功能键设置");
        this.spinner = ((Spinner) findViewById(R.id.spinner));
        this.adapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item, FUNCTION_KEY_NAMES);
        this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(this.adapter);
        // Index 0 is selected without animation before the listener is attached, matching the
        // starting selectedIndex.
        this.spinner.setSelection(0, false);
        this.spinner.setOnItemSelectedListener(new KeyModeSelectListener(this));
        ((Button) findViewById(R.id.btnSendFuncKey)).setOnClickListener(new SendKeysClickListener(this));
        ((Button) findViewById(R.id.btnCancel)).setOnClickListener(new DismissClickListener(this));
    }
}
