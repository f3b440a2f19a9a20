/*
 * Holds the app vault: sets of hidden and locked package keys of the form package:userSerial, and
 * a salted PBKDF2 PIN hash with a failed-attempt lockout. All of it lives in the opus_vault
 * SharedPreferences, and each change is followed by a local broadcast. The class is also reused
 * for unrelated roles through four untyped fields whose meaning depends on the constructor: a
 * snackbar timer with a main-looper Handler, a chain of variable scopes that evaluate through
 * NotesRepository, a REST client builder, a depth-first dependency sorter, and a reader that
 * builds a char table and a p_2 structure from binary metadata. Vault methods need the Context
 * constructor, reached through getInstance.
 */
package app.launcher2;

import http.ArticleAdapter;
import http.DelayedShowRunnable;
import http.BodyHeightListener;
import http.UrlBuilder;

import rest.ClickListener2;
import rest.DefaultConverterFactory;
import rest.FactoryProvider;

import app.agenda.ServiceClient;
import app.viewtree.ViewBase;
import app.views.FooterView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.os.UserManager;

import androidx.emoji2.text.p_2;
import androidx.emoji2.text.s_2;
import androidx.fragment.app.K_2;

import broadcast.BroadcastHelper;

import com.google.android.gms.internal.measurement.n_2;

import app.wallpaper.ui.StringMatchPredicate;

import executors.CallbackExecutor;

import handlers.MessageCallback;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import androidx.collection.SimpleArrayMap;

import app.pool.ObjectPool;

import snackbar.BaseSnackbar;
import snackbar.SnackbarCallback;
import snackbar.SnackbarRecord;

import app.layout.LayoutFactory;

public final class VaultManager {
	/**
	 * Lazily creates the mode-5 instance used for snackbar timing; unlike getInstance, it takes no
	 * lock.
	 */
	public static VaultManager getHandlerInstance() {
		if (handlerInstance == null) {
			handlerInstance = new VaultManager(5);
		}
		return handlerInstance;
	}

	/**
	 * The mode picks the field roles. Mode 2 gives two lists. Mode 5 gives a lock object in
	 * context and a main-looper Handler in prefs. Any other mode gives an ObjectPool(10), an
	 * SimpleArrayMap used by visitDependency, a list and a set.
	 */
	public VaultManager(int mode) {
		switch (mode) {
			case 2:
				hiddenPackages = new ArrayList<>();
				lockedPackages = new ArrayList<>();
				return;
			case 5:
				context = new Object();
				// Delayed messages posted by scheduleTimeout are handled on the main thread by the
				// MessageCallback built with this instance.
				prefs = new Handler(Looper.getMainLooper(), new MessageCallback(2, this));
				return;
			default:
				context = new ObjectPool(10);
				prefs = new SimpleArrayMap();
				lockedPackages = new ArrayList<>();
				hiddenPackages = new HashSet<String>();
		}
	}

	// ════════════════════════════════════════════════════════════════════════
	// PIN HASH — salted PBKDF2, never stored in plain text
	// ════════════════════════════════════════════════════════════════════════

	private static final String KEY_PIN_HASH = "pin_hash";
	private static final String KEY_PIN_SALT = "pin_salt";
	/**
	 * Changing the iteration count changes every PBKDF2 result, so PINs saved under the old count
	 * would no longer match in checkPin.
	 */
	private static final int PIN_HASH_ITERATIONS = 120000;
	private static final String KEY_HIDDEN_PKGS = "hidden_pkgs";
	private static final String KEY_LOCKED_PKGS = "locked_pkgs";

