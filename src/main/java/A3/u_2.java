package A3;

import com.bumptech.glide.load.model.ModelLoader;

/** Glide's model loader. */
public interface u_2<Model, Data> extends ModelLoader<Model, Data> {
}
