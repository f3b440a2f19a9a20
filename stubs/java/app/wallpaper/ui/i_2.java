package app.wallpaper.ui;

import com.google.gson.Gson;

/** Bridge: the name the files use for Gson; it hands the JSON work on to the real com.google.gson.Gson. */
public final class i_2 {
    public final int kind;
    public final Gson gson = new Gson();

    public i_2(int kind) {
        this.kind = kind;
    }
}
