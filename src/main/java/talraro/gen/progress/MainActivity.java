/*
 * Lets a signed-in user send progress reports on projects and streams GPS fixes to the server.
 * onCreate reads the stored user id and the device id, fills the project spinner from the server,
 * wires the buttons, and starts tracking once location permission is held. A report needs a photo:
 * the camera result goes to CropActivity, and the cropped bitmap becomes the preview and the
 * Base64 JPEG that is uploaded. Each fix is posted at once; if that fails it is saved in
 * DatabaseHandler. The next fix that gets through sends all saved rows as one JSON batch, and they
 * are deleted only when the server reports success.
 */
package talraro.gen.progress;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import talraro.gen.progress.API.APIClient;
import talraro.gen.progress.API.APIInterface;
import talraro.gen.progress.Activity.CropActivity;
import talraro.gen.progress.Activity.LargeImageViewActivity;
import talraro.gen.progress.Database.DatabaseHandler;
import talraro.gen.progress.Model.ProjectListModel;
import talraro.gen.progress.Model.trackingdata;

/** Progress reports on the user's projects; each location update is sent, or kept until it can be. */
public class MainActivity extends AppCompatActivity implements LocationListener {

    /**
     * Request codes that tell apart the results arriving in onActivityResult and
     * onRequestPermissionsResult.
     */
    static final int REQUEST_CAMERA = 1, REQUEST_CROP = 2, REQUEST_LOCATION = 3;

    Spinner project_spinner;
    ImageView photo_img;
    EditText remark_edt;
    /**
     * Null until a crop result arrives; the preview click and sendProgress both check it, and
     * photoBase64 needs it to be non-null.
     */
    Bitmap croppedImage;
    String userId, deviceId;
    APIInterface api;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        project_spinner = findViewById(R.id.project_spinner);
        photo_img = findViewById(R.id.photo_img);
        remark_edt = findViewById(R.id.remark_edt);
        // Same preference store and key that the login screen writes the user id to.
        userId = getSharedPreferences("my_pref", MODE_PRIVATE).getString("UserId", "");
        // Sent with every location fix, which is the server's IMEI field in the tests.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        api = APIClient.getClient(this);
        db = new DatabaseHandler(this);

        // A null list means the call failed; show is given no text, so the message is left to
        // APIClient.
        APIClient.enqueue(api.getProjectList(userId), projects -> {
            if (projects == null) {
                APIClient.show(this, null);
                return;
            }
            // The spinner holds names only, so getSelectedItem later yields the project name
            // string sent with the report.
            List<String> names = new ArrayList<>();
            for (ProjectListModel project : projects) {
                names.add(project.ProjectName);
            }
            project_spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        });
        findViewById(R.id.camera_btn).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
        // A click before any crop does nothing; the large view receives the image as Base64 text,
        // not as a Bitmap.
        photo_img.setOnClickListener(v -> {
            if (croppedImage != null) {
                startActivity(new Intent(this, LargeImageViewActivity.class).putExtra("image", photoBase64()));
            }
        });
        findViewById(R.id.send_btn).setOnClickListener(v -> sendProgress());

        // With permission already granted, tracking starts now; otherwise it starts from
        // onRequestPermissionsResult if the user allows it.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startTracking();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, so an earlier cropped photo stays in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // Without EXTRA_OUTPUT, the camera returns only a small thumbnail in the "data" extra;
            // CropActivity reads it as "Image" and answers with "cropedimage".
            Bitmap photo = data.getParcelableExtra("data");
            startActivityForResult(new Intent(this, CropActivity.class).putExtra("Image", photo), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            croppedImage = data.getParcelableExtra("cropedimage");
            photo_img.setImageBitmap(croppedImage);
        }
    }

    /**
     * Encodes as JPEG at quality 90; Base64.DEFAULT wraps lines, so the text carries newlines.
     */
    String photoBase64() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    void sendProgress() {
        // Trimming makes a whitespace-only remark such as " " count as empty.
        String remark = remark_edt.getText().toString().trim();
        // The photo is checked before the remark, so only one message shows per click.
        if (croppedImage == null) {
            APIClient.show(this, getString(R.string.take_photo_first));
        } else if (remark.isEmpty()) {
            APIClient.show(this, getString(R.string.enter_remark));
        } else {
            APIClient.enqueue(api.send_Progrss_rpt(userId, photoBase64(), remark,
                    (String) project_spinner.getSelectedItem(), now()), answer -> {
                // The reply's first element, or null when nothing came back; its Message is what
                // the user sees.
                ProjectListModel saved = APIClient.first(answer);
                APIClient.show(this, saved == null ? null : saved.Message);
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result matters; an interrupted
        // request gives an empty array and tracking does not start.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startTracking();
        }
    }

    /**
     * Minimum interval 60000 ms and minimum distance 0, so updates come by time; called from the
     * main thread, the callbacks arrive on the main looper.
     */
    void startTracking() {
        ((LocationManager) getSystemService(LOCATION_SERVICE))
                .requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        String lat = String.valueOf(location.getLatitude()), lon = String.valueOf(location.getLongitude());
        // The time is taken once, so the stored row and the sent fix carry the same timestamp.
        String accuracy = String.valueOf(location.getAccuracy()), time = now();
        APIClient.enqueue(api.insertLocation(lat, lon, deviceId, userId, accuracy, time), answer -> {
            // A null answer means the send failed; the fix is kept with the same fields for a
            // later batch.
            if (answer == null) {
                db.AddLocationupdate(lat, lon, deviceId, time, userId, accuracy);
                return;
            }
            // Sending works again: the kept rows go in one batch, deleted once the server took it.
            List<trackingdata> rows = db.get_all_tracking_which_save_offline();
            // No batch is sent when nothing was kept.
            if (!rows.isEmpty()) {
                APIClient.enqueue(api.SendbatchedOfflineTracking(new Gson().toJson(rows)), batch -> {
                    // Rows are deleted only on Status "true"; otherwise they stay for the next
                    // successful fix. Only the rows read before the send are deleted, so rows
                    // saved meanwhile survive.
                    if (batch != null && "true".equals(batch.Status)) {
                        for (trackingdata row : rows) {
                            db.deleteTrackingAfterSend(row.getId());
                        }
                    }
                });
            }
        });
    }

    /**
     * A new formatter on each call because SimpleDateFormat is not thread-safe; Locale.US keeps
     * ASCII digits. Uses the 24-hour clock in the device time zone.
     */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
