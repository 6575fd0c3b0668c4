/*
 * Finds the TextView among a toolbar's direct children whose text equals the toolbar's title or
 * subtitle, or returns null. The search walks children in order and returns the first match, so
 * when title and subtitle are equal, a and c return the same view.
 */
package com.google.android.material.internal;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public abstract class m_2 {
    private static TextView b(Toolbar toolbar, CharSequence charSequence) {
        TextView textView;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);
            if ((childAt instanceof TextView) && TextUtils.equals((textView = (TextView) childAt).getText(), charSequence)) {
                return textView;
            }
        }
        return null;
    }

    public static TextView a(Toolbar toolbar) {
        return b(toolbar, toolbar.getSubtitle());
    }

    public static TextView c(Toolbar toolbar) {
        return b(toolbar, toolbar.getTitle());
    }
}