	/**
	 * The fifth consecutive failure counted by recordFailedAttempt starts the lockout.
	 */
	private static final int MAX_FAILED = 5;
	/**
	 * Lockout length, measured on the wall clock by isLockedOut.
	 */
	private static final long LOCKOUT_MS = 30L * 1000L;                 // 30 seconds
	/**
	 * Snackbar-role singleton from getHandlerInstance, kept apart from the vault instance below.
	 */
	public static VaultManager handlerInstance;
	/**
	 * Vault singleton; volatile for the double-checked lock in getInstance.
	 */
	public static volatile VaultManager instance;
	/**
	 * Role-dependent: the vault SharedPreferences, the snackbar Handler, a scope's
	 * NotesRepository, the base URL, the dependency map, or the char table.
	 */
	public Object prefs;
	/**
	 * Role-dependent: the application Context, the snackbar lock object, the parent scope (null at
	 * the root), the call factory, an ObjectPool, or the metadata.
	 */
	public Object context;
	/**
	 * Role-dependent: the hidden key set, the current snackbar record, a scope's variables, the
	 * converter factory list, or the p_2 root.
	 */
	public Object hiddenPackages;
	/**
	 * Role-dependent: the locked key set, the next snackbar record, a scope's names that
	 * assignVariable and setVariable leave alone, the call adapter factory list, or the Typeface.
	 */
	public Object lockedPackages;

	/**
	 * Loads both sets once; later changes are made in memory and written back whole by
	 * savePackageSet.
	 */
	public VaultManager(Context ctx) {
		context = ctx.getApplicationContext();
		prefs = ((Context) context).getSharedPreferences("opus_vault", Context.MODE_PRIVATE);
		HashSet hiddenPackages = new HashSet<String>();
		this.hiddenPackages = hiddenPackages;
		HashSet lockedPackages = new HashSet<String>();
		this.lockedPackages = lockedPackages;
		hiddenPackages.clear();
		hiddenPackages.addAll(parsePackageSet(((SharedPreferences) prefs).getString(KEY_HIDDEN_PKGS, "")));
		lockedPackages.clear();
		lockedPackages.addAll(parsePackageSet(((SharedPreferences) prefs).getString(KEY_LOCKED_PKGS, "")));
	}

	/**
	 * Output is lowercase hex, two digits per byte, 64 characters in all. A PIN stored without a
	 * salt is this hash of it, and only matches in this exact form.
	 */
	public static String sha256Hex(String input) {
		try {
			final MessageDigest md = MessageDigest.getInstance("SHA-256");
			final byte[] bytes = md.digest(input.getBytes(StandardCharsets.UTF_8));
			final StringBuilder sb = new StringBuilder();
			// %02x keeps leading zeros and prints each byte unsigned: 10 becomes 0a and -1 becomes
			// ff.
			for (byte b : bytes) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			return input; // fallback (should never happen)
		}
	}

	/**
	 * PBKDF2-HMAC-SHA256 of the PIN with the given salt, as 64 lowercase hex characters.
	 */
	public static String pbkdf2Hex(String pin, String salt) {
		try {
			// The salt is used as the UTF-8 bytes of its hex string, exactly as stored, and the
			// derived key is 256 bits.
			PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), PIN_HASH_ITERATIONS, 256);
			// BigInteger(1, ...) reads the key as positive and %064x pads leading zeros, so a key
			// that starts with a zero byte still gives 64 characters.
			return String.format("%064x", new BigInteger(1, SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded()));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Stores the PIN's hash under a new random salt.
	 */
	private void storePinHash(String pin) {
		// The salt is 128 random bits in unpadded hex, so it has up to 32 characters; checkPin
		// reads the same string back, so its length does not matter. Salt and hash go in one
		// synchronous commit.
		String salt = new BigInteger(128, new SecureRandom()).toString(16);
		((SharedPreferences) prefs).edit().putString(KEY_PIN_SALT, salt).putString(KEY_PIN_HASH, pbkdf2Hex(pin, salt)).commit();
	}

	// ════════════════════════════════════════════════════════════════════════
	// HIDDEN APP MANAGEMENT
	// Package names are stored in SharedPreferences as a comma-separated set.
	// ════════════════════════════════════════════════════════════════════════

	/**
	 * Returns true if the given package is hidden for the default user.
	 */
	public boolean isHidden(String componentKey) {
		// Keys carry the user serial, so package "a.b" is looked up as "a.b:0".
		return ((HashSet<String>) hiddenPackages).contains(withUserSuffix(componentKey, 0L));
	}

