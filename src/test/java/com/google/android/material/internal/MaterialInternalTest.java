/*
 * Checks two helpers in Material's internal package, judged only by what the asserts expect. The
 * width from f should stay the same until i(true) is called, and h should set the paint's text
 * size and notify the delegate once per new appearance. The m_2 lookups should return a toolbar's
 * title and subtitle views.
 */
package com.google.android.material.internal;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MaterialInternalTest {
    /**
     * A Robolectric activity supplies the context for the text appearance and the toolbar.
     */
    private final Context context = Robolectric.setupActivity(androidx.appcompat.app.AppCompatActivity.class);
    /**
     * Counts calls to the delegate's a() so the test can check how often h notifies.
     */
    private int changes;
    // j_2 holds its delegate weakly, so the test keeps it reachable.
    private final j_2.b_2 delegate = new j_2.b_2() {
        public int[] getState() { return new int[0]; }
        public void a() { changes++; }
        public boolean onStateChange(int[] state) { return false; }
    };

    @Test
    public void textWidthIsCachedUntilDirtyAndAnAppearanceUpdatesThePaint() {
        j_2 helper = new j_2(delegate);
        float width = helper.f("abc");
        // An equal width for a longer string shows the earlier value was reused; a delta of 0
        // demands an exact match.
        assertEquals(width, helper.f("abcdefgh"), 0f);
        // After i(true), the longer string is expected to give a new, different width.
        helper.i(true);
        assertNotEquals(width, helper.f("abcdefgh"), 0f);

        TextAppearance appearance = new TextAppearance(context, R.style.TextAppearance_MaterialComponents_Headline4);
        helper.h(appearance, context);
        assertSame(appearance, helper.d());
        assertEquals(appearance.textSize, helper.e().getTextSize(), 0f);
        // The first h call with a new appearance is expected to raise changes from 0 to 1.
        assertEquals(1, changes);
        // Applying the same appearance again is expected to leave changes at 1.
        helper.h(appearance, context);
        assertEquals(1, changes);
    }

    @Test
    public void findsAToolbarsTitleAndSubtitleViews() {
        Toolbar toolbar = new Toolbar(context);
        toolbar.setTitle("Title");
        toolbar.setSubtitle("Sub");
        // The title and subtitle views are checked by the text set just above.
        assertEquals("Title", m_2.c(toolbar).getText().toString());
        assertEquals("Sub", m_2.a(toolbar).getText().toString());
    }
}
