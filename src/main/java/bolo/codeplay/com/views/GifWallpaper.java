package bolo.codeplay.com.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The animated preview on the themes tile; a plain image view here.
 */
public class GifWallpaper extends AppCompatImageView {

    public GifWallpaper(Context context) {
        super(context);
    }

    public GifWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
