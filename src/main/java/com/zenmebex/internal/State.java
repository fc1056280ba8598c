/*
 * Binds the views of the activity_action layout to typed fields, and throws a NullPointerException
 * naming the first child id that cannot be found. inflate inflates the layout and passes the root
 * to bind, which looks up each child by id in a fixed order and builds the binding only after
 * every lookup succeeds. The binding methods also update two shared static step counters, and the
 * error message prefix comes from decodeString. decodeString calls two helper methods that it
 * finds by reflection through ReflectionCache, with names made by buildName, and caches them under
 * integer keys. A static initializer sets the counters, the decode key and the name table before
 * any of this runs.
 */
package com.zenmebex.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenmebex.liveness.sdk.R;
import com.zenmebex.liveness.sdk.widgets.AutoFitTextureView;
import com.zenmebex.liveness.sdk.widgets.FaceFrameView;

import java.lang.reflect.Method;

public final class State implements ViewBinding {
  /**
   * Returned by getRoot through getRootLayout; bind casts the view it is given to RelativeLayout,
   * so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final FaceFrameView frameView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout antiscamLayout;

  @NonNull
  public final TextView logText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LottieAnimationView antiscamAnimation;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final AutoFitTextureView previewTexture;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView antiscamText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final Button viewLogButton;

  private State(@NonNull RelativeLayout rootView, @NonNull TextView centerText,
      @NonNull FaceFrameView frameView, @NonNull ImageButton closeButton,
      @NonNull LinearLayout antiscamLayout, @NonNull TextView logText, @NonNull ImageView logo,
      @NonNull LottieAnimationView antiscamAnimation, @NonNull LottieAnimationView lottieView,
      @NonNull AutoFitTextureView previewTexture, @NonNull PreviewView previewView,
      @NonNull View statusBar, @NonNull RelativeLayout toolbar, @NonNull TextView antiscamText,
      @NonNull TextView titleText, @NonNull TextView versionText, @NonNull Button viewLogButton) {
    this.rootView = rootView;
    this.centerText = centerText;
    this.frameView = frameView;
    this.closeButton = closeButton;
    this.antiscamLayout = antiscamLayout;
    this.logText = logText;
    this.logo = logo;
    this.antiscamAnimation = antiscamAnimation;
    this.lottieView = lottieView;
    this.previewTexture = previewTexture;
    this.previewView = previewView;
    this.statusBar = statusBar;
    this.toolbar = toolbar;
    this.antiscamText = antiscamText;
    this.titleText = titleText;
    this.versionText = versionText;
    this.viewLogButton = viewLogButton;
  }

  /**
   * Returns the root through getRootLayout. The counter arithmetic around that call does not
   * change the value returned. Because both counters are reduced modulo 128, adding 88 to
   * primaryStep keeps its parity.
   */
  @Override
  @NonNull
  public View getRoot() {
    int parityBase = 2 % 2;
    int step = primaryStep + 13;
    secondaryStep = step % 128;
    int stepParity = step % 2;
    RelativeLayout root = getRootLayout();
    int nextStep = secondaryStep + 73;
    primaryStep = nextStep % 128;
    int nextParity = nextStep % 2;
    return root;
  }

  /**
   * Delegates with a null parent. The boolean passed on depends on the parity of secondaryStep +
   * 87, and the primaryStep set here is what the private overload's branch test reads.
   */
  @NonNull
  public static State inflate(@NonNull LayoutInflater inflater) {
    int parityBase = 2 % 2;
    int step = secondaryStep + 87;
    primaryStep = step % 128;
    return inflate(inflater, null, step % 2 != 0);
  }

  /**
   * The parity of primaryStep + 13 picks which attachToRoot value goes to LayoutInflater.inflate.
   * In both branches attachToParent then adds the returned view to parent, and the result always
   * goes through bind.
   */
  @NonNull
  private static State inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    int parityBase = 2 % 2;
    int step = primaryStep + 13;
    secondaryStep = step % 128;
    View root;
    if (step % 2 == 0) {
      root = inflater.inflate(R.layout.activity_action, parent, true);
      if (attachToParent) {
        parent.addView(root);
      }
    } else {
      root = inflater.inflate(R.layout.activity_action, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
    }
    State binding = bind(root);
    int nextStep = secondaryStep + 7;
    primaryStep = nextStep % 128;
    int nextParity = nextStep % 2;
    return binding;
  }

