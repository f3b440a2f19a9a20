/*
 * Gathers static helpers and an abstract base for subclasses. The statics cover tagged Android
 * logging, caller file and line strings taken from the stack, resource-name lookups that fall back
 * to placeholder text instead of throwing, a lenient "%s" formatter, cached reflection handles for
 * a media3 rotation builder, and a staggered shutdown animation over a list of views with a
 * matching reset. createRegistry assembles a Glide Registry from a Glide instance and its context,
 * choosing decoders by API level, a Glide experiment and the build fingerprint. On the instance
 * side, decode checks the input buffer layout and then hands it to the abstract decodeFrame.
 */
package app.wallpaper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideContext;
import com.bumptech.glide.GlideExperiments;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.model.*;
import com.bumptech.glide.load.model.stream.*;
import com.bumptech.glide.load.resource.bitmap.*;

import media.TrackFormat;

import app.countrypicker.UriDescriptorFactory;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.gif.*;
import com.bumptech.glide.load.resource.drawable.*;
import com.bumptech.glide.load.resource.bytes.ByteBufferRewinder;
import com.bumptech.glide.load.resource.file.FileDecoder;
import com.bumptech.glide.load.resource.transcode.*;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import app.anim.AnimTarget;
import app.anim.FeedCache;
import app.anim.listeners.AnimationEndListener;


import androidx.datastore.preferences.protobuf.T_2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import zennotec.launcher.opus.network.OpusApi;


import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.layout.LayoutFactory;

import app.render.DrawTarget;

import app.values.ValueHolder;

import app.util.PathUtils;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

public abstract class ImageHelper {
    /**
     * The tag is "TRuntime." plus str, and level 3 is Log.DEBUG, so formatting happens only when
     * debug logging is enabled for that tag; str2 is a String.format pattern filled with the
     * single obj.
     */
    public static void logDebug(String str, String str2, Object obj) {
        if (Log.isLoggable("TRuntime.".concat(str), 3)) {
            Log.d("TRuntime.".concat(str), String.format(str2, new Object[]{obj}));
        }
    }

    /**
     * Same tag scheme at level 6, Log.ERROR; the message is passed unformatted with the exception
     * attached.
     */
    public static void logError(String str, String str2, Exception exc) {
        if (Log.isLoggable("TRuntime.".concat(str), 6)) {
            Log.e("TRuntime.".concat(str), str2, exc);
        }
    }

    public static String callerMethodTag() {
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        return ".(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName() + "()";
    }

