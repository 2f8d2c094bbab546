/*
 * Each test builds SplashScreen under Robolectric and moves its timers forward by advancing the
 * main looper's clock instead of waiting. The restart test installs a SecurityManager so the app's
 * exit throws instead of ending the test JVM, then removes it. The Preference test expects nothing
 * saved to be readable until commitPreference.
 */
package talraro.gen.progress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.*;
import android.content.*;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import talraro.gen.progress.Activity.*;
import talraro.gen.progress.CommonUtils.Preference;

/** The app's start: SplashScreen, its update check, and Preference on MyApplication's context. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsDisclaimerAndProceedOpensLogin() {
        // No status_check is stored here, so this is a first start.
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        View card = splash.findViewById(R.id.disclamer_cardview);
        assertEquals(View.GONE, card.getVisibility());
        idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // The disclaimer stays hidden for the first 1500 ms of looper time and shows after that.
        assertEquals(View.VISIBLE, card.getVisibility());

        splash.findViewById(R.id.proceed_btn).performClick();
        assertEquals(LoginPage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningUserOpensMainActivityAfterOneSecond() {
        // commit writes synchronously, so SplashScreen finds the flag when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE)
                .edit().putString("status_check", "success").commit();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing after 900 ms and MainActivity at 1000 ms pin the delay to between the two.
        idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LAUNCH", next.getStringExtra("Type"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void successfulUpdateSchedulesARestart() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                // Any exit of the VM checks a permission named "exitVM." followed by the status,
                // so refusing it turns the restart's exit into this exception.
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException("the restart's exit");
                }
            }
        });
        try {
            // Request code 11 with RESULT_OK is the result SplashScreen takes as a finished
            // update.
            assertThrows(SecurityException.class, () -> shadowOf(splash).callOnActivityResult(11, Activity.RESULT_OK, null));
        } finally {
            // Cleared in finally so later tests and the runner can exit normally even if the
            // assertion failed.
            System.setSecurityManager(null);
        }
        // The alarm is already set when the exit throws, so SplashScreen schedules it before
        // exiting.
        assertNotNull(shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void booleansAreKeptOnceCommittedAndCleared() {
        Preference preference = Preference.getInstance();
        preference.saveBooleanInPreference("tracking", true);
        // A saved value is not readable before commitPreference.
        assertFalse(preference.getbooleanFromPreference("tracking", false));
        preference.commitPreference();
        assertTrue(preference.getbooleanFromPreference("tracking", false));

        // Clearing also takes effect only after a commit.
        preference.removeAllFromPreference();
        preference.commitPreference();
        assertFalse(preference.getbooleanFromPreference("tracking", false));
    }
}
