package com.dramelix.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;

/**
 * Dialog fragment for typing a custom label name. The input is saved under the key "input" in
 * onSaveInstanceState and put back in onCreateView when the fragment is recreated. Confirm rejects
 * blank text with a toast and leaves the dialog open; otherwise it passes the trimmed name to the
 * host activity, which must implement LabelSelectListener or the cast throws ClassCastException,
 * then dismisses. Cancel dismisses without any callback. The frameless style is set in onCreate,
 * before the fragment builds its dialog.
 */
public class CustomTagDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    /**
     * Each call returns a new fragment with no arguments.
     */
    public static CustomTagDialog newInstance() {
        return new CustomTagDialog();
    }

    private EditText inputField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // inflate the dlg layout
        View view = inflater.inflate(R.layout.dlg_custom_numtype, container, false);
        // save text box reference
        inputField = (EditText) view.findViewById(R.id.edittext);
        // set OnClick listener for both buttons
        TextView cancelButton = (TextView) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        TextView confirmButton = (TextView) view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        // restore saved input
        if(savedInstanceState != null)
            inputField.setText(savedInstanceState.getCharSequence("input"));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and touches outside may close the dialog.
        setCancelable(true);
        // set the style of the dialog
        setStyle(STYLE_NO_FRAME, R.style.customDialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save the input text
        outState.putCharSequence("input" , inputField.getText());
    }

    @Override
    public void onClick(View v) {
        // Context for the toast, taken from the input field.
        Context c;
        switch(v.getId()) {
            case R.id.cancel:
                // close the dialog
                dismiss();
                break;
            case R.id.confirm:
                String typeName = inputField.getEditableText().toString();
                c = inputField.getContext();
                if(typeName == null || typeName.trim().length() == 0) {
                    Toast.makeText(c, "自定义标签不能为空", Toast.LENGTH_LONG).show();
                    break;
                }
                LabelSelectListener listener = (LabelSelectListener)getActivity();
                // The fragment's tag is passed first so the host can tell which dialog reported;
                // the flag is always false here.
                listener.onTypeSelected(getTag(), false, typeName.trim());
                // close the dialog
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down, for example during a configuration change.
        if(getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
