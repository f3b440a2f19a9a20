/*
 * Static helpers for a launcher: lenient text formatting, PNG storage of shortcut icons keyed by a
 * string, conversion of motion-easing theme attributes into interpolators, lookup of a system
 * emoji font provider, and mapping of names or numbers to constants. Save, load and delete all
 * locate files through getIconFile, so one key always addresses the same file. formatMessage
 * renders its arguments through lenientToString, and resolveInterpolator checks its string forms
 * with matchesFunction and parseControlPoint.
 */
package app.launcher2;

import net.KeyboardStyle;

import app.launcher.util2.LauncherUtils;

import app.ui.SlidePageTransformer;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import androidx.fragment.app.K_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.wallpaper.ImageHelper;
import collections.KeyList;
import concurrent.ResultFuture;
import androidx.core.graphics.PathParser;
import androidx.core.graphics.PathParser.PathDataNode;
import kotlin.jvm.internal.Intrinsics;
import app.layout.LayoutFactory;
import androidx.core.provider.FontRequest;
import kotlin.time.DurationUnit;

public abstract class AppUtils {
	/**
	 * Volatile publishes a newly assigned map to all threads, but gives no such guarantee for
	 * later changes inside it.
	 */
	public static volatile HashMap cache;

	/**
	 * Prints length elements from offset as "[a, b]". An element that is the collection itself
	 * prints as "(this Collection)", so a self-reference cannot recurse. offset + length must stay
	 * within the array.
	 */
	public static final String collectionToString(Object[] elements, int offset, int length, KeyList collection) {
		StringBuilder builder = new StringBuilder((length * 3) + 2);
		builder.append("[");
		for (int i = 0; i < length; i++) {
			if (i > 0) {
				builder.append(", ");
			}
			Object obj = elements[offset + i];
			if (obj == collection) {
				builder.append("(this Collection)");
			} else {
				builder.append(obj);
			}
		}
		builder.append("]");
		String result = builder.toString();
		Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
		return result;
	}

	/**
	 * Appends comma-separated question marks with no trailing comma: 3 gives "?,?,?", and zero or
	 * less appends nothing.
	 */
	public static final void appendPlaceholders(int deleteCount, StringBuilder stringBuilder) {
		for (int i = 0; i < deleteCount; i++) {
			stringBuilder.append("?");
			if (i < deleteCount - 1) {
				stringBuilder.append(",");
			}
		}
	}

