package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Caches the measured width of text drawn with this paint. The delegate is held weakly, and it is
 * told to re-layout whenever the width may have changed.
 */
public class j_2 {

    private final TextPaint a = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextAppearance f;
    private float c;
    private boolean d = true;
    private WeakReference<b_2> e = new WeakReference<>(null);

    public interface b_2 {
        int[] getState();

        void a();

        boolean onStateChange(int[] state);
    }

    private final TextAppearanceFontCallback b = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
            j_2.this.d = true;
            b_2 delegate = j_2.this.e.get();
            if (delegate != null) {
                delegate.a();
            }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean synchronous) {
            // A synchronous delivery is not handled here, because h() marks the width dirty and
            // notifies the delegate after its own calls.
            if (!synchronous) {
                j_2.this.d = true;
                b_2 delegate = j_2.this.e.get();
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
     * While not dirty, this returns the cached width whatever str is, so callers must call i(true)
     * when the text changes.
     */
    public float f(String str) {
        if (!this.d) {
            return this.c;
        }
        float measureText = c(str);
        this.c = measureText;
        this.d = false;
        return measureText;
    }

    public void h(TextAppearance textAppearance2, Context context) {
        // Setting the same appearance again does nothing. Null clears it without touching the
        // paint, but the delegate is still notified.
        if (this.f != textAppearance2) {
            this.f = textAppearance2;
            if (textAppearance2 != null) {
                textAppearance2.updateMeasureState(context, this.a, this.b);
                b_2 delegate = this.e.get();
                if (delegate != null) {
                    this.a.drawableState = delegate.getState();
                }
                textAppearance2.updateDrawState(context, this.a, this.b);
                this.d = true;
            }
            b_2 delegate2 = this.e.get();
            if (delegate2 != null) {
                delegate2.a();
                delegate2.onStateChange(delegate2.getState());
            }
        }
    }

    private float c(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        return this.a.measureText(charSequence, 0, charSequence.length());
    }

    public TextAppearance d() {
        return this.f;
    }

    public TextPaint e() {
        return this.a;
    }

    public void g(b_2 callback) {
        this.e = new WeakReference<>(callback);
    }

    public void i(boolean dirty) {
        this.d = dirty;
    }

    public void j(Context context) {
        // Throws if no appearance has been set through h().
        this.f.updateDrawState(context, this.a, this.b);
    }
}
