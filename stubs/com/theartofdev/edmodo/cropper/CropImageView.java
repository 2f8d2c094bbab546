// Stand-in for the image cropper's view, which no registry here serves; crops 10% off each side.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Ignores any crop window the user sets, unlike the library, which crops to it.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int dx = bitmap.getWidth() / 10, dy = bitmap.getHeight() / 10;
        return Bitmap.createBitmap(bitmap, dx, dy, bitmap.getWidth() - 2 * dx, bitmap.getHeight() - 2 * dy);
    }
}
