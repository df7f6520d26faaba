// Stand-in for youth5201314 Banner 1.4.x (1.4 is not served here; 2.x has another API): how a Banner
// page gets its picture.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
