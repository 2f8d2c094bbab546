/*
 * Shows a bitmap passed in the launching intent under "Image" in a crop view. When the crop button
 * is pressed, it plays a short tone and returns the cropped bitmap to the caller as the activity
 * result under "cropedimage". The tone generator is created in onCreate and released in onDestroy,
 * so it lives exactly as long as the activity.
 */
package talraro.gen.progress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import talraro.gen.progress.R;

public class CropActivity extends AppCompatActivity {

    CropImageView cropImageView;
    Button crop_btn;
    private ToneGenerator toneGen1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Full volume on the music stream, so the confirmation pip is audible at the current media
        // volume.
        toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        cropImageView = findViewById(R.id.cropImageView);
        crop_btn = findViewById(R.id.crop_btn);
        Intent intent = getIntent();
        if (intent != null) {
            Bitmap bitmap = intent.getParcelableExtra("Image");
            // If the extra is absent, the crop view is left without an image.
            if (bitmap != null) {
                Log.e("bitmap", String.valueOf(bitmap));
                cropImageView.setImageBitmap(bitmap);
            }
        } else {
            Log.e("bitmap null", "");
        }
        crop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap croppedImage = cropImageView.getCroppedImage();
                toneGen1.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                // The launching intent is reused as the result, so the caller gets back its own
                // extras plus the cropped bitmap.
                Intent returnIntent = getIntent();
                returnIntent.putExtra("cropedimage", croppedImage);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        toneGen1.release();
        super.onDestroy();
    }
}
