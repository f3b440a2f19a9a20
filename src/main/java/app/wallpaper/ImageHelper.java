package app.wallpaper;

import app.dispatch.SheetStack;

import app.imaging.loaders.ComponentFactory;
import app.imaging.loaders.ContextLoaderFactory;
import app.imaging.loaders.FileLoaderFactory;
import app.imaging.loaders.RemoteUrl;
import app.imaging.loaders.ResolverLoaderFactory;
import app.imaging.loaders.ResourceBridge;
import app.imaging.loaders.UriLoaderFactory;

import app.imaging.config.FeatureFlags;

import app.imaging.bitmap.BitmapFileEncoder;
import app.imaging.bitmap.DecoderAdapter;
import app.imaging.bitmap.DefaultHeaderReader;
import app.imaging.bitmap.DownsampledDecoder;
import app.imaging.bitmap.ExtendedHeaderReader;
import app.imaging.bitmap.FrameBitmapDecoder;
import app.imaging.bitmap.MediaFrameDecoder;
import app.imaging.bitmap.PassThroughDecoder;
import app.imaging.bitmap.PlatformBitmapDecoder;
import app.imaging.bitmap.ScaledBitmapReader;

import media.TrackFormat;

import app.countrypicker.ExtrasLogger;
import app.countrypicker.UriDescriptorFactory;

import app.imaging.anim.AnimationBufferDecoder;
import app.imaging.anim.AnimationStreamDecoder;
import app.imaging.anim.Wrapper;

import app.imaging.drawable.AnimatedDrawableDecoder;
import app.imaging.drawable.UriDrawableDecoder;

import app.imaging.encode.AnimationEncoder;
import app.imaging.rewind.RewinderFactory;
import app.imaging.frames.FrameSource;
import app.imaging.decode.SourceDecoder;
import app.imaging.transcode.BytesTranscoder;
import app.imaging.util.IndexedFactory;
import app.imaging.pool.ArrayBufferPool;
import app.imaging.pool.PixelPool;

import io.transform.BufferCopyTransform;

import app.anim.AnimTarget;
import app.anim.FeedCache;
import app.anim.listeners.AnimationEndListener;

import app.core.BackgroundSettings;
import app.launcher2.WrappedTarget;
import app.version.ListenerAdapter;
import app.install.ActionDispatcher;
import app.hub.HubAppsRepository;
import app.prime.flow.AppSettings;
import app.agenda.TypedHolder;
import app.agenda.QuickThemeMigrator;
import app.images.effects.CustomWallpaperStore;
import app.images.effects.WallpaperSettings;
import animated.LiveBackgroundManager;
import app.loader.AppPackageSource;
import app.loader.SimpleReceiverLoaderFactory;
import app.icon.ReportContext;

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

import com.bumptech.glide.e_2;
import com.bumptech.glide.h_2;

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
import app.render.FrameStrategy;

import app.values.ValueHolder;

import app.text.TextUtil;

import app.media.MetadataBundle;
import app.media.decoder.InputFrame;

public abstract class ImageHelper {
    /**
     * Formats the message only when debug logging is enabled for the tag, so callers pay no
     * String.format cost otherwise; 3 is Log.DEBUG.
     */
    public static void logDebug(String str, String str2, Object obj) {
        // On older Android versions isLoggable throws for tags over 23 characters, and the
        // "TRuntime." prefix already uses 9 of them.
        if (Log.isLoggable("TRuntime.".concat(str), 3)) {
            Log.d("TRuntime.".concat(str), String.format(str2, new Object[]{obj}));
        }
    }

    /**
     * Logs only when the tag allows Log.ERROR (6), with the same prefix and tag length limit as
     * logDebug.
     */
    public static void logError(String str, String str2, Exception exc) {
        if (Log.isLoggable("TRuntime.".concat(str), 6)) {
            Log.e("TRuntime.".concat(str), str2, exc);
        }
    }

    /**
     * Index 1 of a fresh stack trace is the method that called this one, giving for example
     * ".(Foo.java:42) bar()".
     */
    public static String callerMethodTag() {
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        return ".(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName() + "()";
    }

