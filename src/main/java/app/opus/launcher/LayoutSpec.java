/*
 * Combines several unrelated callback roles in one class and switches on the int type that is
 * fixed at construction. As a ListenerSet event it sets an AuthCallback's errorState, but only for
 * type 5. As a ComponentFactory it picks one of six FirebaseSessionsRegistrar factory methods by
 * type. As a PayloadTransformer it encodes a SessionEvent into UTF-8 bytes. The insets and success
 * callbacks do not read type at all. The load-event constructor always gives type 5, and the
 * BackgroundSettings constructor always gives type 22.
 */
package app.opus.launcher;

import app.core.BackgroundSettings;

import app.launcher.util.LauncherUtils;

import app.viewtree.OnApplyWindowInsetsListener;
import app.viewtree.WindowInsetsCompat;

import components.ComponentFactory;

import androidx.media3.exoplayer.image.ImageDecoderException;

import api.PayloadTransformer;

import androidx.media3.common.util.ListenerSet;

import androidx.media3.common.ParserException;
import media.source.LoadData;
import androidx.media3.exoplayer.source.LoadEventInfo;

import registry.ComponentLookup;

import sessions.SessionEvent;
import sessions.SessionEvents;

import tasks.SuccessListener;
import tasks.Task;

import java.nio.charset.StandardCharsets;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import zennotec.launcher.opus.keyboard.OpusKeyboardView;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.IOException;

public final class LayoutSpec implements ListenerSet.Event, OnApplyWindowInsetsListener, SuccessListener, ComponentFactory, PayloadTransformer {
   public final int type;

   public LayoutSpec(int type) {
      this.type = type;
   }

   public LayoutSpec(LayerSnapshot snapshot, LoadEventInfo loadInfo, LoadData loadData, IOException error, boolean cancelled) {
      this.type = 5;
   }

   public LayoutSpec(BackgroundSettings settings) {
      this.type = 22;
   }

   /**
    * Both kinds of decode failure are rethrown as ImageDecoderException. The BitmapFactory case
    * includes the array length and the requested length.
    */
   public static Bitmap decodeImage(int length, byte[] data) throws ImageDecoderException {
      try {
         return LauncherUtils.decodeBitmap(length, data);
      } catch (ParserException error) {
         throw new ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = " + data.length
               + ", input length = " + length + ")", error);
      } catch (IOException error) {
         throw new ImageDecoderException(error);
      }
   }

   @Override
   public byte[] apply(Object value) {
      // The cast requires a SessionEvent; any other value throws ClassCastException before
      // anything is logged.
      String encoded = SessionEvents.encoder.encode((SessionEvent)value);
      Log.d("EventGDTLogger", "Session Event Type: SESSION_START");
      // The encoded event is turned into UTF-8 bytes.
      byte[] bytes = encoded.getBytes(StandardCharsets.UTF_8);
      return bytes;
   }

   @Override
   public void invoke(Object target) {
      AuthCallback callback = (AuthCallback)target;
      // getClass here acts only as a null check: a null target throws NullPointerException
      // whatever the type.
      callback.getClass();
      // only the load-error variant changes the listener
      if (this.type == 5) {
         callback.errorState = 1;
      }
   }

   @Override
   public Object create(ComponentLookup lookup) {
      // Types 24 to 28 map to f, e, d, c and a. Every other type, including 5 and 22, falls to b,
      // so an unlisted type still returns an object instead of failing.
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
      // The keyboard view takes only the bottom value of getInsets(2), and the same insets object
      // is returned unchanged.
      return insets;
   }

   @Override
   public Task onSuccess(Object result) {
      return android.support.v4.media.session.b_2.n(null);
   }
}