	/**
	 * Hide an app for the default user.
	 */
	public void hidePackage(String componentName) {
		HashSet<String> set = (HashSet<String>) hiddenPackages;
		// The whole set is saved synchronously before the broadcast goes out.
		set.add(withUserSuffix(componentName, 0L));
		savePackageSet(KEY_HIDDEN_PKGS, set);
		sendBroadcast("opus.ACTION_VAULT_HIDDEN_CHANGED");
	}

	/**
	 * Unhide an app previously hidden.
	 */
	public void unhidePackage(String componentName) {
		HashSet<String> set = (HashSet<String>) hiddenPackages;
		// Unlike the hide methods, this appends no user serial; entries are removed when the
		// StringMatchPredicate built from componentName + ":" with mode 2 accepts them.
		String pkgPrefix = LayoutFactory.concat(componentName, ":");
		set.removeIf(new StringMatchPredicate(pkgPrefix, 2));
		savePackageSet(KEY_HIDDEN_PKGS, set);
		sendBroadcast("opus.ACTION_VAULT_HIDDEN_CHANGED");
	}

	// ════════════════════════════════════════════════════════════════════════
	// LOCKED APP MANAGEMENT
	// ════════════════════════════════════════════════════════════════════════

	/**
	 * Returns true if the given package is hidden for the given user.
	 */
	public boolean isHiddenForUser(String componentName, UserHandle user) {
		// A null user or an unavailable serial maps to 0, in which case this behaves like
		// isHidden.
		return ((HashSet<String>) hiddenPackages).contains(withUserSuffix(componentName, getSerialNumber(user)));
	}

	/**
	 * Hide an app for the specified Android user profile.
	 */
	public void hidePackageForUser(String componentName, UserHandle user) {
		HashSet<String> set = (HashSet<String>) hiddenPackages;
		set.add(withUserSuffix(componentName, getSerialNumber(user)));
		savePackageSet(KEY_HIDDEN_PKGS, set);
		sendBroadcast("opus.ACTION_VAULT_HIDDEN_CHANGED");
	}

	/**
	 * Returns true if the given package is locked.
	 */
	public boolean isLocked(String packageName) {
		return ((HashSet<String>) lockedPackages).contains(withUserSuffix(packageName, 0L));
	}

	/**
	 * Returns the serial number of the given UserHandle (used as userSuffix in component key).
	 */
	public long getSerialNumber(UserHandle user) {
		// A null user, a missing UserManager or any exception all yield 0, the default user's
		// suffix.
		if (user == null) return 0L;
		try {
			UserManager um = (UserManager) ((Context) context).getSystemService(Context.USER_SERVICE);
			return um != null ? um.getSerialNumberForUser(user) : 0L;
		} catch (Exception e) {
			return 0L;
		}
	}

	/**
	 * Lock an app for the default user.
	 */
	public void lockPackage(String packageName) {
		HashSet<String> set = (HashSet<String>) lockedPackages;
		set.add(withUserSuffix(packageName, 0L));
		savePackageSet(KEY_LOCKED_PKGS, set);
		sendBroadcast("opus.ACTION_VAULT_LOCKED_CHANGED");
	}

	/**
	 * Lock an app for the specified Android user profile.
	 */
	public void lockPackageForUser(String packageName, UserHandle user) {
		HashSet<String> set = (HashSet<String>) lockedPackages;
		set.add(withUserSuffix(packageName, getSerialNumber(user)));
		savePackageSet(KEY_LOCKED_PKGS, set);
		sendBroadcast("opus.ACTION_VAULT_LOCKED_CHANGED");
	}

	/**
	 * Unlock an app previously locked.
	 */
	public void unlockPackage(String packageName) {
		HashSet<String> set = (HashSet<String>) lockedPackages;
		// Same removal rule as unhidePackage, applied to the locked set.
		String pkgPrefix = LayoutFactory.concat(packageName, ":");
		set.removeIf(new StringMatchPredicate(pkgPrefix, 2));
		savePackageSet(KEY_LOCKED_PKGS, set);
		sendBroadcast("opus.ACTION_VAULT_LOCKED_CHANGED");
	}

	/**
	 * Returns true if the given package name is a locked package.
	 */
	public boolean isLockedForUser(String packageName, UserHandle user) {
		// Looks up package:serial in the locked set, with the serial from getSerialNumber.
		return ((HashSet<String>) lockedPackages).contains(withUserSuffix(packageName, getSerialNumber(user)));
	}