	/**
	 * Builds a new package-to-tier map, with tiers 1 to 4, on every call. Unlisted packages have
	 * no entry, so get returns null for them. The 69 entries stay below the 96 that would trigger
	 * a resize at capacity 128.
	 */
	public static HashMap buildPackageTiers() {
		HashMap hashMap = new HashMap(128);
		Integer n = 1;
		hashMap.put("com.whatsapp", n);
		hashMap.put("com.whatsapp.w4b", n);
		hashMap.put("org.telegram.messenger", n);
		hashMap.put("org.telegram.plus", n);
		hashMap.put("com.viber.voip", n);
		hashMap.put("com.skype.raider", n);
		hashMap.put("com.discord", n);
		hashMap.put("com.google.android.gm", n);
		hashMap.put("com.microsoft.teams", n);
		hashMap.put("com.microsoft.outlook", n);
		hashMap.put("com.snapchat.android", n);
		hashMap.put("com.instagram.android", n);
		hashMap.put("com.facebook.katana", n);
		hashMap.put("com.facebook.lite", n);
		hashMap.put("com.twitter.android", n);
		hashMap.put("com.linkedin.android", n);
		hashMap.put("com.pinterest", n);
		hashMap.put("com.reddit.frontpage", n);
		hashMap.put("com.signal.android", n);
		hashMap.put("com.truecaller", n);
		hashMap.put("com.google.android.dialer", n);
		hashMap.put("com.android.dialer", n);
		hashMap.put("com.google.android.apps.messaging", n);
		hashMap.put("com.android.mms", n);
		Integer n2 = 2;
		hashMap.put("com.android.settings", n2);
		hashMap.put("com.google.android.googlequicksearchbox", n2);
		hashMap.put("com.google.android.apps.googleassistant", n2);
		hashMap.put("com.google.android.apps.bard", n2);
		hashMap.put("com.google.android.gms", n2);
		hashMap.put("com.android.systemui", n2);
		hashMap.put("com.google.android.launcher", n2);
		hashMap.put("com.teslacoilsw.launcher", n2);
		hashMap.put("com.sec.android.app.launcher", n2);
		hashMap.put("com.miui.home", n2);
		hashMap.put("zennotec.launcher.opus", n2);
		hashMap.put("zennotec.launcher.orbitui", n2);
		hashMap.put("zennotec.launcher.jarvis", n2);
		hashMap.put("com.android.camera2", n2);
		hashMap.put("com.google.android.GoogleCamera", n2);
		hashMap.put("com.android.camera", n2);
		Integer n3 = 3;
		hashMap.put("com.google.android.apps.nbu.paisa.user", n3);
		hashMap.put("com.phonepe.app", n3);
		hashMap.put("com.paytm.business", n3);
		hashMap.put("com.amazon.mShop.android.shopping", n3);
		hashMap.put("com.flipkart.android", n3);
		hashMap.put("com.snapdeal.main", n3);
		hashMap.put("com.myntra.android", n3);
		hashMap.put("com.zomato.android", n3);
		hashMap.put("in.swiggy.android", n3);
		hashMap.put("com.blinkit.app", n3);
		hashMap.put("com.grofers.customerapp", n3);
		hashMap.put("com.meesho.supply", n3);
		hashMap.put("com.spotify.music", n3);
		hashMap.put("com.netflix.mediaclient", n3);
		hashMap.put("com.amazon.avod.thirdpartyclient", n3);
		hashMap.put("com.hotstar.android", n3);
		hashMap.put("com.jio.jiocinema", n3);
		hashMap.put("com.mxtech.videoplayer.ad", n3);
		hashMap.put("com.google.android.youtube", n3);
		Integer n4 = 4;
		hashMap.put("com.microsoft.authenticator", n4);
		hashMap.put("com.google.android.apps.authenticator2", n4);
		hashMap.put("com.authy.authy", n4);
		hashMap.put("com.brave.browser", n4);
		hashMap.put("com.opera.browser", n4);
		hashMap.put("org.mozilla.firefox", n4);
		hashMap.put("com.expressvpn.vpn", n4);
		hashMap.put("com.nordvpn.android", n4);
		hashMap.put("com.dashlane", n4);
		hashMap.put("com.lastpass.lpandroid", n4);
		return hashMap;
	}

