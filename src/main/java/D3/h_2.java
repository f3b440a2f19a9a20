package D3;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** The app's name for Glide's {@link CenterCrop}. */
public class h_2 extends CenterCrop {
}