	// ════════════════════════════════════════════════════════════════════════
	// LOCKOUT / RATE-LIMITING
	// ════════════════════════════════════════════════════════════════════════

	/**
	 * Returns true if PIN entry is currently locked out due to too many
	 * failed attempts.
	 */
	public boolean isLockedOut() {
		// A value of 0 means no lockout has been set.
		long lockoutUntil = ((SharedPreferences) prefs).getLong("lockout_until_ms", 0L);
		if (lockoutUntil == 0L) return false;
		// Example: with a deadline of 1000, a check at 999 returns true and one at 1000 returns
		// false; the expired state is written back, so five new failures are needed for the next
		// lockout.
		if (System.currentTimeMillis() >= lockoutUntil) {
			// Lockout has expired — reset counter
			((SharedPreferences) prefs).edit()
					.remove("lockout_until_ms")
					.putInt("failed_attempts", 0)
					.commit();
			return false;
		}
		return true;
	}

	/**
	 * Checks the entered PIN against the stored salted hash.
	 */
	public boolean checkPin(String pinEntered) {
		// Neither the lockout nor the attempt counter is read or changed here; isLockedOut,
		// recordFailedAttempt and resetFailedAttempts handle those.
		String storedHash = ((SharedPreferences) prefs).getString(KEY_PIN_HASH, null);
		String salt = ((SharedPreferences) prefs).getString(KEY_PIN_SALT, null);
		// With no hash stored, every PIN fails.
		if (storedHash == null) return false;
		if (salt != null) return storedHash.equals(pbkdf2Hex(pinEntered, salt));
		// A hash stored without a salt is a bare SHA-256; a PIN that matches it is stored again
		// salted.
		if (!storedHash.equals(sha256Hex(pinEntered))) return false;
		storePinHash(pinEntered);
		return true;
	}

	/**
	 * Returns true if a PIN has been configured by the user.
	 */
	public boolean hasPin() {
		// Only the hash key counts; a salt on its own does not make this true.
		return ((SharedPreferences) prefs).contains(KEY_PIN_HASH);
	}

	/**
	 * Saves the PIN as a salted PBKDF2 hash — NEVER stored in plain text.
	 */
	public void setPin(String pin) {
		storePinHash(pin);
		// Reset lockout counters whenever PIN changes
		resetFailedAttempts();
		sendBroadcast("opus.ACTION_VAULT_PIN_CHANGED");
	}

	/**
	 * Records a failed PIN attempt.
	 */
	public void recordFailedAttempt() {
		// Example: a count of 4 becomes 5, reaching MAX_FAILED, so the deadline becomes now plus
		// 30000 ms. Each further failure before isLockedOut clears the deadline pushes it forward
		// again.
		int attempts = ((SharedPreferences) prefs).getInt("failed_attempts", 0) + 1;
		SharedPreferences.Editor editor = ((SharedPreferences) prefs).edit()
				.putInt("failed_attempts", attempts);
		if (attempts >= MAX_FAILED) {
			editor.putLong("lockout_until_ms", System.currentTimeMillis() + LOCKOUT_MS);
		}
		// commit writes synchronously, so the new count is stored before this returns.
		editor.commit();
	}

	/**
	 * Resets the failed attempts counter and any lockout.
	 */
	public void resetFailedAttempts() {
		((SharedPreferences) prefs).edit()
				.putInt("failed_attempts", 0)
				.remove("lockout_until_ms")
				.commit();
	}

	/**
	 * Builds the stored key; package "a" and serial 10 give "a:10".
	 */
	public static String withUserSuffix(String packageName, long userSerialNumber) {
		return packageName + ":" + userSerialNumber;
	}

	/**
	 * Splits on commas, trims each part and drops empty parts; entries with no ":" get ":0".
	 * Example: " a, b:10,," gives {"a:0", "b:10"}. Null or empty input gives an empty set.
	 */
	public static HashSet<String> parsePackageSet(String raw) {
		HashSet<String> set = new HashSet<String>();
		if (raw == null || raw.isEmpty()) return set;
		String[] parts = raw.split(",");
		for (String s : parts) {
			String pkg = s.trim();
			if (!pkg.isEmpty()) {
				// Entries without a user serial belong to user 0.
				if (!pkg.contains(":")) pkg = pkg + ":0";
				set.add(pkg);
			}
		}
		return set;
	}