	/**
	 * Takes the first provider of the LOAD_EMOJI_FONT intent that belongs to a system app and
	 * builds a FontRequest from its authority, package and signatures. Returns null when no such
	 * provider exists or the signature lookup fails.
	 */
	public static androidx.emoji2.text.FontRequestEmojiCompatConfig createEmojiConfig(Context context) {
		SlidePageTransformer helper = Build.VERSION.SDK_INT >= 28 ? new androidx.emoji2.text.c_2(4) : new SlidePageTransformer(4);
		PackageManager packageManager = context.getPackageManager();
		K_2.d(packageManager, "Package manager required to locate emoji font provider");
		Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
		// Use the first emoji font provider that belongs to a system app
		ProviderInfo providerInfo = null;
		while (true) {
			while (it.hasNext()) {
				ProviderInfo candidate = it.next().providerInfo;
				if (candidate != null) {
					ApplicationInfo applicationInfo = candidate.applicationInfo;
					// Bit 1 of flags is FLAG_SYSTEM, so providers from user-installed apps are
					// skipped.
					if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
						providerInfo = candidate;
						// This break exits only the inner loop; the unconditional break below then
						// ends the outer one.
						break;
					}
				}
			}
			break;
		}
		FontRequest request = null;
		Signature[] signatures = null;
		if (providerInfo != null) {
			try {
				String authority = providerInfo.authority;
				String packageName = providerInfo.packageName;
				signatures = helper.getSigningSignatures(packageManager, packageName);
				ArrayList arrayList = new ArrayList();
				for (Signature signature : signatures) {
					arrayList.add(signature.toByteArray());
				}
				request = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList));
			} catch (PackageManager.NameNotFoundException e) {
				// A not-found package is logged and leaves request null, so the method returns
				// null.
				Log.wtf("emoji2.text.DefaultEmojiConfig", e);
			}
		}
		return request != null ? new androidx.emoji2.text.FontRequestEmojiCompatConfig(context, request) : null;
	}

	/**
	 * A null context or key is ignored. getIconFile creates the icon directory even when there is
	 * nothing to delete, and a failed delete goes unreported.
	 */
	public static void deleteIcon(Context context, String str) {
		if (context != null && str != null) {
			File iconFile = getIconFile(context, str);
			if (iconFile.exists()) {
				iconFile.delete();
			}
		}
	}

	/**
	 * The hashCode switch only narrows the candidates; equals then confirms the match, because
	 * different strings can share a hash. Any name other than the five accepted ones throws
	 * IllegalArgumentException.
	 */
	public static KeyboardStyle parseTlsVersion(String javaName) {
		Intrinsics.checkNotNullParameter(javaName, "javaName");
		int hashCode = javaName.hashCode();
		if (hashCode != 79201641) {
			if (hashCode != 79923350) {
				switch (hashCode) {
					case -503070503:
						if (javaName.equals("TLSv1.1")) {
							return KeyboardStyle.TLS_1_1;
						}
						break;
					case -503070502:
						if (javaName.equals("TLSv1.2")) {
							return KeyboardStyle.TLS_1_2;
						}
						break;
					case -503070501:
						if (javaName.equals("TLSv1.3")) {
							return KeyboardStyle.TLS_1_3;
						}
						break;
				}
			} else if (javaName.equals("TLSv1")) {
				return KeyboardStyle.TLS_1_0;
			}
		} else if (javaName.equals("SSLv3")) {
			return KeyboardStyle.SSL_3_0;
		}
		throw new IllegalArgumentException("Unexpected TLS version: ".concat(javaName));
	}

	// Waits for a completed future, restoring the interrupt flag if get() was interrupted
	public static void getUninterruptibly(ResultFuture future) throws ExecutionException {
		boolean interrupted = false;
		// The future must already be finished so that get() returns at once; otherwise this throws
		// IllegalStateException.
		if (!future.isDone()) {
			throw new IllegalStateException(ImageHelper.lenientFormat("Future was expected to be done: %s", future));
		}
		while (true) {
			try {
				future.get();
				break;
			} catch (InterruptedException e) {
				interrupted = true;
			} catch (Throwable e) {
				// Failures from the future are rethrown only after any swallowed interrupt has
				// been re-raised.
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
				throw e;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Resolves to the shortcut_icons folder under filesDir, with a file name built by
	 * LayoutFactory.concat from the key and ".png". The folder is created on first use.
	 */
	public static File getIconFile(Context context, String str) {
		File file = new File(context.getFilesDir(), "shortcut_icons");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, LayoutFactory.concat(str, ".png"));
	}

	/**
	 * Accepts values from 0 to 1 inclusive: "1" passes and "1.2" throws. Non-numeric text throws
	 * NumberFormatException.
	 */
	public static float parseControlPoint(String[] arr, int index) {
		float value = Float.parseFloat(arr[index]);
		if (value < 0.0f || value > 1.0f) {
			throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + value);
		}
		return value;
	}

	/**
	 * A missing setting counts as disabled. Otherwise the listener list is searched as plain text
	 * for this app's package name.
	 */
	public static boolean isNotificationListenerEnabled(Context context) {
		String string = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
		return string != null && string.contains(context.getPackageName());
	}

	/**
	 * "path(M0,0)" matches "path", but "path (x)" with a space does not, nor does text that lacks
	 * the closing parenthesis.
	 */
	public static boolean matchesFunction(String str, String str2) {
		return str.startsWith(str2.concat("(")) && str.endsWith(")");
	}

	/**
	 * Returns null when the context or key is null, when no file exists, or when the file cannot
	 * be decoded.
	 */
	public static BitmapDrawable loadIcon(Context context, String str) {
		if (context == null || str == null) {
			return null;
		}
		File iconFile = getIconFile(context, str);
		if (iconFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
			if (bitmap != null) {
				return new BitmapDrawable(context.getResources(), bitmap);
			}
		}
		return null;
	}

	/**
	 * Nulls the indexes from fromIndex up to toIndex, excluding toIndex: (arr, 2, 5) clears 2, 3
	 * and 4.
	 */
	public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
		Intrinsics.checkNotNullParameter(array, "<this>");
		while (fromIndex < toIndex) {
			array[fromIndex] = null;
			fromIndex++;
		}
	}

	/**
	 * Only a TYPE_INT_DEC value (type 16) is returned. A null result, or a hex, boolean or color
	 * value, yields defaultValue.
	 */
	public static int resolveIntAttr(Context context, int attr, int defaultValue) {
		TypedValue typedValue = LauncherUtils.resolveThemeAttribute(context, attr);
		return (typedValue == null || typedValue.type != 16) ? defaultValue : typedValue.data;
	}

	/**
	 * The fallback is used only when the theme lacks the attribute. A value that is not a string
	 * (type 3 is TYPE_STRING) throws instead of falling back.
	 */
	public static TimeInterpolator resolveInterpolator(Context context, int resourceId, TimeInterpolator timeInterpolator) {
		TypedValue typedValue = new TypedValue();
		if (!context.getTheme().resolveAttribute(resourceId, typedValue, true)) {
			return timeInterpolator;
		}

		if (typedValue.type != 3) {
			throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
		}

		String str = String.valueOf(typedValue.string);
		if (!matchesFunction(str, "cubic-bezier") && !matchesFunction(str, "path")) {
			// Any other string is taken as a resolved interpolator resource and loaded by its
			// resourceId.
			return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
		}
		if (matchesFunction(str, "cubic-bezier")) {
			// 13 skips "cubic-bezier(" and the final character ")" is dropped:
			// "cubic-bezier(0.4,0,0.2,1)" yields the four points "0.4", "0", "0.2" and "1".
			String[] split = str.substring(13, str.length() - 1).split(",");
			if (split.length != 4) {
				throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + split.length);
			}
			float x1 = parseControlPoint(split, 0);
			float y1 = parseControlPoint(split, 1);
			float x2 = parseControlPoint(split, 2);
			float y2 = parseControlPoint(split, 3);
			return new PathInterpolator(x1, y1, x2, y2);
		}

		if (!matchesFunction(str, "path")) {
			throw new IllegalArgumentException("Invalid motion easing type: ".concat(str));
		}

		String pathData = str.substring(5, str.length() - 1);
		Path path = new Path();
		PathDataNode[] nodes = PathParser.createNodesFromPathData(pathData);
		try {
			PathDataNode.nodesToPath(nodes, path);
		} catch (RuntimeException e) {
			throw new RuntimeException("Error in parsing ".concat(pathData), e);
		}
		// The platform PathInterpolator throws unless the path starts at (0,0) and ends at (1,1).
		return new PathInterpolator(path);
	}

	/**
	 * Overwrites the key's file with a PNG; the quality value of 100 has no effect on lossless
	 * PNG. A false result means null input or an IOException, which is logged.
	 */
	public static boolean saveIcon(Context context, String str, Bitmap bitmap) {
		if (context == null || str == null || bitmap == null) {
			return false;
		}
		File iconFile = getIconFile(context, str);
		try {
			try (FileOutputStream fileOutputStream = new FileOutputStream(iconFile)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			}
			return true;
		} catch (IOException e) {
			Log.w("ShortcutIconStore", "saveIcon failed for ".concat(str), e);
			return false;
		}
	}

	/**
	 * A BitmapDrawable's own bitmap is saved as it is; any other drawable is first rendered into a
	 * new bitmap.
	 */
	public static boolean saveDrawableIcon(Context context, String str, Drawable drawable) {
		if (drawable == null) {
			return false;
		}
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null) {
				return saveIcon(context, str, bitmap);
			}
		}
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size report -1, as a plain color does, and get a 192 by
		// 192 canvas instead.
		if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
			intrinsicWidth = 192;
			intrinsicHeight = 192;
		}
		Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
		drawable.draw(canvas);
		return saveIcon(context, str, bitmap);
	}

	// Encodes the value as nanoseconds (shifted left) when it fits, otherwise as clamped milliseconds with the low bit set
	public static final long toDuration(int value, DurationUnit unit) {
		Intrinsics.checkNotNullParameter(unit, "unit");
		// Units up to SECONDS always fit as nanoseconds, because an int of seconds stays near
		// 2.1e18 at most. For example, 3 seconds becomes 3,000,000,000 ns and is stored as
		// 6,000,000,000.
		if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
			long nanos = kotlin.time.DurationUnitKt.convertDurationUnit(value, unit, DurationUnit.NANOSECONDS) << 1;
			return nanos;
		}

		long duration = value;
		DurationUnit nanosUnit = DurationUnit.NANOSECONDS;
		// For DAYS this limit truncates to 53375, so 50000 days still becomes nanoseconds.
		long maxInUnit = kotlin.time.DurationUnitKt.convertDurationUnit(4611686018426999999L, nanosUnit, unit);
		if (-maxInUnit <= duration && duration <= maxInUnit) {
			long nanos = kotlin.time.DurationUnitKt.convertDurationUnit(duration, unit, nanosUnit) << 1;
			return nanos;
		} else {
			// Values beyond the limit switch to milliseconds: 100000 days becomes
			// 8,640,000,000,000 ms and is encoded as 17,280,000,000,001.
			DurationUnit millisUnit = DurationUnit.MILLISECONDS;
			Intrinsics.checkNotNullParameter(millisUnit, "targetUnit");
			long millis = kotlin.time.DurationUnitKt.toTimeUnit(millisUnit).convert(duration, kotlin.time.DurationUnitKt.toTimeUnit(unit));
			// Clamping the magnitude to 2^62 − 1 keeps the shift and the added tag bit from
			// overflowing.
			if (millis < -4611686018427387903L) {
				millis = -4611686018427387903L;
			} else if (millis > 4611686018427387903L) {
				millis = 4611686018427387903L;
			}
			long encoded = (millis << 1) + 1L;
			return encoded;
		}
	}

	/**
	 * Maps 0 to 5 onto 1 to 6, so 3 gives 4. Any other input, such as -1 or 6, gives 1.
	 */
	public static int toEnumValue(int value) {
		int[] values = new int[]{1, 2, 3, 4, 5, 6};
		for (int i = 0; i < 6; i++) {
			int candidate = values[i];
			if ((candidate != 0 ? candidate - 1 : 0) == value) {
				return candidate;
			}
		}
		return 1;
	}

	/**
	 * Fills each "%s" in order with the next argument. Spare placeholders stay as literal text,
	 * and spare arguments are appended in brackets: ("a %s b", 1, 2) gives "a 1 b [2]".
	 */
	public static String formatMessage(String str, Object... objArr) {
		int length = objArr.length;
		int capacity = str.length() + (length * 16);
		StringBuilder sb = new StringBuilder(capacity);
		int start = 0;
		int i = 0;
		int argCount;
		while (true) {
			argCount = objArr.length;
			if (i >= argCount) {
				break;
			}
			int placeholder = str.indexOf("%s", start);
			if (placeholder == -1) {
				break;
			}
			sb.append(str, start, placeholder);
			sb.append(lenientToString(objArr[i]));
			// The search resumes after the placeholder, so a "%s" inside an inserted argument is
			// never replaced.
			start = placeholder + 2;
			i++;
		}
		sb.append(str, start, str.length());
		// Arguments without a matching placeholder are appended in brackets
		if (i < argCount) {
			String separator = " [";
			while (i < objArr.length) {
				sb.append(separator).append(lenientToString(objArr[i]));
				i++;
				separator = ", ";
			}
			sb.append(']');
		}
		return sb.toString();
	}

	/**
	 * A failing toString is logged and rendered as "<Class@hash threw ExceptionClass>", with the
	 * identity hash in hex, so one bad argument cannot stop the formatting.
	 */
	public static String lenientToString(Object obj) {
		if (obj == null) {
			return "null";
		}
		try {
			return obj.toString();
		} catch (Exception e) {
			String name = obj.getClass().getName();
			String hexString = Integer.toHexString(System.identityHashCode(obj));
			StringBuilder sb = new StringBuilder(name.length() + 1 + String.valueOf(hexString).length());
			sb.append(name).append("@").append(hexString);
			String string = sb.toString();
			Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(string), e);
			String name2 = e.getClass().getName();
			int length = string.length() + 8;
			StringBuilder sb2 = new StringBuilder(name2.length() + length + 1);
			sb2.append("<").append(string).append(" threw ").append(name2).append(">");
			return sb2.toString();
		}
	}
}
