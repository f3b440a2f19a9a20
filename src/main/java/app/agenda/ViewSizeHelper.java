/*
 * Gives one pair of Object fields several unrelated roles, each fixed by the constructor or
 * factory that fills them, with methods casting the fields to their role's types. getInstance
 * builds the usage role: an application context plus a SharedPreferences store of per-package
 * counts whose keys and values follow parseRecord's format. Other roles pick a Messenger or
 * MessengerCompat from a binder, size an extended FAB from its parent, wire closed caption tracks,
 * record a detected development platform, and cache hex digests of image sources. Calling a method
 * of a role other than the one constructed throws ClassCastException.
 */
package app.agenda;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cache.HashCombiner;
import cache.MemoryCache;
import app.cache.CacheKeyDigest;
import extractor.CaptionExtractor;
import extractor.SampleSink;
import extractor.TrackProvider;
import fab.RequestFactory;
import image.ImageSource;
import ipc.MessengerCompat;
import itemtouch.RecordComparator;
import media.MimeTypeUtil;
import media.TrackFormat;
import media.TrackFormatBuilder;
import res.CloseUtils;
import shared.ExpandedSize;
import shared.Scope;
import ts.SampleReader;
import androidx.media3.common.util.ParsableByteArray;
import util.Checks;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holder whose two fields serve several roles depending on the constructor used: app usage
 * statistics, extended FAB sizing, closed caption track setup, scope declarations, development
 * platform detection and cache key digests.
 */
public class ViewSizeHelper implements RequestFactory, com.google.android.gms.internal.measurement.B_2 {

  /**
   * Singleton for the usage role, published through this volatile field by getInstance's
   * double-checked lock.
   */
  public static volatile ViewSizeHelper instance;
  public Object primary;
  public Object secondary;

  public ViewSizeHelper(Object primary, Serializable secondary) {
    this.primary = primary;
    this.secondary = secondary;
  }