	/**
	 * Joins the set with commas, skipping null and empty entries. An empty set is stored as an
	 * empty string, which parsePackageSet reads back as no entries.
	 */
	public void savePackageSet(String key, Set<String> set) {
		SharedPreferences.Editor editor = ((SharedPreferences) prefs).edit();
		String serialized;
		if (set.isEmpty()) {
			serialized = "";
		} else {
			StringBuilder sb = new StringBuilder();
			for (String pkg : set) {
				if (pkg == null || pkg.isEmpty()) continue;
				if (sb.length() > 0) sb.append(',');
				sb.append(pkg);
			}
			serialized = sb.toString();
		}
		editor.putString(key, serialized).commit();
	}

	/**
	 * Drops everything from the last ":" onward; with no colon, or a colon at index 0, the key
	 * stays whole. Example: {"a:0", "a:10", ":5"} gives {"a", ":5"}. The result is read-only.
	 */
	public static Set<String> stripPorts(Set<String> componentKeys) {
		HashSet<String> result = new HashSet<>();
		for (String key : componentKeys) {
			int colon = key.lastIndexOf(':');
			result.add(colon > 0 ? key.substring(0, colon) : key);
		}
		return Collections.unmodifiableSet(result);
	}

	public void sendBroadcast(String action) {
		// Needs context to be a Context, so only instances from the Context constructor can
		// broadcast.
		BroadcastHelper.getInstance((Context) context).sendBroadcast(new Intent(action));
	}

	/**
	 * True when the current record's callback reference still yields this exact callback; a null
	 * record or a null callback gives false.
	 */
	public boolean isActiveTarget(SnackbarCallback callback) {
		SnackbarRecord record = (SnackbarRecord) hiddenPackages;
		return record != null && callback != null && record.callback.get() == callback;
	}

	public void pauseTimeout(SnackbarCallback callback) {
		// Pausing and resuming both hold the lock object in context.
		synchronized (context) {
			if (isActiveTarget(callback)) {
				SnackbarRecord record = (SnackbarRecord) hiddenPackages;
				// The paused flag makes repeated pauses harmless and lets resumeTimeout act only
				// after a pause.
				if (!record.paused) {
					record.paused = true;
					((Handler) prefs).removeCallbacksAndMessages(record);
				}
			}
		}
	}

	public void resumeTimeout(SnackbarCallback callback) {
		synchronized (context) {
			if (isActiveTarget(callback)) {
				SnackbarRecord record = (SnackbarRecord) hiddenPackages;
				if (record.paused) {
					record.paused = false;
					// The timeout restarts with the full duration, not the time that was left when
					// it was paused.
					scheduleTimeout(record);
				}
			}
		}
	}

	/**
	 * Vault singleton built from the application context, with double-checked locking on the
	 * class.
	 */
	public static VaultManager getInstance(Context ctx) {
		if (instance == null) {
			synchronized (VaultManager.class) {
				if (instance == null) {
					instance = new VaultManager(ctx);
				}
			}
		}
		return instance;
	}

	public void scheduleTimeout(SnackbarRecord record) {
		Handler handler = (Handler) prefs;
		int duration = record.duration;
		// A duration of -2 means no timeout is ever scheduled.
		if (duration == -2) {
			return;
		}
		// -1 gives 1500 ms; 0 or any other negative value gives 2750 ms; a positive value is used
		// as milliseconds. Example: a duration of -3 waits 2750 ms.
		if (duration <= 0) {
			if (duration == -1) {
				duration = 1500;
			} else {
				duration = 2750;
			}
		}
		// Any earlier timeout for this record is cancelled first, so at most one stays pending.
		handler.removeCallbacksAndMessages(record);
		// The record is the message's obj, which is the token matched by
		// removeCallbacksAndMessages in pauseTimeout and dispatchResult.
		handler.sendMessageDelayed(Message.obtain(handler, 0, record), (long) duration);
	}

