/*
 * Compound view that inflates text_view_layout into itself and forwards both setText overloads to
 * the inner text_view TextView.
 */
package com.pingan.pinganwifi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.pinganwifi.R;

public class TextViewLayout extends RelativeLayout {
    TextView textView;
    Context context;

    public TextViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this as root attaches the layout's children here, so the findViewById on
        // the next line can find text_view.
        LayoutInflater.from(context).inflate(R.layout.text_view_layout, this);
        this.textView = (TextView) findViewById(R.id.text_view);
    }

    public TextViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewLayout(Context context) {
        this(context, null);
    }

    public void setText(CharSequence charsequence) {
        this.textView.setText(charsequence);
    }

    /**
     * TextView treats this int as a string resource id, not as a number to display.
     */
    public void setText(int i) {
        this.textView.setText(i);
    }
}