    /**
     * Same caller frame as callerMethodTag, without the method name.
     */
    public static String callerFileLine() {
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        return ".(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")";
    }

    /**
     * -1 is taken as no resource and returns "UNKNOWN" without a lookup; an id the resources
     * cannot name falls back to a string built from "?" and the id.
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
     * Views whose id cannot be resolved, including those left at View.NO_ID, make the lookup throw
     * and yield "UNKNOWN".
     */
    public static String viewResourceName(View view) {
        try {
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception unused) {
            return "UNKNOWN";
        }
    }

    /**
     * True only for content URIs whose authority is exactly "media"; null gives false.
     */
    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    // Replaces each "%s" with the next argument; leftover arguments are appended in brackets.
    public static String lenientFormat(String str, Object... objArr) {
        // Rewrites objArr in place, so the caller's array ends up holding strings. If toString
        // throws, the element becomes "<ClassName@hash threw ExceptionClass>" and a warning is
        // logged instead of failing.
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
                    obj = TextUtil.builderOf("<", str3, " threw ").append(e.getClass().getName()).append(">").toString();
                }
            }
            objArr[i] = obj;
        }
        // Capacity assumes about 16 characters per argument; it only sizes the builder.
        StringBuilder sb = new StringBuilder((objArr.length * 16) + str.length());
        int n = 0;
        int i2 = 0;
        // Placeholders are filled left to right. Extra "%s" beyond the arguments stay literal, for
        // example ("a%sb%s", 1) gives "a1b%s".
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
        sb.append(str, n, str.length());
        // Arguments without a placeholder are appended in brackets, for example ("x%s", 1, 2)
        // gives "x1 [2]".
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
    public static Method setRotationMethod;
    public static Method buildMethod;
    public static Constructor builderConstructor;

    /**
     * Looks up the media3 ScaleAndRotateTransformation builder by reflection and caches it;
     * returns early only when all three members are cached. Throws when the class or a method is
     * absent, leaving any fields already set in place.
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
     * Restores full opacity and zero vertical offset, skipping null targets and targets without a
     * view.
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
        // A detached view cannot animate, so the callback fires at once and null is returned;
        // callers must handle both a null result and a callback that has already run.
        if (!view.isAttachedToWindow()) {
            callback.execute();
            return null;
        }
        final Context context = view.getContext();
        int height = 0;
        // Prefers the Activity decor view height; other contexts or a window with height 0 fall
        // back to the display height.
        if (context instanceof Activity) {
            height = ((Activity) context).getWindow().getDecorView().getHeight();
        }
        int height2;
        if ((height2 = height) <= 0) {
            height2 = context.getResources().getDisplayMetrics().heightPixels;
        }
        final Animator fadeOutContainer = android.support.v4.media.session.b_2.g(view);
        final ArrayList list2 = new ArrayList(list.size());
        for (int i = 0; i < list.size(); ++i) {
            final AnimTarget animTarget = list.get(i);
            final View view2 = animTarget.view;
            final int layer = animTarget.layer;
            // Targets without a view get no animator at all.
            if (view2 == null) {
                continue;
            }
            long clamp = 0L;
            // Delay grows with the target's vertical centre: centre/height is clamped to 0..1 and
            // scaled to 0..200 ms. Example: centre at 600 px on a 1200 px screen gives 0.5, so 100
            // ms.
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
            final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view2, View.ALPHA, new float[] { view2.getAlpha(), 0.0f });
            ofFloat.setDuration(50L);
            ofFloat.setStartDelay(clamp);
            ofFloat.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator o;
            // Layer 1 only fades; any other layer also moves vertically with the same 50 ms
            // duration and delay.
            if (layer == 1) {
                o = null;
            }
            else {
                // startAlpha is converted from dp to pixels and used as the travel distance. Layer
                // 2 negates it so the view moves up; other layers move down.
                n4 = TypedValue.applyDimension(1, animTarget.startAlpha, view2.getResources().getDisplayMetrics());
                if (layer == 2) {
                    n4 = -n4;
                }
                o = ObjectAnimator.ofFloat(view2, View.TRANSLATION_Y, new float[] { view2.getTranslationY(), n4 });
                o.setDuration(50L);
                o.setStartDelay(clamp);
                o.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (o == null) {
                list2.add(ofFloat);
            } else {
                final AnimatorSet set = new AnimatorSet();
                set.playTogether(ofFloat, o);
                list2.add(set);
            }
            // Layers other than 1, 2 and 3 are logged as "null" but still animate like layer 3.
            Log.d("OpusAnim", "shutdown spec motion=" + ((layer != 1) ? ((layer != 2) ? ((layer != 3) ? "null" : "FALL_AND_FADE") : "RISE_AND_FADE") : "FADE_ONLY") + " delay=" + clamp + "ms");
        }
        final AnimatorSet set2 = new AnimatorSet();
        final ArrayList<Animator> list3 = new ArrayList<Animator>();
        if (fadeOutContainer != null) {
            list3.add(fadeOutContainer);
        }
        list3.addAll(list2);
        // With no container fade and no target animators there is nothing to play, so the callback
        // fires at once and null is returned.
        if (list3.isEmpty()) {
            callback.execute();
            return null;
        }
        set2.playTogether(list3);
        set2.addListener(new AnimationEndListener(2, callback));
        set2.start();
        return set2;
    }

    // Builds the image registry with its decoders, encoders, loaders and transcoders.
    public static h_2 createRegistry(com.bumptech.glide.b_2 bVar, ArrayList arrayList) {
        final PixelPool pool = bVar.w;
        final ArrayBufferPool arrayPool = bVar.z;
        final e_2 glideContext = bVar.y;
        final Context applicationContext = glideContext.getApplicationContext();
        final FeatureFlags experiments = glideContext.h;
        final h_2 registry = new h_2();
        final Class<byte[]> class1 = byte[].class;
        final DefaultHeaderReader headerReader = new DefaultHeaderReader();
        final SheetStack stack = registry.g;
        // Header readers are added under the stack's own lock; DefaultHeaderReader always comes
        // first and ExtendedHeaderReader follows only on API 27 and above.
        synchronized (stack) {
            stack.sheets.add(headerReader);
        }
        final int sdk_INT = Build.VERSION.SDK_INT;
        if (sdk_INT >= 27) {
            final ExtendedHeaderReader extendedReader = new ExtendedHeaderReader();
            final SheetStack stack2 = registry.g;
            synchronized (stack2) {
                stack2.sheets.add(extendedReader);
            }
        }
        final Resources resources = applicationContext.getResources();
        final ArrayList parsers = registry.e();
        final AnimationBufferDecoder animationDecoder = new AnimationBufferDecoder(applicationContext, parsers, pool, arrayPool);
        final MediaFrameDecoder frameDecoder = new MediaFrameDecoder(pool, new IndexedFactory(5));
        final ScaledBitmapReader downsampler = new ScaledBitmapReader(registry.e(), resources.getDisplayMetrics(), pool, arrayPool);
        final SourceDecoder bufferDecoder;
        final SourceDecoder streamDecoder;
        // On API 28+ with a c_2 entry in the experiments map, stream and buffer Bitmap decoding
        // uses PlatformBitmapDecoder; otherwise both go through the shared downsampler. The
        // BitmapDrawable decoders below wrap the same pair, so both outputs follow one choice.
        if (sdk_INT >= 28 && ((Map) experiments.entries).containsKey(com.bumptech.glide.c_2.class)) {
            streamDecoder = new PlatformBitmapDecoder(1);
            bufferDecoder = new PlatformBitmapDecoder(0);
        } else {
            bufferDecoder = new DownsampledDecoder(downsampler, 0);
            streamDecoder = new DecoderAdapter(downsampler, 2, arrayPool);
        }
        // Animated Drawable decoders exist only from API 28.
        if (sdk_INT >= 28) {
            registry.d("Animation", InputStream.class, Drawable.class, new AnimatedDrawableDecoder(new HubAppsRepository(parsers, 2, arrayPool), 1));
            registry.d("Animation", ByteBuffer.class, Drawable.class, new AnimatedDrawableDecoder(new HubAppsRepository(parsers, 2, arrayPool), 0));
        }
        final UriDrawableDecoder uriDrawableDecoder = new UriDrawableDecoder(applicationContext);
        final BitmapFileEncoder bitmapEncoder = new BitmapFileEncoder(arrayPool);
        final BytesTranscoder bytesTranscoder = new BytesTranscoder(3);
        final BufferCopyTransform bufferCopyTransform = new BufferCopyTransform(1);
        final ContentResolver contentResolver = applicationContext.getContentResolver();
        registry.b(ByteBuffer.class, new ComponentFactory(5));
        registry.b(InputStream.class, new BackgroundSettings(arrayPool));
        registry.d("Bitmap", ByteBuffer.class, Bitmap.class, bufferDecoder);
        registry.d("Bitmap", InputStream.class, Bitmap.class, streamDecoder);
        final String fingerprint = Build.FINGERPRINT;
        // Under Robolectric, whose build fingerprint is "robolectric", the ParcelFileDescriptor
        // downsampling decoder and RewinderFactory(2) are left out.
        if (!"robolectric".equals(fingerprint)) {
            registry.d("Bitmap", ParcelFileDescriptor.class, Bitmap.class, new DownsampledDecoder(downsampler, 1));
        }
        registry.d("Bitmap", AssetFileDescriptor.class, Bitmap.class, new MediaFrameDecoder(pool, new IndexedFactory(4)));
        // ParcelFileDescriptor to Bitmap is registered again here with the frame decoder, so
        // outside Robolectric that pair has two decoders.
        registry.d("Bitmap", ParcelFileDescriptor.class, Bitmap.class, frameDecoder);
        registry.a(Bitmap.class, Bitmap.class, ComponentFactory.passthrough);
        registry.d("Bitmap", Bitmap.class, Bitmap.class, new PassThroughDecoder(0));
        registry.c(Bitmap.class, bitmapEncoder);
        registry.d("BitmapDrawable", ByteBuffer.class, BitmapDrawable.class, new DecoderAdapter(resources, bufferDecoder));
        registry.d("BitmapDrawable", InputStream.class, BitmapDrawable.class, new DecoderAdapter(resources, streamDecoder));
        registry.d("BitmapDrawable", ParcelFileDescriptor.class, BitmapDrawable.class, new DecoderAdapter(resources, frameDecoder));
        registry.c(BitmapDrawable.class, new ReportContext(pool, 2, bitmapEncoder));
        registry.d("Animation", InputStream.class, Wrapper.class, new AnimationStreamDecoder(parsers, animationDecoder, arrayPool));
        registry.d("Animation", ByteBuffer.class, Wrapper.class, animationDecoder);
        registry.c(Wrapper.class, new AnimationEncoder(17));
        registry.a(FrameSource.class, FrameSource.class, ComponentFactory.passthrough);
        registry.d("Bitmap", FrameSource.class, Bitmap.class, new FrameBitmapDecoder(pool));
        registry.d("legacy_append", Uri.class, Drawable.class, uriDrawableDecoder);
        registry.d("legacy_append", Uri.class, Bitmap.class, new DecoderAdapter(uriDrawableDecoder, 1, pool));
        registry.h(new RewinderFactory(0));
        registry.a(File.class, ByteBuffer.class, new ComponentFactory(6));
        registry.a(File.class, InputStream.class, new FileLoaderFactory(new ComponentFactory(9)));
        registry.d("legacy_append", File.class, File.class, new PassThroughDecoder(2));
        registry.a(File.class, ParcelFileDescriptor.class, new FileLoaderFactory(new ComponentFactory(8)));
        registry.a(File.class, File.class, ComponentFactory.passthrough);
        registry.h(new com.bumptech.glide.load.data.l_2(arrayPool));
        if (!"robolectric".equals(fingerprint)) {
            registry.h(new RewinderFactory(2));
        }
        final TypedHolder typedHolder = new TypedHolder(1, applicationContext);
        final CustomWallpaperStore customWallpaperStore = new CustomWallpaperStore(applicationContext, 1);
        final WallpaperSettings wallpaperSettings = new WallpaperSettings(applicationContext, 1);
        // Each resource-id loader is registered for both int and Integer so primitive and boxed
        // models both match.
        registry.a(Integer.TYPE, InputStream.class, typedHolder);
        registry.a(Integer.class, InputStream.class, typedHolder);
        registry.a(Integer.TYPE, AssetFileDescriptor.class, customWallpaperStore);
        registry.a(Integer.class, AssetFileDescriptor.class, customWallpaperStore);
        registry.a(Integer.TYPE, Drawable.class, wallpaperSettings);
        registry.a(Integer.class, Drawable.class, wallpaperSettings);
        registry.a(Uri.class, InputStream.class, new ContextLoaderFactory(applicationContext, 0));
        registry.a(Uri.class, AssetFileDescriptor.class, new UriDescriptorFactory((Object) applicationContext));
        final ExtrasLogger extrasLogger = new ExtrasLogger(resources);
        final ListenerAdapter listenerAdapter = new ListenerAdapter(1, resources);
        final ActionDispatcher actionDispatcher = new ActionDispatcher(1, resources);
        registry.a(Integer.class, Uri.class, extrasLogger);
        registry.a(Integer.TYPE, Uri.class, extrasLogger);
        registry.a(Integer.class, AssetFileDescriptor.class, listenerAdapter);
        registry.a(Integer.TYPE, AssetFileDescriptor.class, listenerAdapter);
        registry.a(Integer.class, InputStream.class, actionDispatcher);
        registry.a(Integer.TYPE, InputStream.class, actionDispatcher);
        registry.a(String.class, InputStream.class, new UriLoaderFactory(0));
        registry.a(Uri.class, InputStream.class, new UriLoaderFactory(0));
        registry.a(String.class, InputStream.class, new ComponentFactory(13));
        registry.a(String.class, ParcelFileDescriptor.class, new ComponentFactory(12));
        registry.a(String.class, AssetFileDescriptor.class, new ComponentFactory(11));
        registry.a(Uri.class, InputStream.class, new BackgroundSettings(applicationContext.getAssets()));
        registry.a(Uri.class, AssetFileDescriptor.class, new WrappedTarget(applicationContext.getAssets()));
        registry.a(Uri.class, InputStream.class, new LiveBackgroundManager(applicationContext, false));
        registry.a(Uri.class, InputStream.class, new AppPackageSource(applicationContext));
        if (Build.VERSION.SDK_INT >= 29) {
            registry.a(Uri.class, InputStream.class, new SimpleReceiverLoaderFactory(applicationContext, InputStream.class));
            registry.a(Uri.class, ParcelFileDescriptor.class, new SimpleReceiverLoaderFactory(applicationContext, ParcelFileDescriptor.class));
        }
        registry.a(Uri.class, InputStream.class, new ResolverLoaderFactory(0, contentResolver));
        registry.a(Uri.class, ParcelFileDescriptor.class, new ResourceBridge(0, contentResolver));
        registry.a(Uri.class, AssetFileDescriptor.class, new UriLoaderFactory(1, contentResolver));
        registry.a(Uri.class, InputStream.class, new ComponentFactory(14));
        registry.a(URL.class, InputStream.class, new IndexedFactory(3));
        registry.a(Uri.class, File.class, new QuickThemeMigrator(applicationContext, 1));
        registry.a(RemoteUrl.class, InputStream.class, new ListenerAdapter(2));
        registry.a(class1, ByteBuffer.class, new ComponentFactory(2));
        registry.a(class1, InputStream.class, new ComponentFactory(4));
        registry.a(Uri.class, Uri.class, ComponentFactory.passthrough);
        registry.a(Drawable.class, Drawable.class, ComponentFactory.passthrough);
        registry.d("legacy_append", Drawable.class, Drawable.class, new PassThroughDecoder(1));
        registry.i(Bitmap.class, BitmapDrawable.class, new ResourceBridge(5, resources));
        registry.i(Bitmap.class, class1, bytesTranscoder);
        registry.i(Drawable.class, class1, new AppSettings(pool, bytesTranscoder, bufferCopyTransform, 6));
        registry.i(Wrapper.class, class1, bufferCopyTransform);
        final MediaFrameDecoder bufferFrameDecoder = new MediaFrameDecoder(pool, new FrameStrategy(4));
        registry.d("legacy_append", ByteBuffer.class, Bitmap.class, bufferFrameDecoder);
        registry.d("legacy_append", ByteBuffer.class, BitmapDrawable.class, new DecoderAdapter(resources, bufferFrameDecoder));
        // arrayList must be empty: any element makes this throw the exception from
        // LayoutFactory.unexpected instead of returning a registry.
        final Iterator iterator = arrayList.iterator();
        if (iterator.hasNext()) {
            throw LayoutFactory.unexpected(iterator);
        }
        return registry;
    }

    /**
     * Default accepts every format; subclasses override to narrow it.
     */
    public boolean canHandle(final TrackFormat trackFormat) {
        return true;
    }

    public abstract void applyTransform(final DrawTarget p0, final float p1, final float p2);

    public abstract float computeValue(final ValueHolder p0);

    public abstract void setLabel(final String p0);

    public abstract void applyValue(final ValueHolder p0, final float p1);

    public abstract MetadataBundle decodeFrame(final InputFrame p0, final ByteBuffer p1);

    /**
     * Calling getClass on data makes a null buffer fail here with NullPointerException before
     * decodeFrame runs.
     */
    public MetadataBundle decode(final InputFrame inputFrame) {
        final ByteBuffer buffer = inputFrame.data;
        buffer.getClass();
        // The condition requires a heap buffer at position 0 with array offset 0, so the backing
        // array lines up with the buffer contents.
        v0.a_2.e((buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0) == true);
        return this.decodeFrame(inputFrame, buffer);
    }

    /**
     * Adds in long so overflow is caught: (Integer.MAX_VALUE, 1) sums to 2147483648, which changes
     * under the int cast, so it throws.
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