	public void flushPending() {
		// Promotes the next record to current and clears the next slot; if its callback is gone,
		// current becomes null and nothing is shown.
		SnackbarRecord record = (SnackbarRecord) lockedPackages;
		if (record != null) {
			hiddenPackages = record;
			lockedPackages = null;
			SnackbarCallback callback = (SnackbarCallback) record.callback.get();
			if (callback != null) {
				Handler handler = BaseSnackbar.handler;
				// Message 0 on BaseSnackbar.handler carries the callback's snackbar.
				handler.sendMessage(handler.obtainMessage(0, callback.snackbar));
			} else {
				hiddenPackages = null;
			}
		}
	}

	/**
	 * Returns false and sends nothing when the callback is gone. Otherwise cancels the record's
	 * timeout and sends message 1, with the event in arg1 and the snackbar as obj.
	 */
	public boolean dispatchResult(SnackbarRecord record, int event) {
		SnackbarCallback callback = (SnackbarCallback) record.callback.get();
		if (callback == null) {
			return false;
		}
		((Handler) prefs).removeCallbacksAndMessages(record);
		Handler handler = BaseSnackbar.handler;
		handler.sendMessage(handler.obtainMessage(1, event, 0, callback.snackbar));
		return true;
	}

	/**
	 * Scope constructor: hiddenPackages holds this scope's variables, lockedPackages the names
	 * assignVariable and setVariable leave alone, context the parent (null for a root), and prefs
	 * the NotesRepository used for evaluation.
	 */
	public VaultManager(VaultManager vaultManager, NotesRepository repository) {
		hiddenPackages = new HashMap<String, n_2>();
		lockedPackages = new HashMap<String, n_2>();
		context = vaultManager;
		prefs = repository;
	}

	/**
	 * Walks this scope and each parent through context until one of them holds the name.
	 */
	public boolean isDefined(String str) {
		VaultManager scope = this;
		do {
			if (((HashMap) scope.hiddenPackages).containsKey(str)) {
				return true;
			}
			scope = (VaultManager) scope.context;
		} while (scope != null);
		return false;
	}

	public VaultManager createChildScope() {
		// The child shares the same NotesRepository, so functions registered there are visible
		// from every scope.
		return new VaultManager(this, (NotesRepository) prefs);
	}

	/**
	 * Accepts only a base whose last path segment is empty, meaning one that ends in "/": a path
	 * ending in "api/" passes, one ending in "api" throws. On success, prefs holds the parsed URL
	 * for createClient.
	 */
	public void setBaseUrl(String str) {
		UrlBuilder builder = new UrlBuilder();
		builder.parse(null, str);
		ArticleAdapter url = builder.build();
		ArrayList arrayList = url.pathSegments;
		if ("".equals((String) arrayList.get(arrayList.size() - 1))) {
			prefs = url;
			return;
		}
		throw new IllegalArgumentException("baseUrl must end in /: " + url);
	}

	/**
	 * Builds the REST client from the base URL, call factory and the configured factories.
	 */
	public ServiceClient createClient() {
		ArrayList converterFactories = (ArrayList) hiddenPackages;
		// setBaseUrl must have run first.
		if ((ArticleAdapter) prefs == null) {
			throw new IllegalStateException("Base URL required.");
		}
		BodyHeightListener callFactory = (BodyHeightListener) context;
		// With no configured call factory, a new default one is built.
		BodyHeightListener client = callFactory == null ? new BodyHeightListener(new DelayedShowRunnable()) : callFactory;
		CallbackExecutor executor = ClickListener2.callbackExecutor;
		FactoryProvider factories = ClickListener2.builtInFactories;
		// Configured adapter factories come first, followed by the built-in ones for the callback
		// executor.
		ArrayList adapterFactories = new ArrayList<>((ArrayList) lockedPackages);
		List defaultAdapterFactories = factories.createCallAdapterFactories(executor);
		adapterFactories.addAll(defaultAdapterFactories);
		List defaultConverterFactories = factories.createConverterFactories();
		// Leaves room for the leading DefaultConverterFactory, the configured factories and the
		// built-in ones: 2 configured and 1 built-in give 4.
		int capacity = converterFactories.size() + 1 + defaultConverterFactories.size();
		ArrayList allConverterFactories = new ArrayList<>(capacity);
		// The order is DefaultConverterFactory(0), then the configured converters, then the
		// built-in ones.
		allConverterFactories.add(new DefaultConverterFactory(0));
		allConverterFactories.addAll(converterFactories);
		allConverterFactories.addAll(defaultConverterFactories);
		ArticleAdapter baseUrl = (ArticleAdapter) prefs;
		// Both lists are wrapped read-only before they are handed to the client.
		List converters = Collections.unmodifiableList(allConverterFactories);
		List adapters = Collections.unmodifiableList(adapterFactories);
		defaultAdapterFactories.size();
		// Each client gets a fresh ConcurrentHashMap as its service cache.
		ServiceClient serviceClient = new ServiceClient(0);
		serviceClient.serviceCache = new ConcurrentHashMap<>();
		serviceClient.callFactory = client;
		serviceClient.baseUrl = baseUrl;
		serviceClient.converterFactories = converters;
		serviceClient.callAdapterFactories = adapters;
		return serviceClient;
	}

