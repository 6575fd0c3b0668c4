/*
 * Tracks which topic indices the user has opened in a static list that is loaded from and saved to
 * preferences under OpenedTopics, and caches the topic title array. loadOpenedTopics must run
 * before the other methods, which otherwise find null.
 */
package app.util;

import android.app.Activity;

import com.sydezo.successfulpeople.R;

import java.util.ArrayList;

public abstract class TopicsHistory {

    private static ArrayList openedTopics;
    private static String[] topics;

    public static boolean isTopicOpened(int topicIndex) {

        // contains boxes topicIndex as an Integer, matching the Integers that loadIntList stores.
        return openedTopics.contains(topicIndex);
    }

    public static void loadOpenedTopics(Activity activity) {

        openedTopics = PrefsUtils.loadIntList("OpenedTopics", activity);

        topics = activity.getResources().getStringArray(R.array.titles);
    }

    /**
     * Adds opened topic to the list and saves the data
     *
     * @param topicIndex
     * @param activity
     */
    public static void markTopicOpened(int topicIndex, Activity activity) {

        // Indices already in the list are skipped, so each index is stored at most once.
        if (!isTopicOpened(topicIndex)) {

            openedTopics.add(topicIndex);
            PrefsUtils.saveIntList("OpenedTopics", activity, openedTopics);
        }
    }

    public static String[] getTopics() {
        return topics;
    }
}
