/*
 * Checks how the app starts. SplashActivity waits 2000 ms and then opens the guide on first
 * launch, and otherwise opens LoginActivity or MainActivity depending on the cached login.
 * GuideActivity's button records IsGuide and opens login. MainActivity's four tabs each show one
 * fragment or the consult layout, including after recreation. splashOpens advances the main
 * looper's clock past the delay and reads the activity that was started next.
 */
package com.obdavia.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obdavia.doctor.acitvity.GuideActivity;
import com.obdavia.doctor.acitvity.LoginActivity;
import com.obdavia.doctor.acitvity.MainActivity;
import com.obdavia.doctor.acitvity.SplashActivity;
import com.obdavia.doctor.fragment.FindFragment;
import com.obdavia.doctor.fragment.HomeFragment;
import com.obdavia.doctor.fragment.MyCenterFragment;
import com.obdavia.doctor.utils.SpUtils;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 4: the app starts from SplashActivity, the guide, the login routing and MainActivity's tabs. */
public class StartTest extends AppTestBase {

    /** Starts SplashActivity, waits out its 2000 ms delay and returns the class it opened. */
    private static String splashOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the looper clock ahead by 2000 ms, so the delayed post runs without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsGuide() {
        assertEquals(GuideActivity.class.getName(), splashOpens());
    }

    @Test
    public void guideButtonSetsIsGuideAndOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(1);
        click(guide, R.id.btn_go);
        assertEquals(true, SpUtils.get(guide, "IsGuide", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void splashOpensLoginOrMainByCachedLogin() {
        // IsGuide=true skips the guide. Without a login the splash opens LoginActivity, and after
        // signIn a second splash opens MainActivity.
        SpUtils.put(RuntimeEnvironment.getApplication(), "IsGuide", true);
        assertEquals(LoginActivity.class.getName(), splashOpens());
        signIn(DOCTOR);
        assertEquals(MainActivity.class.getName(), splashOpens());
    }

    // the same once the screen is recreated (its restored fragments, none added again); then the
    // subscribing tabs' views are made again while the fragments live (detach, attach)
    @Test
    public void mainSwitchesTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, signIn(DOCTOR)).setup();
        switchesTabs(controller.get());
        controller.recreate();
        switchesTabs(controller.get());
        for (Fragment f : new Fragment[] {hosted(controller.get(), FindFragment.class), hosted(controller.get(), MyCenterFragment.class)}) {
            controller.get().getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            controller.get().getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        controller.pause().stop().destroy();
    }

    private static void switchesTabs(MainActivity main) {
        // Index 2 is null because the consult tab has no fragment; it shows consult_layout
        // instead.
        Class<?>[] shown = {HomeFragment.class, FindFragment.class, null, MyCenterFragment.class};
        int[] tabs = {R.id.tab_home, R.id.tab_find, R.id.tab_consult, R.id.tab_my};
        TextView certification = (TextView) main.findViewById(R.id.tv_certification);
        // The text is emptied so that the final assertion proves MyCenterFragment filled it in
        // again.
        certification.setText("");
        // Tabs are walked from last to first, so each tap switches away from a different tab. For
        // example, t=3 shows MyCenterFragment and hides Home and Find.
        for (int t = tabs.length - 1; t >= 0; t--) {
            click(main, tabs[t]);
            int found = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // indexOf maps a fragment's class to its tab. Null entries and untracked fragments
                // get -1 and are skipped.
                int i = f == null ? -1 : Arrays.asList(shown).indexOf(f.getClass());
                if (i >= 0) {
                    found++;
                    // A tracked fragment must be hidden exactly when its tab is not the one
                    // tapped. At t=2 all three are hidden.
                    assertEquals(f.getClass().getSimpleName() + " on tab " + t, i != t, f.isHidden());
                }
            }
            // Exactly three tracked fragments means recreation restored the existing fragments
            // rather than adding duplicates.
            assertEquals(3, found);
            assertEquals(t == 2, main.findViewById(R.id.consult_layout).isShown());
        }
        // MyCenterFragment.onHiddenChanged: shown again, it shows the cached login's certification
        assertEquals("已认证", certification.getText().toString());
    }
}