	/**
	 * Depth-first topological sort: each node's dependencies, looked up in prefs, are appended to
	 * arrayList before the node itself. hashSet holds the nodes on the current path, so reaching
	 * one of them again means a cycle and throws. Example: a depends on b and b on c; visiting a
	 * appends c, b, a, and a later visit of b does nothing because b is already listed.
	 */
	public void visitDependency(Object obj, ArrayList arrayList, HashSet hashSet) {
		if (!arrayList.contains(obj)) {
			if (hashSet.contains(obj)) {
				throw new RuntimeException("This graph contains cyclic dependencies");
			}
			hashSet.add(obj);
			ArrayList dependencies = (ArrayList) ((SimpleArrayMap) prefs).get(obj);
			if (dependencies != null) {
				int size = dependencies.size();
				for (int i = 0; i < size; i++) {
					visitDependency(dependencies.get(i), arrayList, hashSet);
				}
			}
			// Taking the node off the path before appending it means a shared dependency reached
			// again by another branch is skipped, not reported as a cycle.
			hashSet.remove(obj);
			arrayList.add(obj);
		}
	}

	/**
	 * Assigns in the nearest scope that already defines the name, or in this scope if none does.
	 * Example: the root defines x and a child does not; assigning x from the child changes the
	 * root's x. A name in the chosen scope's lockedPackages is left alone, and a null value
	 * removes the name.
	 */
	public void assignVariable(String str, n_2 value) {
		VaultManager scope = this;
		HashMap hashMap;
		while (true) {
			hashMap = (HashMap) scope.hiddenPackages;
			VaultManager parent = (VaultManager) scope.context;
			// Stops when this scope has the name, when there is no parent, or when no ancestor
			// defines it; otherwise moves up one scope.
			if (hashMap.containsKey(str) || parent == null || !parent.isDefined(str)) {
				break;
			} else {
				scope = parent;
			}
		}
		if (!((HashMap) scope.lockedPackages).containsKey(str)) {
			if (value == null) {
				hashMap.remove(str);
			} else {
				hashMap.put(str, value);
			}
		}
	}

	/**
	 * The nearest scope wins, so a child's variable hides a parent's variable of the same name; an
	 * undefined name throws, for example "y is not defined".
	 */
	public n_2 lookupVariable(String str) {
		VaultManager scope = this;
		do {
			if (((HashMap) scope.hiddenPackages).containsKey(str)) {
				return (n_2) ((HashMap) scope.hiddenPackages).get(str);
			}
			scope = (VaultManager) scope.context;
		} while (scope != null);
		throw new IllegalArgumentException(LayoutFactory.concat(str, " is not defined"));
	}

	public n_2 evaluate(n_2 value) {
		// Evaluates through NotesRepository.invokeFunction's shared function table, passing this
		// scope.
		return ((NotesRepository) prefs).invokeFunction(this, value);
	}