    /**
     * Same lookup as callerMethodTag without the method name, e.g. ".(Foo.java:42)".
     */
    public static String callerFileLine() {
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        return ".(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")";
    }

    /**
     * An id of -1 skips the lookup and gives "UNKNOWN"; any other id whose lookup throws gives
     * T_2.o applied to "?" and the id instead of propagating.
     */
    public static String resourceName(Context context, int i) {
        try {
            if (i != -1) {
                return context.getResources().getResourceEntryName(i);
            }
            return "UNKNOWN";
        } catch (Exception unused) {
            return T_2.o("?", i);
        }
    }

    /**
     * Any failure of the lookup, including a view with no id, yields "UNKNOWN".
     */
    public static String viewResourceName(View view) {
        try {
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception unused) {
            return "UNKNOWN";
        }
    }

    /**
     * Matches only scheme "content" with authority "media"; a null uri is false rather than an
     * error.
     */
    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    // Replaces each "%s" with the next argument; leftover arguments are appended in brackets.
    public static String lenientFormat(String str, Object... objArr) {
        // First pass replaces every argument in the caller's array with its string form; null
        // becomes "null", and a throwing toString is logged as a warning and replaced by
        // "<ClassName@hexhash threw ExceptionClass>".
        for (int i = 0; i < objArr.length; i++) {
            Object obj = objArr[i];
            if (obj == null) {
                obj = "null";
            } else {
                try {
                    obj = obj.toString();
                } catch (Exception e) {
                    String str3 = obj.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(obj));
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for " + str3, e);
                    obj = PathUtils.builderOf("<").append(str3).append(" threw ").append(e.getClass().getName()).append(">").toString();
                }
            }
            objArr[i] = obj;
        }
        // Capacity guesses about 16 characters per argument on top of the template length.
        StringBuilder sb = new StringBuilder((objArr.length * 16) + str.length());
        int n = 0;
        int i2 = 0;
        // Each argument consumes the next "%s"; e.g. ("x=%s", 1, 2) appends "x=" and "1", finds no
        // further "%s" after index 4, and the leftover 2 is appended as " [2]", giving "x=1 [2]".
        while (i2 < objArr.length) {
            int indexOf = str.indexOf("%s", n);
            if (indexOf == -1) {
                break;
            }
            sb.append(str, n, indexOf);
            sb.append(objArr[i2]);
            i2++;
            n = indexOf + 2;
        }
        // Copies the rest of the template, so unfilled "%s" markers stay as literal text, e.g.
        // ("a%sb%s", 1) gives "a1b%s".
        sb.append(str, n, str.length());
        if (i2 < objArr.length) {
            sb.append(" [");
            sb.append(objArr[i2]);
            for (int i3 = i2 + 1; i3 < objArr.length; i3++) {
                sb.append(", ");
                sb.append(objArr[i3]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    public static volatile OpusApi api;
    /**
     * Reflection handles filled once by loadScaleRotateMethods and reused while all three are
     * non-null.
     */
    public static Method setRotationMethod;
    public static Method buildMethod;
    public static Constructor builderConstructor;

    /**
     * Returns early only when all three handles are set; otherwise it looks up the builder class,
     * its no-arg constructor, setRotationDegrees(float) and build(), throwing if the class or a
     * method is absent.
     */
    public static void loadScaleRotateMethods() throws ClassNotFoundException, NoSuchMethodException {
        if (ImageHelper.builderConstructor != null && ImageHelper.setRotationMethod != null && buildMethod != null) {
            return;
        }
        final Class<?> forName = Class.forName("androidx.media3.effect.ScaleAndRotateTransformation$Builder");
        ImageHelper.builderConstructor = forName.getConstructor((Class<?>[]) new Class[0]);
        ImageHelper.setRotationMethod = forName.getMethod("setRotationDegrees", Float.TYPE);
        buildMethod = forName.getMethod("build", (Class<?>[]) new Class[0]);
    }

    /**
     * Restores alpha 1 and translationY 0 on every target with a view, undoing what
     * createShutdownAnimator animates; null entries and null views are skipped.
     */
    public static void resetViews(final ArrayList<AnimTarget> list) {
        for (final AnimTarget animTarget : list) {
            if (animTarget != null && animTarget.view != null) {
                animTarget.view.setAlpha(1.0f);
                animTarget.view.setTranslationY(0.0f);
            }
        }
    }

    // Fades out (and optionally slides) each target with a delay based on its vertical position.
    public static AnimatorSet createShutdownAnimator(final View view, final ArrayList<AnimTarget> list, final FeedCache callback) {
        // A detached view is not animated: the callback runs at once and null is returned, so
        // callers must handle a null set.
        if (!view.isAttachedToWindow()) {
            callback.execute();
            return null;
        }
        final Context context = view.getContext();
        // Height comes from the Activity's decor view when available; zero or a non-Activity
        // context falls back to the display's heightPixels.
        int height = 0;
        if (context instanceof Activity) {
            height = ((Activity) context).getWindow().getDecorView().getHeight();
        }
        int height2;
        if ((height2 = height) <= 0) {
            height2 = context.getResources().getDisplayMetrics().heightPixels;
        }
        // The container animator may be null; it is added to the final set only when present.
        final Animator fadeOutContainer = android.support.v4.media.session.b_2.g(view);
        final ArrayList list2 = new ArrayList(list.size());
        for (int i = 0; i < list.size(); ++i) {
            final AnimTarget animTarget = list.get(i);
            final View view2 = animTarget.view;
            final int layer = animTarget.layer;
            if (view2 == null) {
                continue;
            }
            // Delay grows with the view's vertical center as a fraction of height, clamped to 0..1
            // and scaled to 0..200 ms; a center at 960 px on a 1920 px height gives 0.5, so 100
            // ms.
            long clamp = 0L;
            if (height2 > 0) {
                final int[] array = new int[2];
                view2.getLocationOnScreen(array);
                float n2;
                if ((n2 = (array[1] + view2.getHeight() / 2) / (float) height2) < 0.0f) {
                    n2 = 0.0f;
                }
                float n3;
                if ((n3 = n2) > 1.0f) {
                    n3 = 1.0f;
                }
                clamp = (long) (n3 * 200L);
                if (clamp < 0L) {
                    clamp = 0L;
                }
                if (clamp > 200L) {
                    clamp = 200L;
                }
            }
            float n4;
            // Every target fades from its current alpha to 0 over 50 ms after its own delay.
            final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view2, View.ALPHA, new float[] { view2.getAlpha(), 0.0f });
            ofFloat.setDuration(50L);
            ofFloat.setStartDelay(clamp);
            ofFloat.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator o;
            // Layer 1 only fades; any other layer also slides by startAlpha dp converted to
            // pixels, negated for layer 2 so it moves up, e.g. 16 at density 2 becomes -32 px.
            if (layer == 1) {
                o = null;
            }
            else {
                n4 = TypedValue.applyDimension(1, animTarget.startAlpha, view2.getResources().getDisplayMetrics());
                if (layer == 2) {
                    n4 = -n4;
                }
                o = ObjectAnimator.ofFloat(view2, View.TRANSLATION_Y, new float[] { view2.getTranslationY(), n4 });
                o.setDuration(50L);
                o.setStartDelay(clamp);
                o.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            // A lone fade is added as is; fade plus slide are wrapped in their own set so they
            // start together.
            if (o == null) {
                list2.add(ofFloat);
            } else {
                final AnimatorSet set = new AnimatorSet();
                set.playTogether(ofFloat, o);
                list2.add(set);
            }
            // Layers other than 1, 2 and 3 still slide downward but are logged with motion "null".
            Log.d("OpusAnim", "shutdown spec motion=" + ((layer != 1) ? ((layer != 2) ? ((layer != 3) ? "null" : "FALL_AND_FADE") : "RISE_AND_FADE") : "FADE_ONLY") + " delay=" + clamp + "ms");
        }
        final AnimatorSet set2 = new AnimatorSet();
        final ArrayList<Animator> list3 = new ArrayList<Animator>();
        if (fadeOutContainer != null) {
            list3.add(fadeOutContainer);
        }
        list3.addAll(list2);
        // With no container animator and no animated views the callback runs immediately and null
        // is returned.
        if (list3.isEmpty()) {
            callback.execute();
            return null;
        }
        set2.playTogether(list3);
        // The callback is handed to an AnimationEndListener on the combined set rather than called
        // here.
        set2.addListener(new AnimationEndListener(2, callback));
        set2.start();
        return set2;
    }

    // Builds the image registry with its decoders, encoders, loaders and transcoders.
    public static Registry createRegistry(Glide bVar, GlideContext glideContext, ArrayList arrayList) {
        // The bitmap and array pools are shared by every decoder, encoder and transcoder built
        // below.
        final BitmapPool pool = bVar.getBitmapPool();
        final ArrayPool arrayPool = bVar.getArrayPool();
        final Context applicationContext = glideContext.getApplicationContext();
        final GlideExperiments experiments = glideContext.getExperiments();
        final Registry registry = new Registry();
        final Class<byte[]> class1 = byte[].class;
        final DefaultImageHeaderParser headerReader = new DefaultImageHeaderParser();
        // DefaultImageHeaderParser always comes
        // first and ExifInterfaceImageHeaderParser follows only on API 27 and above.
        registry.register(headerReader);
        final int sdk_INT = Build.VERSION.SDK_INT;
        if (sdk_INT >= 27) {
            final ExifInterfaceImageHeaderParser extendedReader = new ExifInterfaceImageHeaderParser();
            registry.register(extendedReader);
        }
        final Resources resources = applicationContext.getResources();
        final java.util.List parsers = registry.getImageHeaderParsers();
        // This GIF decoder is registered directly for ByteBuffer and is also wrapped by
        // StreamGifDecoder for InputStream.
        final ByteBufferGifDecoder animationDecoder = new ByteBufferGifDecoder(applicationContext, parsers, pool, arrayPool);
        // Reused below as the ParcelFileDescriptor Bitmap decoder and inside the
        // ParcelFileDescriptor BitmapDrawable decoder.
        final ResourceDecoder<ParcelFileDescriptor, Bitmap> frameDecoder = VideoDecoder.parcel(pool);
        final Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(), resources.getDisplayMetrics(), pool, arrayPool);
        final ResourceDecoder<ByteBuffer, Bitmap> bufferDecoder;
        final ResourceDecoder<InputStream, Bitmap> streamDecoder;
        // On API 28+ with the EnableImageDecoderForBitmaps experiment on, stream and buffer Bitmap decoding
        // uses the ImageDecoder-based decoders; otherwise both go through the shared downsampler. The
        // BitmapDrawable decoders below wrap the same pair, so both outputs follow one choice.
        if (sdk_INT >= 28 && experiments.isEnabled(imageDecoderExperiment())) {
            streamDecoder = new InputStreamBitmapImageDecoderResourceDecoder();
            bufferDecoder = new ByteBufferBitmapImageDecoderResourceDecoder();
        } else {
            bufferDecoder = new ByteBufferBitmapDecoder(downsampler);
            streamDecoder = new StreamBitmapDecoder(downsampler, arrayPool);
        }
        // On API 28+ these animated decoders are appended to "Animation" before the GifDrawable
        // decoders further down, so they sit earlier in that bucket.
        if (sdk_INT >= 28) {
            registry.append("Animation", InputStream.class, Drawable.class, AnimatedImageDecoder.streamDecoder(parsers, arrayPool));
            registry.append("Animation", ByteBuffer.class, Drawable.class, AnimatedImageDecoder.byteBufferDecoder(parsers, arrayPool));
        }
        final ResourceDrawableDecoder uriDrawableDecoder = new ResourceDrawableDecoder(applicationContext);
        final BitmapEncoder bitmapEncoder = new BitmapEncoder(arrayPool);
        final BitmapBytesTranscoder bytesTranscoder = new BitmapBytesTranscoder();
        final GifDrawableBytesTranscoder bufferCopyTransform = new GifDrawableBytesTranscoder();
        final ContentResolver contentResolver = applicationContext.getContentResolver();
        registry.append(ByteBuffer.class, new ByteBufferEncoder());
        registry.append(InputStream.class, new StreamEncoder(arrayPool));
        registry.append("Bitmap", ByteBuffer.class, Bitmap.class, bufferDecoder);
        registry.append("Bitmap", InputStream.class, Bitmap.class, streamDecoder);
        final String fingerprint = Build.FINGERPRINT;
        // Under Robolectric, whose build fingerprint is "robolectric", the ParcelFileDescriptor
        // downsampling decoder and ParcelFileDescriptorRewinder are left out.
        if (!"robolectric".equals(fingerprint)) {
            // When present, the downsampling ParcelFileDescriptor decoder is appended ahead of the
            // video frame decoder for the same source and target types.
            registry.append("Bitmap", ParcelFileDescriptor.class, Bitmap.class, new ParcelFileDescriptorBitmapDecoder(downsampler));
        }
        registry.append("Bitmap", AssetFileDescriptor.class, Bitmap.class, VideoDecoder.asset(pool));
        registry.append("Bitmap", ParcelFileDescriptor.class, Bitmap.class, frameDecoder);
        registry.append(Bitmap.class, Bitmap.class, UnitModelLoader.Factory.getInstance());
        registry.append("Bitmap", Bitmap.class, Bitmap.class, new UnitBitmapDecoder());
        registry.append(Bitmap.class, bitmapEncoder);
        registry.append("BitmapDrawable", ByteBuffer.class, BitmapDrawable.class, new BitmapDrawableDecoder(resources, bufferDecoder));
        registry.append("BitmapDrawable", InputStream.class, BitmapDrawable.class, new BitmapDrawableDecoder(resources, streamDecoder));
        registry.append("BitmapDrawable", ParcelFileDescriptor.class, BitmapDrawable.class, new BitmapDrawableDecoder(resources, frameDecoder));
        registry.append(BitmapDrawable.class, new BitmapDrawableEncoder(pool, bitmapEncoder));
        registry.append("Animation", InputStream.class, GifDrawable.class, new StreamGifDecoder(parsers, animationDecoder, arrayPool));
        registry.append("Animation", ByteBuffer.class, GifDrawable.class, animationDecoder);
        registry.append(GifDrawable.class, new GifDrawableEncoder());
        registry.append(GifDecoder.class, GifDecoder.class, UnitModelLoader.Factory.getInstance());
        registry.append("Bitmap", GifDecoder.class, Bitmap.class, new GifFrameResourceDecoder(pool));
        // The "legacy_append" bucket holds the Uri, File, Drawable and ByteBuffer video-frame
        // decoders kept apart from the Bitmap and Animation buckets.
        registry.append("legacy_append", Uri.class, Drawable.class, uriDrawableDecoder);
        registry.append("legacy_append", Uri.class, Bitmap.class, new ResourceBitmapDecoder(uriDrawableDecoder, pool));
        registry.register(new ByteBufferRewinder.Factory());
        registry.append(File.class, ByteBuffer.class, new ByteBufferFileLoader.Factory());
        registry.append(File.class, InputStream.class, new FileLoader.StreamFactory());
        registry.append("legacy_append", File.class, File.class, new FileDecoder());
        registry.append(File.class, ParcelFileDescriptor.class, new FileLoader.FileDescriptorFactory());
        registry.append(File.class, File.class, UnitModelLoader.Factory.getInstance());
        registry.register(new com.bumptech.glide.load.data.l_2(arrayPool));
        if (!"robolectric".equals(fingerprint)) {
            registry.register(new ParcelFileDescriptorRewinder.Factory());
        }
        // Each resource-id loader is registered for both int and Integer models, since primitive
        // and boxed ids are distinct keys.
        final ModelLoaderFactory<Integer, InputStream> typedHolder = DirectResourceLoader.inputStreamFactory(applicationContext);
        final ModelLoaderFactory<Integer, AssetFileDescriptor> customWallpaperStore = DirectResourceLoader.assetFileDescriptorFactory(applicationContext);
        final ModelLoaderFactory<Integer, Drawable> wallpaperSettings = DirectResourceLoader.drawableFactory(applicationContext);
        registry.append(Integer.TYPE, InputStream.class, typedHolder);
        registry.append(Integer.class, InputStream.class, typedHolder);
        registry.append(Integer.TYPE, AssetFileDescriptor.class, customWallpaperStore);
        registry.append(Integer.class, AssetFileDescriptor.class, customWallpaperStore);
        registry.append(Integer.TYPE, Drawable.class, wallpaperSettings);
        registry.append(Integer.class, Drawable.class, wallpaperSettings);
        registry.append(Uri.class, InputStream.class, ResourceUriLoader.newStreamFactory(applicationContext));
        registry.append(Uri.class, AssetFileDescriptor.class, new UriDescriptorFactory((Object) applicationContext));
        final ResourceLoader.UriFactory extrasLogger = new ResourceLoader.UriFactory(resources);
        final ResourceLoader.AssetFileDescriptorFactory listenerAdapter = new ResourceLoader.AssetFileDescriptorFactory(resources);
        final ResourceLoader.StreamFactory actionDispatcher = new ResourceLoader.StreamFactory(resources);
        registry.append(Integer.class, Uri.class, extrasLogger);
        registry.append(Integer.TYPE, Uri.class, extrasLogger);
        registry.append(Integer.class, AssetFileDescriptor.class, listenerAdapter);
        registry.append(Integer.TYPE, AssetFileDescriptor.class, listenerAdapter);
        registry.append(Integer.class, InputStream.class, actionDispatcher);
        registry.append(Integer.TYPE, InputStream.class, actionDispatcher);
        // Data URL loaders for String and Uri are appended before the other String and Uri stream
        // loaders.
        registry.append(String.class, InputStream.class, new DataUrlLoader.StreamFactory<>());
        registry.append(Uri.class, InputStream.class, new DataUrlLoader.StreamFactory<>());
        registry.append(String.class, InputStream.class, new StringLoader.StreamFactory());
        registry.append(String.class, ParcelFileDescriptor.class, new StringLoader.FileDescriptorFactory());
        registry.append(String.class, AssetFileDescriptor.class, new StringLoader.AssetFileDescriptorFactory());
        registry.append(Uri.class, InputStream.class, new AssetUriLoader.StreamFactory(applicationContext.getAssets()));
        registry.append(Uri.class, AssetFileDescriptor.class, new AssetUriLoader.FileDescriptorFactory(applicationContext.getAssets()));
        registry.append(Uri.class, InputStream.class, new MediaStoreImageThumbLoader.Factory(applicationContext));
        registry.append(Uri.class, InputStream.class, new MediaStoreVideoThumbLoader.Factory(applicationContext));
        // MediaStore loaders for API 29 are added only on that level and above, ahead of the
        // generic content resolver loaders.
        if (Build.VERSION.SDK_INT >= 29) {
            registry.append(Uri.class, InputStream.class, new QMediaStoreUriLoader.InputStreamFactory(applicationContext));
            registry.append(Uri.class, ParcelFileDescriptor.class, new QMediaStoreUriLoader.FileDescriptorFactory(applicationContext));
        }
        registry.append(Uri.class, InputStream.class, new UriLoader.StreamFactory(contentResolver));
        registry.append(Uri.class, ParcelFileDescriptor.class, new UriLoader.FileDescriptorFactory(contentResolver));
        registry.append(Uri.class, AssetFileDescriptor.class, new UriLoader.AssetFileDescriptorFactory(contentResolver));
        registry.append(Uri.class, InputStream.class, new UrlUriLoader.StreamFactory());
        registry.append(URL.class, InputStream.class, new UrlLoader.StreamFactory());
        registry.append(Uri.class, File.class, new MediaStoreFileLoader.Factory(applicationContext));
        registry.append(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory());
        // class1 is byte[]; byte arrays can be loaded as either ByteBuffer or InputStream.
        registry.append(class1, ByteBuffer.class, new ByteArrayLoader.ByteBufferFactory());
        registry.append(class1, InputStream.class, new ByteArrayLoader.StreamFactory());
        registry.append(Uri.class, Uri.class, UnitModelLoader.Factory.getInstance());
        registry.append(Drawable.class, Drawable.class, UnitModelLoader.Factory.getInstance());
        registry.append("legacy_append", Drawable.class, Drawable.class, new UnitDrawableDecoder());
        // Transcoders turn Bitmap into BitmapDrawable, and Bitmap, Drawable and GifDrawable into
        // bytes; the Drawable one reuses the Bitmap and GIF byte transcoders built above.
        registry.register(Bitmap.class, BitmapDrawable.class, new BitmapDrawableTranscoder(resources));
        registry.register(Bitmap.class, class1, bytesTranscoder);
        registry.register(Drawable.class, class1, new DrawableBytesTranscoder(pool, bytesTranscoder, bufferCopyTransform));
        registry.register(GifDrawable.class, class1, bufferCopyTransform);
        final ResourceDecoder<ByteBuffer, Bitmap> bufferFrameDecoder = VideoDecoder.byteBuffer(pool);
        registry.append("legacy_append", ByteBuffer.class, Bitmap.class, bufferFrameDecoder);
        registry.append("legacy_append", ByteBuffer.class, BitmapDrawable.class, new BitmapDrawableDecoder(resources, bufferFrameDecoder));
        // Any element in arrayList makes the method throw what LayoutFactory.unexpected returns;
        // only an empty list returns the registry.
        final Iterator iterator = arrayList.iterator();
        if (iterator.hasNext()) {
            throw LayoutFactory.unexpected(iterator);
        }
        return registry;
    }

    /** GlideBuilder's image decoder experiment is package-private, so it is found by name. */
    private static Class imageDecoderExperiment() {
        // A missing class yields null, which is passed unchanged to isEnabled.
        try {
            return Class.forName("com.bumptech.glide.GlideBuilder$EnableImageDecoderForBitmaps");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Accepts every format; subclasses may override to narrow this.
     */
    public boolean canHandle(final TrackFormat trackFormat) {
        return true;
    }

    public abstract void applyTransform(final DrawTarget p0, final float p1, final float p2);

    public abstract float computeValue(final ValueHolder p0);

    public abstract void setLabel(final String p0);

    public abstract void applyValue(final ValueHolder p0, final float p1);

    public abstract Metadata decodeFrame(final MetadataInputBuffer p0, final ByteBuffer p1);

    /**
     * data must be array-backed with position 0 and array offset 0, otherwise checkArgument throws
     * IllegalArgumentException; getClass makes a null buffer fail early with NullPointerException.
     */
    public Metadata decode(final MetadataInputBuffer inputFrame) {
        final ByteBuffer buffer = inputFrame.data;
        buffer.getClass();
        androidx.media3.common.util.Assertions.checkArgument((buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0) == true);
        return this.decodeFrame(inputFrame, buffer);
    }

    /**
     * Adds in long and checks the result survives an int cast; 2147483647 + 1 gives 2147483648,
     * whose cast is -2147483648, so it throws ArithmeticException.
     */
    public static int checkedAdd2(final int n, final int n2) {
        final long n3 = n + (long)n2;
        final boolean b = n3 == (int)n3;
        if (b) {
            return (int)n3;
        }
        throw new ArithmeticException("overflow: checkedAdd(" + n + ", " + n2 + ")");
    }
}
