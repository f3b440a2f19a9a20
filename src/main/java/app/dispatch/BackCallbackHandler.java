/*
 * Holds an enabled flag, a callback list and an owner tagged by mode, and on a cancelled back
 * gesture acts only when mode is 1. The constructors fix mode and owner: a host activity keeps the
 * given mode, a keyboard sheet gives mode 0, and a fragment manager gives mode 1 with the handler
 * starting disabled.
 */
package app.dispatch;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import host.HostActivity;

import app.opus.launcher.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackCallbackHandler {
  public boolean enabled;
  public final CopyOnWriteArrayList callbacks;
  public kotlin.jvm.functions.Function0 callback;
  public int mode;
  public Object owner;

  public BackCallbackHandler(boolean b) {
    this.enabled = b;
    this.callbacks = new CopyOnWriteArrayList();
  }

  public BackCallbackHandler(HostActivity host, int mode) {
    this(true);
    this.mode = mode;
    this.owner = host;
  }

  public BackCallbackHandler(KeyboardSheet sheet, boolean b) {
    this(b);
    this.mode = 0;
    this.owner = sheet;
  }

  public BackCallbackHandler(FragmentManager fragmentManager) {
    this(false);
    this.mode = 1;
    this.owner = fragmentManager;
  }

  public void handleBackCancelled() {
    switch (mode) {
      default: {
        return;
      }
      case 1: {
        // owner is cast to P_2, so mode 1 is only valid with the FragmentManager constructor; with
        // h null, only the logging happens.
        P_2 fragmentManager = (P_2) owner;
        if (FragmentManager.isLoggingEnabled(3)) {
          Log.d("FragmentManager", "handleOnBackCancelled. PREDICTIVE_BACK = " + true + " fragment manager " + fragmentManager);
        }
        if (FragmentManager.isLoggingEnabled(3)) {
          Log.d("FragmentManager", "cancelBackStackTransition for transition " + fragmentManager.h);
        }
        a_2 backStackRecord = fragmentManager.h;
        if (backStackRecord != null) {
          // TaskRunner(24, fragmentManager) is appended to h.q, which is created on first use,
          // between the h.e() and h.f() calls.
          backStackRecord.s = false;
          backStackRecord.e();
          a_2 backStackRecord2 = fragmentManager.h;
          TaskRunner task = new TaskRunner(24, fragmentManager);
          if (backStackRecord2.q == null) {
            backStackRecord2.q = new ArrayList();
          }
          backStackRecord2.q.add(task);
          fragmentManager.h.f();
          // i is true only across A(true) and F(); h is nulled last, so a repeated cancel finds
          // nothing and returns.
          fragmentManager.i = true;
          fragmentManager.A(true);
          fragmentManager.F();
          fragmentManager.i = false;
          fragmentManager.h = null;
          return;
        }
        return;
      }
    }
  }

  public final void reset() {
  }
}