	/**
	 * Evaluates args.s(i) for each index from args.z() in order, stopping at the first result that
	 * is an h_2. Returns that result, or else the last one, or n_2.l_3 when there are no indices.
	 */
	public n_2 evaluateArgs(com.google.android.gms.internal.measurement.e_2 args) {
		n_2 result = n_2.l_3;
		Iterator it = args.z();
		while (it.hasNext()) {
			int intValue = ((Integer) it.next()).intValue();
			result = ((NotesRepository) prefs).invokeFunction(this, args.s(intValue));
			if (result instanceof com.google.android.gms.internal.measurement.h_2) {
				break;
			}
		}
		return result;
	}

	public void setVariable(String str, n_2 value) {
		// Unlike assignVariable, this writes only to this scope and never walks up to a parent.
		HashMap hashMap = (HashMap) hiddenPackages;
		if (!((HashMap) lockedPackages).containsKey(str)) {
			if (value == null) {
				hashMap.remove(str);
			} else {
				hashMap.put(str, value);
			}
		}
	}

	/**
	 * The field at offset 6 of the metadata holds a relative offset to a list whose first int is
	 * its length. prefs gets two chars per list item, and each item is added to hiddenPackages, a
	 * p_2 built with 1024.
	 */
	public VaultManager(Typeface typeface, FooterView metadata) {
		lockedPackages = typeface;
		context = metadata;
		hiddenPackages = new p_2(1024);
		int listOffset = metadata.offset(6);
		int count;
		// A field offset of 0 means the field is absent, so the list counts as empty and prefs
		// becomes a zero-length array.
		if (listOffset != 0) {
			int vectorOffset = listOffset + metadata.position;
			int vectorStart = ((ByteBuffer) metadata.buffer).getInt(vectorOffset) + vectorOffset;
			count = ((ByteBuffer) metadata.buffer).getInt(vectorStart);
		} else {
			count = 0;
		}
		prefs = new char[count * 2];
		int listOffset2 = metadata.offset(6);
		int itemCount;
		if (listOffset2 != 0) {
			int vectorOffset = listOffset2 + metadata.position;
			int vectorStart = ((ByteBuffer) metadata.buffer).getInt(vectorOffset) + vectorOffset;
			itemCount = ((ByteBuffer) metadata.buffer).getInt(vectorStart);
		} else {
			itemCount = 0;
		}
		for (int i = 0; i < itemCount; i++) {
			s_2 item = new s_2(this, i);
			ViewBase idItem = item.b();
			int idOffset = idItem.offset(4);
			// Each item's id, the int at field offset 4 (or 0 when absent), is written as chars at
			// index i*2. A code point above 0xFFFF fills both slots; a smaller one fills only the
			// first and leaves the second as char 0.
			Character.toChars(idOffset != 0 ? ((ByteBuffer) idItem.buffer).getInt(idOffset + idItem.position) : 0, (char[]) prefs, i * 2);
			ViewBase viewBase = item.b();
			int codepointsOffset = viewBase.offset(16);
			int codepointLength;
			if (codepointsOffset != 0) {
				int vectorOffset = codepointsOffset + viewBase.position;
				int vectorStart = ((ByteBuffer) viewBase.buffer).getInt(vectorOffset) + vectorOffset;
				codepointLength = ((ByteBuffer) viewBase.buffer).getInt(vectorStart);
			} else {
				codepointLength = 0;
			}
			// K_2.b receives the message together with the test that the item's length at field 16
			// is above 0.
			K_2.b("invalid metadata codepoint length", codepointLength > 0);
			p_2 root = (p_2) hiddenPackages;
			ViewBase viewBase2 = item.b();
			int codepointsOffset2 = viewBase2.offset(16);
			int codepointLength2;
			if (codepointsOffset2 != 0) {
				int vectorOffset = codepointsOffset2 + viewBase2.position;
				int vectorStart = ((ByteBuffer) viewBase2.buffer).getInt(vectorOffset) + vectorOffset;
				codepointLength2 = ((ByteBuffer) viewBase2.buffer).getInt(vectorStart);
			} else {
				codepointLength2 = 0;
			}
			// Adds the item to the p_2 root over the range 0 to codepointLength2 - 1, with that
			// length read from field 16 the same way as just above.
			root.a(item, 0, codepointLength2 - 1);
		}
	}
}
