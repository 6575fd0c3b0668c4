/*
 * Measures the width of a string with a TextPaint styled by a TextAppearance, and caches that
 * width until it is marked dirty. h installs a new appearance on the paint, marks the width dirty
 * and tells the delegate through a() and onStateChange. The font callback marks the width dirty
 * and calls a() when a font arrives asynchronously or fails to load. The delegate is held only
 * weakly, so each notification quietly does nothing once it has been collected.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class j_2 {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextAppearance textAppearance;
    private float textWidth;
    /**
     * Starts dirty so the first call to f measures instead of returning the unset 0.
     */
    private boolean textWidthDirty = true;
    /**
     * Begins empty, so until g is called every delegate lookup yields null and notifications are
     * skipped.
     */
    private WeakReference<b_2> delegateReference = new WeakReference<>(null);

    public interface b_2 {
        int[] getState();

        void a();

        boolean onStateChange(int[] state);
    }

    private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
            j_2.this.textWidthDirty = true;
            b_2 delegate = j_2.this.delegateReference.get();
            if (delegate != null) {
                delegate.a();
            }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean synchronous) {
            // A synchronous result arrives inside h's updateMeasureState call, and h marks the
            // width dirty itself afterwards.
            if (!synchronous) {
                j_2.this.textWidthDirty = true;
                b_2 delegate = j_2.this.delegateReference.get();
                if (delegate != null) {
                    delegate.a();
                }
            }
        }
    };

    public j_2(final b_2 delegate) {
        g(delegate);
    }

    /**
     * The cache ignores the argument: while the width is not dirty, a different string still gets
     * the stored width, so callers change text together with i(true).
     */
    public float f(String str) {
        if (!this.textWidthDirty) {
            return this.textWidth;
        }
        float measureText = calculateTextWidth(str);
        this.textWidth = measureText;
        this.textWidthDirty = false;
        return measureText;
    }

    /**
     * Does nothing if the same instance is passed again; a null appearance is stored but leaves
     * the paint and the dirty flag as they were, and the delegate is still notified.
     */
    public void h(TextAppearance textAppearance2, Context context) {
        if (this.textAppearance != textAppearance2) {
            this.textAppearance = textAppearance2;
            if (textAppearance2 != null) {
                textAppearance2.updateMeasureState(context, this.textPaint, this.fontCallback);
                b_2 delegate = this.delegateReference.get();
                if (delegate != null) {
                    // Copies the delegate's current drawable state onto the paint before
                    // updateDrawState applies the appearance's draw properties.
                    this.textPaint.drawableState = delegate.getState();
                }
                textAppearance2.updateDrawState(context, this.textPaint, this.fontCallback);
                this.textWidthDirty = true;
            }
            b_2 delegate2 = this.delegateReference.get();
            if (delegate2 != null) {
                delegate2.a();
                delegate2.onStateChange(delegate2.getState());
            }
        }
    }

    private float calculateTextWidth(CharSequence charSequence) {
        if (charSequence == null) {
            // A null string measures as 0 and is cached like any other width.
            return 0.0f;
        }
        return this.textPaint.measureText(charSequence, 0, charSequence.length());
    }

    public TextAppearance d() {
        return this.textAppearance;
    }

    public TextPaint e() {
        return this.textPaint;
    }

    public void g(b_2 callback) {
        this.delegateReference = new WeakReference<>(callback);
    }

    public void i(boolean dirty) {
        this.textWidthDirty = dirty;
    }

    /**
     * Reapplies only draw properties, and needs h to have set a non-null appearance first.
     */
    public void j(Context context) {
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }
}
