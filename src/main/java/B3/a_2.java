package B3;

import A3.u_2;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.InputStream;

/** Glide's HTTP url loader, with the model cache it is given when that is one of Glide's. */
public class a_2 extends HttpGlideUrlLoader implements u_2<GlideUrl, InputStream> {

    public a_2(Object modelCache) {
        super(modelCache instanceof ModelCache ? (ModelCache<GlideUrl, GlideUrl>) modelCache : null);
    }
}
