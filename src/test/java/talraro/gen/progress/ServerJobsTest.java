/*
 * Robolectric tests that drive the login page and MainActivity against a local ApiServer on port
 * 8085, created before and stopped after each test. await pumps the main looper until a condition
 * holds, so server replies get delivered. logIn sets the device id and submits the login form;
 * openMain logs in, grants location and waits for the project list. The tests cover login success
 * and refusals, the camera-crop-view path, report checks and upload, and locations kept while the
 * server is down and sent in one batch afterwards.
 */
package talraro.gen.progress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.os.*;
import android.provider.Settings;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import talraro.gen.progress.Activity.*;
import talraro.gen.progress.Database.DatabaseHandler;

/** The jobs that talk to the server, whose stand-in runs at R.string.base_url. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same store that login writes and MainActivity reads.
     */
    private final SharedPreferences myPref = app.getSharedPreferences("my_pref", Context.MODE_PRIVATE);
    private ApiServer server;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(8085);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the API's callbacks until done holds, for 10 s at most. */
    private static void await(BooleanSupplier done) throws Exception {
        // 500 rounds of 20 ms is 10 s. On timeout it returns quietly, and the next assertions
        // report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private LoginPage logIn(String userId, String password, String deviceId) throws Exception {
        // Set before the activity is created, so the login reads this device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        // Cleared so that the latest toast can only come from this login.
        ShadowToast.reset();
        LoginPage page = Robolectric.setupActivity(LoginPage.class);
        ((EditText) page.findViewById(R.id.user_id)).setText(userId);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        page.findViewById(R.id.login_btn).performClick();
        // Success finishes the page; a refusal shows a toast.
        await(() -> page.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return page;
    }

    @Test
    public void rightPasswordLogsInAndRegistersTheDevice() throws Exception {
        LoginPage page = logIn("fs101", "site@101", "device-a");
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("success", myPref.getString("status_check", null));
        assertEquals("fs101", myPref.getString("UserId", null));
        assertEquals("device-a", server.devices.get("fs101"));
    }

    private void assertRefused(LoginPage page, String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void eachRefusedLoginEndsInAMessage() throws Exception {
        assertRefused(logIn("fs101", "site@102", "device-a"), "Wrong user id or password");
        assertRefused(logIn("fs101", "", "device-a"), "Enter the user id and the password");
        // Binds fs101 to device-a so the login from device-b is refused.
        server.devices.put("fs101", "device-a");
        assertRefused(logIn("fs101", "site@101", "device-b"), "This user is registered on another device");
        server.stop();
        assertRefused(logIn("fs101", "site@101", "device-a"), "The server cannot be reached");
    }

    private void openMain() throws Exception {
        logIn("fs101", "site@101", "device-a");
        // Granted before MainActivity is created, so onCreate starts tracking directly.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.setupActivity(MainActivity.class);
        // The adapter is set only when the project list reply arrives.
        await(() -> main.project_spinner.getAdapter() != null);
    }

    private static Bitmap photo(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void cameraPhotoIsCroppedShownAndOpensTheLargeView() throws Exception {
        openMain();
        ShadowActivity shadow = shadowOf(main);
        // Feeds the camera result into onActivityResult, which starts CropActivity; the crop
        // result is then passed back the same way.
        main.findViewById(R.id.camera_btn).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", photo(100, 50)));
        Intent toCrop = shadow.getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.crop_btn).performClick();
        shadow.receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(40, shown(main.photo_img).getHeight());

        main.photo_img.performClick();
        Intent large = shadow.getNextStartedActivity();
        // The large view gets the Base64 text, so its width check covers encoding and decoding.
        LargeImageViewActivity view = Robolectric.buildActivity(LargeImageViewActivity.class, large).setup().get();
        assertEquals(80, shown(view.findViewById(R.id.touchview)).getWidth());
    }

    private void send(String remark) {
        main.remark_edt.setText(remark);
        main.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void projectsAreListedAndAReportNeedsPhotoAndRemark() throws Exception {
        openMain();
        // The server lists two projects; index 1 picks the one named in the expected reply.
        assertEquals(2, main.project_spinner.getCount());
        main.project_spinner.setSelection(1);
        send("Roof slab cast");
        assertEquals("Take a photo first", ShadowToast.getTextOfLatestToast());
        // Set directly to skip the camera flow.
        main.croppedImage = photo(40, 30);
        // A single space trims to empty, so the remark check fires.
        send(" ");
        assertEquals("Enter a remark", ShadowToast.getTextOfLatestToast());

        send("Roof slab cast");
        // Two check messages plus the server's reply make three toasts.
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Progress of Ward 4 water tank saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.reports.size());
        assertEquals("Roof slab cast", server.reports.get(0).get("Remark"));
        assertEquals(main.photoBase64(), server.reports.get(0).get("Image"));
    }

    /** Gives a location fix a minute after the last, as the app asks for. */
    private void moveTo(double lat) {
        // Moves the clock 60 s so each fix clears the 60000 ms minimum interval.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        // Stamped with the current elapsed time so the fix counts as fresh.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void locationsAreKeptWhileTheServerIsDownAndSentInOneBatchAfter() throws Exception {
        openMain();
        // A second handler on the same database sees the rows MainActivity saves.
        DatabaseHandler db = new DatabaseHandler(main);
        moveTo(22.1);
        await(() -> server.locations.size() == 1);
        assertEquals("device-a", server.locations.get(0).get("IMEI"));

        // With the server down, both next fixes fail and are kept locally.
        server.stop();
        moveTo(22.2);
        moveTo(22.3);
        await(() -> db.get_all_tracking_which_save_offline().size() == 2);

        // A fresh server starts with empty lists, so locations.get(0) is the 22.4 fix.
        server = new ApiServer(8085);
        moveTo(22.4);
        await(() -> !server.batches.isEmpty() && db.get_all_tracking_which_save_offline().isEmpty());
        assertEquals("22.4", server.locations.get(0).get("Lat"));
        // Kept rows are batched in the order they were saved, so 22.2 comes first.
        assertEquals("22.2", server.batches.get(0).get(0).get("lat"));
        assertTrue(db.get_all_tracking_which_save_offline().isEmpty());
    }
}