  /**
   * Looks up every child with ViewBindings.findChildViewById on rootView, in the order of the
   * fields, and stops at the first one that is not found.
   */
  @NonNull
  public static State bind(@NonNull View rootView) {
    int parityBase = 2 % 2;
    int step = primaryStep + 109;
    secondaryStep = step % 128;
    int stepParity = step % 2;
    int id;
    // id always holds the id of the current lookup, so after a break it identifies the view that
    // was not found; only a pass through every lookup reaches the constructor call.
    missingId: {
      id = R.id.centerHint;
      TextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        // Updates on the failure paths change only the counters; they do not affect which
        // exception follows.
        int skipStep = secondaryStep + 125;
        primaryStep = skipStep % 128;
        int skipParity = skipStep % 2;
        break missingId;
      }

      id = R.id.frame_view;
      FaceFrameView frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ll_antiscam;
      LinearLayout antiscamLayout = ViewBindings.findChildViewById(rootView, id);
      if (antiscamLayout == null) {
        break missingId;
      }

      id = R.id.logText;
      TextView logText = ViewBindings.findChildViewById(rootView, id);
      if (logText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.lottie_antiscam;
      LottieAnimationView antiscamAnimation = ViewBindings.findChildViewById(rootView, id);
      if (antiscamAnimation == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.preview;
      AutoFitTextureView previewTexture = ViewBindings.findChildViewById(rootView, id);
      if (previewTexture == null) {
        break missingId;
      }

      id = R.id.previewX;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_antiscam;
      TextView antiscamText = ViewBindings.findChildViewById(rootView, id);
      if (antiscamText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        int skipStep = secondaryStep + 91;
        primaryStep = skipStep % 128;
        int skipParity = skipStep % 2;
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.viewLog;
      Button viewLogButton = ViewBindings.findChildViewById(rootView, id);
      if (viewLogButton == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a RelativeLayout.
      return new State((RelativeLayout) rootView, centerText, frameView, closeButton,
          antiscamLayout, logText, logo, antiscamAnimation, lottieView, previewTexture,
          previewView, statusBar, toolbar, antiscamText, titleText, versionText, viewLogButton);
    }
    // Resources.getResourceName returns the full package:type/entry name of the missing id, which
    // becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Color.red(0), makeMeasureSpec(0, 0) and getMode(0) are all 0, so the decoder receives
    // rotation 23, offset 107 and length 31.
    int rotation = Color.red(0) + 23;
    int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 107;
    int length = View.MeasureSpec.getMode(0) + 31;
    Object[] decoded = new Object[1];
    decodeString(true, rotation, "", offset, length, decoded);
    // The decoded prefix is interned and then joined to the resource name.
    String message = ((String) decoded[0]).intern().concat(missingId);
    throw new NullPointerException(message);
  }

  /**
   * Addition table for buildName; when it is null, buildName adds last to the starting value.
   */
  private static byte[] nameBytes = null;
  private static int nameSeed = 0;
  /**
   * Step counters used only by decodeString, kept apart from the binding counters.
   */
  private static int decodePrimaryStep;
  private static int decodeSecondaryStep;
  // Counters driving the opaque branch predicates of the binding methods.
  private static int primaryStep;
  private static int secondaryStep;
  /**
   * Passed as the second int argument to the per-character transform.
   */
  private static int decodeKey;

  /**
   * Returns rootView when primaryStep + 15 is odd; otherwise throw null raises a
   * NullPointerException.
   */
  public RelativeLayout getRootLayout() {
    int parityBase = 2 % 2;
    int step = primaryStep + 15;
    secondaryStep = step % 128;
    if (step % 2 == 0) {
      throw null;
    }
    return rootView;
  }

  // Decodes an encoded string; the per-character transform and the index advance are
  // looked up reflectively and cached.
  private static void decodeString(boolean reverse, int rotation, String encoded, int offset,
      int length, Object[] result) {
    try {
      int parityBase = 2 % 2;
      // A null encoded string leaves source null instead of producing an array.
      char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
      DecodeState state = new DecodeState();
      char[] decoded = new char[length];
      state.index = 0;
      Throwable failure;
      decoding:
      while (true) {
        if (state.index < length) {
          int step = decodePrimaryStep + 67;
          decodeSecondaryStep = step % 128;
          int stepParity = step % 2;
          state.current = source[state.index];
          // Each character is first shifted by offset and then replaced by the result of the
          // reflected transform, which is called with the shifted value and decodeKey.
          decoded[state.index] = (char) (offset + state.current);
          int index = state.index;
          char shifted = decoded[index];
          int key = State.decodeKey;
          char charValue;
          try {
            Object[] args = new Object[2];
            args[1] = key;
            args[0] = (int) shifted;
            // Once stored in ReflectionCache.methods under this key, the Method is reused, so the
            // class load and name building run only when the entry is absent.
            Object cached = ReflectionCache.methods.get(-107631791);
            if (cached == null) {
              // TextUtils.lastIndexOf on an empty string gives -1, ImageFormat.getBitsPerPixel(0)
              // gives -1 and getPackedPositionGroup(0L) gives 0, so these arguments are fixed
              // values.
              Class owner = (Class) ReflectionCache.loadClass(
                  (char) (17013 - TextUtils.lastIndexOf("", '0')),
                  2973 - ImageFormat.getBitsPerPixel(0),
                  41 - ExpandableListView.getPackedPositionGroup(0L));
              byte zero = (byte) 0;
              byte zeroCopy = (byte) zero;
              Object[] nameHolder = new Object[1];
              buildName(zero, zeroCopy, (byte) zeroCopy, nameHolder);
              String name = (String) nameHolder[0];
              Class[] parameterTypes = new Class[2];
              // The transform is looked up as a static method taking two ints, and its result is
              // cast to Character, so it must return a char.
              parameterTypes[1] = parameterTypes[0] = int.class;
              cached = owner.getMethod(name, parameterTypes);
              ReflectionCache.methods.put(-107631791, cached);
            }
            charValue = (Character) ((Method) cached).invoke(null, args);
          } catch (Throwable thrown) {
            // Any failure, including one from the reflective lookup, ends decoding and is rethrown
            // after the loop.
            failure = thrown;
            break;
          }
          decoded[index] = charValue;
          // The second helper receives the DecodeState twice, and nothing else in this loop
          // changes state.index, so the loop depends on it to move to the next character.
          try {
            Object[] args = new Object[2];
            args[1] = state;
            args[0] = state;
            Object cached = ReflectionCache.methods.get(1440967003);
            if (cached == null) {
              // getMaxKeyCode() >> 16, getScrollDefaultDelay() >> 16 and resolveSizeAndState(0, 0,
              // 0) are all 0 here, so the class arguments are fixed.
              Class owner = (Class) ReflectionCache.loadClass(
                  (char) (45839 - (KeyEvent.getMaxKeyCode() >> 16)),
                  (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1106,
                  66 - View.resolveSizeAndState(0, 0, 0));
              byte zero = (byte) 0;
              byte zeroCopy = (byte) zero;
              Object[] nameHolder = new Object[1];
              buildName(zero, zeroCopy, (byte) (zeroCopy + 1), nameHolder);
              cached = owner.getMethod((String) nameHolder[0], Object.class, Object.class);
              ReflectionCache.methods.put(1440967003, cached);
            }
            ((Method) cached).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break;
          }
          int nextStep = decodeSecondaryStep + 115;
          decodePrimaryStep = nextStep % 128;
          int nextParity = nextStep % 2;
          continue;
        }
        // Rotates left by rotation; with length 5 and rotation 2, abcde becomes cdeab. A rotation
        // larger than length makes arraycopy throw.
        if (rotation > 0) {
          int step = decodePrimaryStep + 115;
          decodeSecondaryStep = step % 128;
          int stepParity = step % 2;
          state.shift = rotation;
          char[] copy = new char[length];
          System.arraycopy(decoded, 0, copy, 0, length);
          System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
          System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
        }
        // The parity of decodePrimaryStep + 1 decides whether copying into the reversed array
        // starts at index 0 or 1.
        if (reverse) {
          int step = decodePrimaryStep + 1;
          decodeSecondaryStep = step % 128;
          char[] reversed;
          if (step % 2 == 0) {
            reversed = new char[length];
            state.index = 1;
          } else {
            reversed = new char[length];
            state.index = 0;
          }
          int nextStep = decodeSecondaryStep + 123;
          decodePrimaryStep = nextStep % 128;
          int nextParity = nextStep % 2;
          while (state.index < length) {
            // Each position takes the character mirrored from the end, and the reflected helper
            // again advances state.index.
            reversed[state.index] = decoded[length - state.index - 1];
            try {
              Object[] args = new Object[2];
              args[1] = state;
              args[0] = state;
              Object cached = ReflectionCache.methods.get(1440967003);
              if (cached == null) {
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                // With elapsedRealtimeNanos positive, getDeadChar(0, 0) 0 and getMaxKeyCode() >>
                // 16 0, these arguments match the earlier lookup stored under the same cache key.
                Class owner = (Class) ReflectionCache.loadClass((char) (45840
                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                    KeyEvent.getDeadChar(0, 0) + 1106, (KeyEvent.getMaxKeyCode() >> 16) + 66);
                byte zero = (byte) 0;
                byte zeroCopy = (byte) zero;
                Object[] nameHolder = new Object[1];
                buildName(zero, zeroCopy, (byte) (zeroCopy + 1), nameHolder);
                cached = owner.getMethod((String) nameHolder[0], Object.class, Object.class);
                ReflectionCache.methods.put(1440967003, cached);
              }
              ((Method) cached).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              break decoding;
            }
          }
          decoded = reversed;
        }
        result[0] = new String(decoded);
        return;
      }
      // When the failure is an InvocationTargetException from Method.invoke, the exception thrown
      // by the invoked method is rethrown in place of the wrapper.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      // rethrow lets a checked Throwable escape without a throws clause; its RuntimeException
      // return type exists only so callers can write throw.
      throw rethrow(thrown);
    }
  }

  // Builds a reflective method name from the name table.
  private static void buildName(byte base, byte count, byte start, Object[] result) {
    byte[] table = nameBytes;
    // The name has last + 1 chars: the first is value, and each later one adds the next table
    // byte, starting from table[cursor + 1]. Both callers pass count 0, so last is 0, the name is
    // the single byte value, and the table is never indexed.
    int value = start * 2 + 107;
    int last = count * 3;
    int cursor = 3 - base * 4;
    byte[] chars = new byte[last + 1];
    int position;
    if (table == null) {
      value += last;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      chars[position] = (byte) value;
      cursor++;
      int next = position + 1;
      if (position == last) {
        // String(bytes, 0) uses 0 as the high byte of every char, so each byte maps to a char in
        // 0..255.
        result[0] = new String(chars, 0);
        return;
      }
      value += table[cursor];
      position = next;
    }
  }

  /**
   * Called from the static initializer, so the table is set before buildName can run.
   */
  static void initNameTable() {
    nameBytes = new byte[] {};
    nameSeed = 199;
  }

  /**
   * The unchecked cast to T is erased, so the original Throwable is thrown unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Runs during class initialization, so the name table, counters and decodeKey are set before
    // bind or decodeString first runs.
    initNameTable();
    decodePrimaryStep = 0;
    decodeSecondaryStep = 1;
    primaryStep = 0;
    secondaryStep = 1;
    decodeKey = -135799301;
  }
}
