package com.mukesh;

// Stand-in for the OTP view library, which no registry serves: a number field that takes at
// most 4 digits and hands them to its OtpListener each time the fourth digit is in.

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtpView extends EditText {

    private static final int LENGTH = 4;

    private OtpListener listener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == LENGTH) {
                    listener.onOtpEntered(s.toString());
                }
            }
        });
    }

    public void setListener(OtpListener listener) {
        this.listener = listener;
    }
}