  /**
   * Exactly one field ends non-null: primary holds a Messenger for the platform IMessenger
   * descriptor, secondary a MessengerCompat for the compat one; any other descriptor, including
   * null, is logged and rejected with RemoteException.
   */
  public ViewSizeHelper(IBinder binder) throws RemoteException {
    String interfaceDescriptor = binder.getInterfaceDescriptor();
    if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
      this.primary = new Messenger(binder);
      this.secondary = null;
      return;
    }
    if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
      Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(interfaceDescriptor)));
      throw new RemoteException();
    }
    this.secondary = new MessengerCompat(binder);
    this.primary = null;
  }

  /**
   * Only the first caller's context matters; later calls return the stored instance whatever
   * context they pass.
   */
  public static ViewSizeHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (ViewSizeHelper.class) {
        if (instance == null) {
          Context applicationContext = context.getApplicationContext();
          ViewSizeHelper helper = new ViewSizeHelper();
          helper.primary = applicationContext;
          helper.secondary = applicationContext.getSharedPreferences("opus_app_usage", Context.MODE_PRIVATE);
          instance = helper;
        }
      }
    }
    return instance;
  }

  /**
   * Empty package names are ignored. The user's serial number becomes the key suffix; with no
   * UserManager the suffix is 0, and if the lookup throws the count is still recorded under suffix
   * 0.
   */
  public void recordUsage(String packageName, UserHandle user) {
    if (packageName.isEmpty()) {
      return;
    }
    try {
      UserManager um = (UserManager) ((Context) primary).getSystemService(Context.USER_SERVICE);
      long serial = um != null ? um.getSerialNumberForUser(user) : 0;
      incrementUsage(packageName, serial);
    } catch (Throwable t) {
      incrementUsage(packageName, 0);
    }
  }

  public void incrementUsage(String packageName, long suffix) {
    UsageRecord record = getUsage(packageName, suffix);
    record.count++;
    record.time = System.currentTimeMillis();

    SharedPreferences.Editor editor = ((SharedPreferences) secondary).edit();
    // Same key rule as getUsage, suffix 0 meaning the bare name; e.g. package p with suffix 10 and
    // stored count 3 is written as key p:10 with value 4|now. apply writes asynchronously.
    String key = record.suffix != 0 ? record.name + ":" + record.suffix : record.name;
    editor.putString(key, record.count + "|" + record.time).apply();
  }

  /**
   * A missing or unparsable entry reads as a zero record, so the first increment stores count 1.
   */
  public UsageRecord getUsage(String packageName, long suffix) {
    String key = suffix != 0 ? packageName + ":" + suffix : packageName;
    String raw = ((SharedPreferences) secondary).getString(key, null);
    UsageRecord result = parseRecord(key, raw);
    if (result != null) {
      return result;
    }
    return new UsageRecord(packageName, suffix, 0, 0);
  }

  /**
   * Returns at most 16 items in RecordComparator(8) order, skipping non-string values and records
   * whose count is not positive.
   */
  public ArrayList<RecentUsageItem> getRecentUsage() {
    Map<String, ?> all = ((SharedPreferences) secondary).getAll();
    List<UsageRecord> records = new ArrayList<>(all.size());

    for (Map.Entry<String, ?> entry : all.entrySet()) {
      Object val = entry.getValue();
      if (!(val instanceof String)) {
        continue;
      }
      UsageRecord r = parseRecord(entry.getKey(), (String) val);
      if (r != null && r.count > 0) {
        records.add(r);
      }
    }

    Collections.sort(records, new RecordComparator(8));

    int limit = Math.min(16, records.size());
    ArrayList<RecentUsageItem> result = new ArrayList<>(limit);
    for (int i = 0; i < limit; i++) {
      UsageRecord r = records.get(i);
      result.add(new RecentUsageItem(r.name, r.suffix));
    }
    return result;
  }

  /**
   * Creates a child of the scope in primary, declares the name held in secondary with the given
   * value in it, and marks that name in the child's constants map.
   */
  @Override
  public Scope a(com.google.android.gms.internal.measurement.n_2 value) {
    Scope scope = ((Scope) primary).createChild();
    String name = (String) secondary;
    scope.declare(name, value);
    ((HashMap) scope.constants).put(name, Boolean.TRUE);
    return scope;
  }

  /**
   * Match-parent width; the height is the FAB's layout height, or wrap content when that is 0.
   */
  @Override
  public ViewGroup.LayoutParams createLayoutParams() {
    ExtendedFloatingActionButton extendedFab = (ExtendedFloatingActionButton) secondary;
    int height =
        extendedFab.getLayoutParams().height == 0
            ? ViewGroup.LayoutParams.WRAP_CONTENT
            : extendedFab.getLayoutParams().height;
    return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
  }

  @Override
  public int getMinWidth() {
    return ((ExtendedFloatingActionButton) secondary).getMinimumWidth();
  }

  @Override
  public int getMinHeight() {
    return ((ExtendedFloatingActionButton) secondary).getMinimumHeight();
  }

  /**
   * Calculates width: the wrapped width if the parent is missing or wraps its content,
   * otherwise parent width minus margins/padding.
   */
  @Override
  public int computeWidth() {
    ExpandedSize view = (ExpandedSize) primary;
    ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) secondary;

    if (!(fab.getParent() instanceof View)) {
      return view.getExpandedWidth();
    }

    View parent = (View) fab.getParent();
    ViewGroup.LayoutParams params = parent.getLayoutParams();
    if (params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
      return view.getExpandedWidth();
    }

    // parentWidth is the parent's left plus right padding; e.g. width 400, padding 16+16 and
    // margins 8+8 give 400 - 8 - 8 - 32 = 352.
    int parentWidth = parent.getPaddingLeft() + parent.getPaddingRight();
    int fabMargins = 0;

    if (fab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams fabParams =
        (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
      if (fabParams != null) {
        fabMargins = fabParams.leftMargin + fabParams.rightMargin;
      }
    }

    return parent.getWidth() - fabMargins - parentWidth;
  }

  /**
   * Calculates height: for match parent, parent height minus margins/padding; otherwise the
   * FAB's layout height, or the measured height when that is 0 or wrap content.
   */
  @Override
  public int computeHeight() {

    // Fallback heights come from the measured height of the button held by the ExpandedSize in
    // primary, not from the FAB in secondary.
    View button = (ExtendedFloatingActionButton) ((ExpandedSize) primary).button;
    ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) secondary;

    // The layout height can be MATCH_PARENT, WRAP_CONTENT, 0 or an explicit pixel height. Only MATCH_PARENT takes
    // the parent-based branch.
    int originalHeight = fab.getLayoutParams().height;
    if (originalHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
      if (!(fab.getParent() instanceof View)) {
        return button.getMeasuredHeight();
      }

      View parent = (View) fab.getParent();
      ViewGroup.LayoutParams params = parent.getLayoutParams();
      if (params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
        return button.getMeasuredHeight();
      }

      int parentHeight = parent.getPaddingTop() + parent.getPaddingBottom();
      int fabMargins = 0;

      if (fab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams fabParams =
          (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        if (fabParams != null) {
          fabMargins = fabParams.topMargin + fabParams.bottomMargin;
        }
      }
      // E.g. parent height 500, padding 8+8 and margins 12+12 give 500 - 24 - 16 = 460.
      return parent.getHeight() - fabMargins - parentHeight;
    }

    // An explicit pixel height is returned unchanged; 0 and WRAP_CONTENT fall through to the
    // measured height.
    if (originalHeight != 0 && originalHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
      return originalHeight;
    }
    return button.getMeasuredHeight();
  }

  /**
   * Needs a limit of at least 9 bytes for the two ints and one byte read as a header. These reads
   * advance the position, so on a match CaptionExtractor starts after the header and writes to the
   * sinks attachCaptionTracks filled; otherwise the sample is ignored.
   */
  public void handleMetadata(long timeUs, ParsableByteArray data) {
    if (data.limit() < 9) {
      return;
    }

    int closedCaptionCount = data.readInt();
    int ccCount = data.readInt();
    int ccCount2 = data.readUnsignedByte();

    if (closedCaptionCount == 434 && ccCount == 1195456820 && ccCount2 == 3) {
      CaptionExtractor.parse(timeUs, data, (SampleSink[]) secondary);
    }
  }

  /**
   * Fills the sink array in the same index order as the format list in primary, one track per
   * format, so it must run before handleMetadata hands the sinks on. Only CEA-608 and CEA-708 MIME
   * types pass the check.
   */
  public void attachCaptionTracks(TrackProvider output, SampleReader idGenerator) {
    List<TrackFormat> closedCaptionFormats = (List<TrackFormat>) this.primary;
    SampleSink[] outputs = (SampleSink[]) this.secondary;
    for (int i = 0; i < outputs.length; i++) {
      idGenerator.advance();
      idGenerator.prepare();
      SampleSink output2 = output.track(idGenerator.value, 3);
      TrackFormat format = closedCaptionFormats.get(i);
      String channel2 = format.sampleMimeType;
      boolean isCea608 =
          "application/cea-608".equals(channel2)
              || "application/cea-708".equals(channel2);
      Checks.checkArgument("Invalid closed caption MIME type provided: " + channel2, isCea608);
      TrackFormatBuilder builder = new TrackFormatBuilder();
      idGenerator.prepare();
      // The new format keeps the source's language, selection flags, accessibility channel and
      // maximum input size, but takes its id from the generator and its codecs from the MIME type.
      builder.id = idGenerator.formatId;
      builder.sampleMimeType = channel2;
      builder.codecs = MimeTypeUtil.getCodecs(channel2);
      builder.language = format.language;
      builder.selectionFlags = format.selectionFlags;
      builder.accessibilityChannel = format.accessibilityChannel;
      builder.maxInputSize = format.maxInputSize;
      output2.format(new TrackFormat(builder));
      outputs[i] = output2;
    }
  }

  /**
   * Splits the key name:suffix at its last colon and the value count|time at its first bar. A key
   * starting with a colon or with a non-numeric tail, e.g. a:b, keeps the whole key as name with
   * suffix 0. A value such as 5|1000 gives count 5 and time 1000; a missing bar, an empty count or
   * a non-numeric part gives null.
   */
  public static UsageRecord parseRecord(String key, String value) {
    if (value == null) {
      return null;
    }
    long suffix = 0;
    String name = key;
    int colon = key.lastIndexOf(':');
    if (colon > 0) {
      try {
        long id = Long.parseLong(key.substring(colon + 1));
        suffix = id;
        name = key.substring(0, colon);
      } catch (NumberFormatException ignored) {
        // key doesn't end with a valid numeric suffix — treat as plain name
      }
    }
    int sep = value.indexOf('|');
    if (sep <= 0) {
      return null;
    }
    try {
      int count = Integer.parseInt(value.substring(0, sep));
      long time = Long.parseLong(value.substring(sep + 1));
      return new UsageRecord(name, suffix, count, time);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public ViewSizeHelper() {
  }

  /**
   * Caption role: one sink slot per format, each null until attachCaptionTracks fills it.
   */
  public ViewSizeHelper(List<TrackFormat> formatList) {
    this.primary = formatList;
    this.secondary = new SampleSink[formatList.size()];
  }

  /**
   * Platform role: a Unity version string resource gives Unity plus that version; otherwise an
   * openable flutter_assets/NOTICES.Z asset gives Flutter with no version; otherwise both fields
   * stay null. The Unity check runs first, so an app with both reports Unity. Log level 2 is
   * VERBOSE.
   */
  public ViewSizeHelper(DelayedShowRunnable delayedShowRunnable) {
    Context context = (Context) delayedShowRunnable.context;

    int resourceId =
        CloseUtils.getResourceId(
            context, "com.google.firebase.crashlytics.unity_version", "string");
    if (resourceId != 0) {
      this.primary = "Unity";
      this.secondary = context.getResources().getString(resourceId);
      String log = "Unity Editor version is: " + secondary;
      if (Log.isLoggable("FirebaseCrashlytics", 2)) {
        Log.v("FirebaseCrashlytics", log, null);
      }
    } else if (context.getAssets() == null) {
      this.primary = null;
      this.secondary = null;
    } else {
      try {
        InputStream inputStream =
            context.getAssets().open("flutter_assets/NOTICES.Z");
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        this.primary = null;
        this.secondary = null;
        return;
      }
      this.primary = "Flutter";
      this.secondary = null;
      if (Log.isLoggable("FirebaseCrashlytics", 2)) {
        Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
      }
    }
  }

  /**
   * Digest role: primary is a MemoryCache guarded by locking on itself, secondary a pool of
   * CacheKeyDigest helpers. On a miss the source feeds a pooled digest, which is released in
   * finally even if hashing throws, and the bytes are hex-encoded through the shared HashCombiner
   * buffer, locked until the String copy is made so concurrent callers cannot interleave
   * characters.
   */
  public String computeDigest(ImageSource imageSource) {
    String cachedDigest;
    synchronized (this.primary) {
      cachedDigest = (String) ((MemoryCache) this.primary).get(imageSource);
    }
    if (cachedDigest == null) {
      CacheKeyDigest helper = (CacheKeyDigest) ((androidx.core.util.Pools.Pool) this.secondary).acquire();
      try {
        imageSource.update(helper.digest);
        byte[] digest = helper.digest.digest();
        char[] chars = HashCombiner.hexBuffer;
        synchronized (chars) {
          for (int i = 0; i < digest.length; ++i) {
            // Each byte becomes two characters, high nibble first, at positions 2i and 2i+1; e.g.
            // 0xAB indexes hexDigits[10] then hexDigits[11].
            int byte_ = digest[i] & 0xFF;
            int offset = i * 2;
            char[] hexChars = HashCombiner.hexDigits;
            chars[offset] = hexChars[byte_ >>> 4];
            chars[offset + 1] = hexChars[byte_ & 0xF];
          }
          cachedDigest = new String(chars);
        }
      } finally {
        ((androidx.core.util.Pools.Pool) this.secondary).release(helper);
      }
    }
    // The put runs on a hit too, storing the same digest again.
    synchronized (this.primary) {
      ((MemoryCache) this.primary).put(imageSource, cachedDigest);
    }
    return cachedDigest;
  }
}
