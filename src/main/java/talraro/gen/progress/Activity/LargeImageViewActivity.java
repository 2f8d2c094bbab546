/*
 * Displays a full-screen, zoomable image that the caller passes as a Base64-encoded string in the
 * "image" extra, decoding it into a bitmap for the touch image view.
 */
package talraro.gen.progress.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ortiz.touchview.TouchImageView;

import talraro.gen.progress.R;

public class LargeImageViewActivity extends AppCompatActivity {

    TouchImageView touchImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image_view);
        // Hides the action bar so the image has the whole screen.
        getSupportActionBar().hide();
        touchImageView = findViewById(R.id.touchview);
        Bundle extras = getIntent().getExtras();
        // Decoding runs only on first creation; when the activity is recreated with saved state,
        // the string is not decoded again here.
        if (savedInstanceState == null && extras != null) {
            String image = extras.getString("image");
            byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            Log.e("Image String", extras.getString("image"));
            touchImageView.setImageBitmap(bitmap);
        }
    }
}
