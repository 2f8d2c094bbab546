/*
 * Runs two server calls in a chain from the login button: first the user id and password, then,
 * only after that answers Status "true", a check tying the user to this device's ANDROID_ID. Any
 * other outcome shows a toast and leaves the page open for another try. SplashScreen later reads
 * status_check "success" to skip straight to MainActivity, as AppStartTest expects.
 */
package talraro.gen.progress.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import talraro.gen.progress.API.APIClient;
import talraro.gen.progress.API.APIInterface;
import talraro.gen.progress.MainActivity;
import talraro.gen.progress.Model.LoginResponseDao;
import talraro.gen.progress.Model.deviceid_model;
import talraro.gen.progress.R;

/** Logs the user in, checks this device, stores the user in "my_pref" and opens MainActivity. */
public class LoginPage extends AppCompatActivity {

    EditText user_id, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        user_id = findViewById(R.id.user_id);
        password = findViewById(R.id.password);
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
    }

    /**
     * The user id is trimmed but the password is not, so spaces around a password count; an empty
     * field stops here before any request.
     */
    void login() {
        String uid = user_id.getText().toString().trim();
        String pwd = password.getText().toString();
        if (uid.isEmpty() || pwd.isEmpty()) {
            APIClient.show(this, getString(R.string.fill_all_fields));
            return;
        }
        APIInterface api = APIClient.getClient(this);
        APIClient.enqueue(api.loginApi(uid, pwd), answer -> {
            LoginResponseDao login = APIClient.first(answer);
            // A null answer, an empty list or any Status other than exactly "true" refuses; a
            // refusal without a Message shows the unreachable text.
            if (login == null || !"true".equals(login.Status)) {
                APIClient.show(this, login == null ? null : login.Message);
                return;
            }
            // ANDROID_ID is read only after the password passed, and the same value is what
            // MainActivity later sends with each location.
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            APIClient.enqueue(api.chk_device_id(uid, deviceId), devices -> {
                deviceid_model device = APIClient.first(devices);
                if (device == null || !"true".equals(device.Status)) {
                    APIClient.show(this, device == null ? null : device.Message);
                    return;
                }
                // Written only after both checks passed; apply saves in the background, and
                // MainActivity reads UserId from this file when it starts.
                getSharedPreferences("my_pref", MODE_PRIVATE).edit()
                        .putString("status_check", "success")
                        .putString("UserId", uid)
                        .apply();
                startActivity(new Intent(LoginPage.this, MainActivity.class));
                // Finishing takes the login page off the back stack, so Back from MainActivity
                // does not return here.
                finish();
            });
        });
    }
}
