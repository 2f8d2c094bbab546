/*
 * Full-screen viewer that decodes a Base64 string from the "image" extra into a bitmap and shows
 * it in a zoomable TouchImageView with the action bar hidden.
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

    TouchImageView TouchImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image_view);
        getSupportActionBar().hide();
        TouchImageView = findViewById(R.id.touchview);
        Bundle extras = getIntent().getExtras();
        // Decodes only on first creation; when the activity is recreated, this block is skipped.
        if (savedInstanceState == null && extras != null) {
            String jobj = extras.getString("image");
            // The DEFAULT flag accepts line breaks in the input, and malformed Base64 throws
            // IllegalArgumentException.
            byte[] ImageBase64String = Base64.decode(jobj, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, leaving the
            // view with no bitmap.
            Bitmap bmps = BitmapFactory.decodeByteArray(ImageBase64String, 0, ImageBase64String.length);
            Log.e("Image String", extras.getString("image"));
            TouchImageView.setImageBitmap(bmps);
        }
    }
}
