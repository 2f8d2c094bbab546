/*
 * Shows a splash screen that sends the user either to the main screen or to a disclaimer card,
 * depending on a flag saved in the "my_pref" shared preferences. When "status_check" reads
 * "success", MainActivity starts after a one-second delay, with shared-element transitions on the
 * logos and name. Otherwise the disclaimer card fades in, and its proceed button opens LoginPage.
 * Each time the activity starts, it also asks Google Play for an immediate in-app update. A
 * finished update relaunches this activity through AlarmManager before the process exits.
 */
package talraro.gen.progress.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import talraro.gen.progress.MainActivity;
import talraro.gen.progress.R;

public class SplashScreen extends AppCompatActivity {

    /**
     * The disclaimer card is held in a field because the delayed runnable in showinstruction()
     * reaches it after onCreate has returned.
     */
    CardView disclamer_cardview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        disclamer_cardview = findViewById(R.id.disclamer_cardview);
        Button proceed_btn = findViewById(R.id.proceed_btn);

        // The card starts hidden so it takes no space until showinstruction() reveals it, and it
        // stays hidden on the path to MainActivity.
        disclamer_cardview.setVisibility(View.GONE);
        getSupportActionBar().hide();


        SharedPreferences preferences = getSharedPreferences("my_pref", MODE_PRIVATE);
        if (preferences.getString("status_check","") != null) {
            // An absent key yields the default " ", which never equals "success", so a first
            // launch always takes the disclaimer path.
            if (!preferences.getString("status_check", " ").equalsIgnoreCase("success")) {
                showinstruction();
            } else {

                // This one-second pause keeps the splash visible before MainActivity replaces it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // Launch main activity
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        i.putExtra("Type", "LAUNCH");

                        ImageView genlogo = findViewById(R.id.genlogo);
                        ImageView applogo = findViewById(R.id.applogo);
                        TextView tvName = findViewById(R.id.tvName);

                        // The second value in each pair is the transition name, which must match
                        // the view's transition name in MainActivity's layout for the
                        // shared-element animation to link them.
                        Pair pair_genlogo = Pair.create(genlogo, "genlogo");
                        Pair pair_applogo = Pair.create(applogo, "applogo");
                        Pair pair_name = Pair.create(tvName, "project_name");

                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(SplashScreen.this, pair_genlogo,pair_applogo, pair_name);
                        startActivity(i, options.toBundle());

                        // finish() removes the splash from the back stack, so pressing Back in
                        // MainActivity does not return here.
                        finish();

                    }
                }, 1000);


            }
        }

        // The listener is attached on both branches. It replaces the splash with LoginPage, so
        // Back does not return to the disclaimer.
        proceed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch login page
                Intent i = new Intent(SplashScreen.this, LoginPage.class);
                startActivity(i);
                finish();
            }
        });



    }

    /**
     * After a 1.5-second delay, fades the disclaimer card from transparent to opaque over 400 ms,
     * so it is fully shown about 1.9 s after the call. The end listener only defers to the default
     * behavior.
     */
    public void showinstruction() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                disclamer_cardview.setVisibility(View.VISIBLE);
                // Alpha is reset to 0 right after the card becomes visible, so it does not flash
                // at full opacity before the fade begins.
                disclamer_cardview.setAlpha(0.0f);
                ObjectAnimator anim = ObjectAnimator.ofFloat(disclamer_cardview, "alpha", 0.0f, 1.0f);
                anim.setDuration(400);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(anim);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });

                animatorSet.start();


            }
        }, 1500);

    }


    @Override
    protected void onStart() {
        super.onStart();

        //checking for update

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        // The check runs on every onStart, so returning to this activity asks Play again.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                //downloading the update
                try {
                    // Request code 11 ties the update flow's result to the check in
                    // onActivityResult.
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, SplashScreen.this, 11);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode != RESULT_OK) {
                Log.e("SplashScreen", "onActivityResult: app download failed");
            } else {
                // restart the app after updating
                Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                // The PendingIntent must be immutable on newer Android versions, and it targets
                // this activity so the app restarts at the splash.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                // The alarm fires 100 ms after the current wall-clock time, after System.exit has
                // killed the process, and starts the updated app again.
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                System.exit(0);

            }
        }
    }
}
