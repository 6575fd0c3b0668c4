/*
 * Opens a topic through the home button after storing it as LastTopic, and checks what the topic
 * screen shows and does: title, text and image, the text size from the preferences, the next-topic
 * button, favorites toggled from the menu, the share intent and the banner. The last two tests
 * check that the action bar follows scrolling and taps, and that the scroll position survives
 * reopening the topic and a rotation. The class runs under Robolectric's native graphics mode.
 */
package com.sydezo.successfulpeople;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.favorites.FavoriteDao;
import app.util.TopicsHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicContentFragmentTest extends AppTestBase {

    /**
     * Stores the position as LastTopic, starts the app and presses home, which opens that topic,
     * then returns the topic's view.
     */
    private View openTopic(int position) {
        prefs().edit().putInt("LastTopic", position).commit();
        start();
        click(R.id.homeButton);
        return current().getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleTextImageAtTheOptionsSizeAndMarksTheTopic() {
        prefs().edit().putInt("TextSize", 24).commit();
        View topic = openTopic(1);
        assertEquals("Build daily habits", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Build daily habits", text(topic, R.id.tvTopicTitle));
        assertTrue(text(topic, R.id.tvTopicText).startsWith("Big results come from small things done every day."));
        // The stored size 24 is in sp, so the view reports 24 times scaledDensity in pixels, with
        // 0.01 allowed for float rounding.
        assertEquals(24f * activity.getResources().getDisplayMetrics().scaledDensity, ((TextView) topic.findViewById(R.id.tvTopicText)).getTextSize(), 0.01f);
        assertNotNull(((BitmapDrawable) ((ImageView) topic.findViewById(R.id.imageIcon)).getDrawable()).getBitmap());
        // The next button names topic 2, and clicking it opens topic 2 and stores it as LastTopic.
        // Topic 4, the last of the five, has no next button.
        assertEquals("Learn from failure", text(topic, R.id.btn_nextTopic));
        assertTrue(TopicsHistory.isTopicOpened(1));

        click(topic.findViewById(R.id.btn_nextTopic));
        assertEquals(2, current().getArguments().getInt("position"));
        assertEquals(2, prefs().getInt("LastTopic", -1));
        assertEquals(View.GONE, openTopic(4).findViewById(R.id.btn_nextTopic).getVisibility());
    }

    @Test
    public void starTogglesTheFavoriteAndShareSendsTitleTextAndLink() {
        openTopic(2);
        FavoriteDao favorites = new FavoriteDao(activity);
        // The same menu item toggles the favorite: the first press adds it and the second removes
        // it, and each toast quotes the title.
        menu(R.id.action_add_to_favorite);
        assertEquals("\"Learn from failure\" is added to favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(favorites.exists(2));
        menu(R.id.action_add_to_favorite);
        assertEquals("\"Learn from failure\" is removed from favorites", ShadowToast.getTextOfLatestToast());
        assertFalse(favorites.exists(2));

        // The click goes to the share item's action view. The shared text is expected to be the
        // title, a blank line, the start of the topic text ending in "\n...", a blank line, a
        // read-more line and the store link, with \r\n between the parts.
        click(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share).getActionView());
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Learn from failure\r\n\r\nEvery failure tells you something that success never would. Ask what went wrong, "
                + "what you would do differently, and try again with that lesson in hand.\n...\r\n\r\nRead more in Topic Reader\r\n"
                + "http://play.google.com/store/apps/details?id=com.sydezo.successfulpeople", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannerOnTheTopicScreenAndHiddenOnHome() {
        // The recorder starts after start(), so it sees only the topic visit: the banner opens
        // with the topic and closes on going back home.
        prefs().edit().putInt("LastTopic", 0).commit();
        start();
        List<String> banner = recordBanner();
        click(R.id.homeButton);
        activity.onBackPressed();
        idle();
        assertEquals(List.of("opened", "closed"), banner);
    }

    @Test
    public void actionBarHidesOnScrollDownShowsOnScrollUpOrTapAndScrollIsRestored() {
        // Text size 60 makes the text tall enough for the view to scroll to these offsets.
        prefs().edit().putInt("TextSize", 60).commit();
        ScrollView scroll = openTopic(0).findViewById(R.id.topicScrollView);
        // Scrolling down from 200 to 260 hides the bar, scrolling up to 160 shows it, and each tap
        // then toggles it.
        scroll.scrollTo(0, 200);
        scroll.scrollTo(0, 260);
        assertFalse(activity.getSupportActionBar().isShowing());
        scroll.scrollTo(0, 160);
        assertTrue(activity.getSupportActionBar().isShowing());
        tap(scroll);
        assertFalse(activity.getSupportActionBar().isShowing());
        tap(scroll);
        assertTrue(activity.getSupportActionBar().isShowing());

        // Going back and opening the topic again restores 160, the last offset before leaving.
        activity.onBackPressed();
        idle();
        click(R.id.homeButton);
        ScrollView restored = current().getView().findViewById(R.id.topicScrollView);
        assertEquals(160, restored.getScrollY());
    }

    @Test
    public void rotationKeepsTheRelativeScrollAndLaterLayoutsKeepTheOffset() {
        prefs().edit().putInt("TextSize", 60).commit();
        ScrollView scroll = openTopic(0).findViewById(R.id.topicScrollView);
        View content = scroll.findViewById(R.id.topic_content_layout);
        int portraitHeight = content.getHeight();
        scroll.scrollTo(0, 600);
        // The expected offset keeps the integer percentage of the old height. For example, with a
        // portrait height of 3000, 600 * 100 / 3000 = 20, and a new height of 2000 gives 2000 * 20
        // / 100 = 400.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        assertEquals(content.getHeight() * (600 * 100 / portraitHeight) / 100, scroll.getScrollY());

        // A later scroll down of 200 stays where it is set and hides the bar, so a layout after
        // the restore does not pull the view back to the restored offset.
        int y = scroll.getScrollY() + 200;
        scroll.scrollTo(0, y);
        idle();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(y, scroll.getScrollY());
    }

    /**
     * Sends a down and an up at the same time and the same point, (10, 10), so the view sees a tap
     * with no movement.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
