package transforms;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** Crops a wallpaper to fill the screen's size, centred. */
public final class WallpaperCrop extends CenterCrop {
}
