/*
 * Checks that SignalGenerator files interstitial and rewarded queries under separate names, and
 * that the shared a_2 counter runs its completion task only after both signals count out. Also
 * checks that a failure passed through QueryInfoCallbackAdapter is stored and still counts out.
 */
package app.scar.signals;

import com.unity3d.scar.adapter.common.a_2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdRequestFactory;
import app.scar.callbacks.SignalCallbackWrapper;
import app.scar.callbacks.SignalResultHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SignalGeneratorTest {

    @Test
    public void interstitialAndRewardedSignalsReachTheirHandlers() {
        a_2 signals = new a_2();
        SignalResultHandler results = new SignalResultHandler();
        List<String> done = new ArrayList<>();
        SignalGenerator generator = new SignalGenerator(new AdRequestFactory());
        // Two enters for the two signals to come leave pending at 2, so whenDone stores its task
        // without running it.
        signals.enter();
        signals.enter();
        signals.whenDone(() -> done.add("done"));
        generator.generateSignal(null, true, signals, results);
        // After one signal, pending is 1 and the task has not run yet.
        assertTrue(done.isEmpty());
        generator.generateSignal(null, false, signals, results);
        // The second signal brings pending to 0, and the task runs once.
        assertEquals(List.of("done"), done);

        String interstitial = results.getSignals().get("gmaScarBiddingInterstitialSignal");
        String rewarded = results.getSignals().get("gmaScarBiddingRewardedSignal");
        assertTrue(interstitial.startsWith("interstitial:"));
        assertTrue(rewarded.startsWith("rewarded:"));
        // The prefix interstitial: is 13 characters and rewarded: is 9, so this compares what
        // follows each prefix and expects the two queries to differ.
        assertNotEquals(interstitial.substring(13), rewarded.substring(9));
    }

    @Test
    public void aFailureIsKeptAndStillCountsTheSignalOut() {
        a_2 signals = new a_2();
        SignalResultHandler results = new SignalResultHandler();
        List<String> done = new ArrayList<>();
        signals.enter();
        signals.whenDone(() -> done.add("done"));
        // The asserts expect the message to be stored and pending to go from 1 to 0, which runs
        // the task.
        new QueryInfoCallbackAdapter("s", new SignalCallbackWrapper(signals, results)).onFailure("no fill");
        assertEquals("no fill", results.getErrorMessage());
        assertEquals(List.of("done"), done);
    }
}
