package app.opus.launcher;

import app.core.BackgroundSettings;

import app.launcher.util.LauncherUtils;

import app.viewtree.OnApplyWindowInsetsListener;
import app.viewtree.WindowInsetsCompat;

import components.ComponentFactory;

import decoding.ImageDecodeException;

import encoding.EventTransformer;

import events.ValueSetter;

import media.ExceptionUtils;
import media.source.LoadData;
import media.source.LoadInfo;

import registry.ComponentLookup;

import sessions.SessionEvent;
import sessions.SessionEvents;

import tasks.SuccessListener;
import tasks.Task;

import text.CharsetHolder;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import zennotec.launcher.opus.keyboard.OpusKeyboardView;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.IOException;

/**
 * Serves several callback roles. type picks the factory in create, and invoke changes state only
 * for type 5.
 */
public final class LayoutSpec implements ValueSetter, OnApplyWindowInsetsListener, SuccessListener, ComponentFactory, EventTransformer {
   public final int type;

   public LayoutSpec(int type) {
      this.type = type;
   }

   /**
    * Only the type is stored; the load arguments are not kept.
    */
   public LayoutSpec(LayerSnapshot snapshot, LoadInfo loadInfo, LoadData loadData, IOException error, boolean cancelled) {
      this.type = 5;
   }

   public LayoutSpec(BackgroundSettings settings) {
      this.type = 22;
   }

   /**
    * Both kinds of decode failure are rethrown as ImageDecodeException. The BitmapFactory case
    * includes the array length and the requested length.
    */
   public static Bitmap decodeImage(int length, byte[] data) throws ImageDecodeException {
      try {
         return LauncherUtils.decodeBitmap(length, data);
      } catch (ExceptionUtils error) {
         throw new ImageDecodeException("Could not decode image data with BitmapFactory. (data.length = " + data.length
               + ", input length = " + length + ")", error);
      } catch (IOException error) {
         throw new ImageDecodeException(error);
      }
   }

   @Override
   public Object apply(Object value) {
      String encoded = SessionEvents.encoder.encode((SessionEvent)value);
      Log.d("EventGDTLogger", "Session Event Type: SESSION_START");
      // The encoded event is turned into bytes with CharsetHolder.charset.
      byte[] bytes = encoded.getBytes(CharsetHolder.charset);
      return bytes;
   }

   @Override
   public void invoke(Object target) {
      AuthCallback callback = (AuthCallback)target;
      callback.getClass();
      // only the load-error variant changes the listener
      if (this.type == 5) {
         callback.errorState = 1;
      }
   }

   @Override
   public Object create(ComponentLookup lookup) {
      // Types 24 to 28 each pick their own registrar factory. Every other type uses b.
      switch(this.type) {
         case 24:
            return FirebaseSessionsRegistrar.f(lookup);
         case 25:
            return FirebaseSessionsRegistrar.e(lookup);
         case 26:
            return FirebaseSessionsRegistrar.d(lookup);
         case 27:
            return FirebaseSessionsRegistrar.c(lookup);
         case 28:
            return FirebaseSessionsRegistrar.a(lookup);
         default:
            return FirebaseSessionsRegistrar.b(lookup);
      }
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      ((OpusKeyboardView)view).setBottomInset(insets.impl.getInsets(2).bottom);
      return insets;
   }

   @Override
   public Task onSuccess(Object result) {
      // The result is ignored.
      return android.support.v4.media.session.b_2.n(null);
   }
}
