/*
 * Robolectric tests for three shared helpers: the value equality of PairHolder, how RequestTracker
 * restarts paused loads, and how IntKeyframeAnimation maps its progress through a keyframe's
 * interpolator. Each test builds its objects directly, with no screen. Load is a hand-written
 * Request whose fields record what the tracker did to it.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;

import android.view.animation.AccelerateInterpolator;

import com.airbnb.lottie.value.Keyframe;
import com.bumptech.glide.request.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.core.IntKeyframeAnimation;
import app.core.PairHolder;
import app.core.RequestTracker;

/**
 * The shared helpers that no single screen owns: the pair holder, the image request tracker and
 * the int keyframe animation.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @After
    public void endProcess() {
        // Runs after every test so that whatever Statics.reset clears does not carry over into the
        // next test.
        Statics.reset();
    }

    @Test
    public void pairHoldersWithEqualValuesAreEqual() {
        PairHolder<String> a = new PairHolder<>();
        PairHolder<String> b = new PairHolder<>();
        a.set("x", "y");
        b.set("x", "y");
        // Checks equality against the same object first, then against a separate holder set to the
        // same pair.
        assertEquals(a, a);
        assertEquals(a, b);
        // A set of size 1 needs hashCode to agree with equals, not only equals itself.
        assertEquals(1, new HashSet<>(Arrays.asList(a, b)).size());
    }

    @Test
    public void resumingBeginsThePausedLoadButNotTheFinishedOne() {
        RequestTracker tracker = new RequestTracker();
        Load loading = new Load();
        Load done = new Load();
        tracker.runRequest(loading);
        tracker.runRequest(done);
        // Done is marked complete only after runRequest, so each load has been begun once. Resume
        // must then begin the unfinished load a second time (begun 2) and skip the complete one
        // (begun stays 1).
        done.running = false;
        done.complete = true;
        tracker.pauseRequests();
        tracker.resumeRequests();
        assertEquals(2, loading.begun);
        assertEquals(1, done.begun);
    }

    @Test
    public void currentValueFollowsTheKeyframesInterpolator() {
        IntKeyframeAnimation animation = new IntKeyframeAnimation(Collections.singletonList(
                new Keyframe<>(null, 0, 100, new AccelerateInterpolator(), 0f, null)));
        // AccelerateInterpolator with its default factor gives t squared. At progress 0.5 that is
        // 0.25, and 0 + 0.25 × (100 − 0) = 25.
        animation.progress = 0.5f;
        assertEquals(25, animation.getCurrentValue());
    }

    /**
     * Begin counts its calls, and isEquivalentTo is identity, so two Load instances never stand in
     * for each other.
     */
    static class Load implements Request {
        boolean running, complete, cleared;
        int begun;

        public void begin() { begun++; running = true; cleared = false; }
        public void clear() { running = false; cleared = true; }
        public void pause() { }
        public boolean isRunning() { return running; }
        public boolean isComplete() { return complete; }
        public boolean isCleared() { return cleared; }
        public boolean isAnyResourceSet() { return complete; }
        public boolean isEquivalentTo(Request other) { return other == this; }
    }
}
