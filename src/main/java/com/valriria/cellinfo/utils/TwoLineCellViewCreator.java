/*
 * Holds two text lines and builds a row view from the row_simple_two_line_item layout showing
 * them, one TextView each.
 */
package com.valriria.cellinfo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriria.cellinfo.R;

/**
 * This class is used to create a Cell view with two lines of text.
 */
public class TwoLineCellViewCreator {

    private String line1;
    private String line2;

    public TwoLineCellViewCreator(String line1, String line2) {
        this.line1 = line1;
        this.line2 = line2;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public View getView(Context context, LinearLayout.LayoutParams layoutParams) {

        // Inflating without a parent leaves the layout params to the caller, whose params are set
        // right after.
        View twoLineView = LayoutInflater.from(context).inflate(R.layout.row_simple_two_line_item, null);
        twoLineView.setLayoutParams(layoutParams);

        TextView line1TextView = twoLineView.findViewById(R.id.text1);
        // A first line containing a newline may wrap to two lines, otherwise it is kept to one;
        // line1 must not be null. The second line keeps whatever line settings the layout defines.
        if (line1.contains("\n")) {
            line1TextView.setSingleLine(false);
            line1TextView.setMaxLines(2);
        } else {
            line1TextView.setSingleLine(true);
            line1TextView.setMaxLines(1);
        }
        TextView line2TextView = twoLineView.findViewById(R.id.text2);

        line1TextView.setText(line1);
        line2TextView.setText(line2);

        return twoLineView;
    }

}
