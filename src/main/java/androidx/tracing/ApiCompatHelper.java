/*
 * Wraps single platform and library calls in static methods: each one either constructs a
 * framework object or forwards its arguments unchanged to one method on the view it is given. The
 * class holds no fields, adds no checks, and no method depends on another being called first.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.loader.ResourcesLoader;
import android.util.AttributeSet;
import android.view.inspector.InspectionCompanion;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;

import dalvik.system.DelegateLastClassLoader;

public final class ApiCompatHelper {

  /**
   * DelegateLastClassLoader looks up classes in dexPath before asking the parent loader, which
   * reverses the usual parent-first order.
   */
  public static DelegateLastClassLoader createDelegateLastClassLoader(
      String dexPath, ClassLoader parent) {
    return new DelegateLastClassLoader(dexPath, parent);
  }

  public static ResourcesLoader createResourcesLoader() {
    return new ResourcesLoader();
  }

  public static InspectionCompanion.UninitializedPropertyMapException createUninitializedPropertyMapException() {
    return new InspectionCompanion.UninitializedPropertyMapException();
  }

  /**
   * The body is empty, so a call has no effect.
   */
  public static void doNothing() {}

  public static void doNothingElse() {}

  /**
   * All six arguments go straight to the View method saveAttributeDataForStyleable. The view is
   * not null-checked, so a null viewPager2 throws NullPointerException.
   */
  public static void saveViewPagerAttributeData(
      ViewPager2 viewPager2,
      Context context,
      int[] styleable,
      AttributeSet attrs,
      TypedArray t,
      int defStyleAttr,
      int defStyleRes) {
    viewPager2.saveAttributeDataForStyleable(context, styleable, attrs, t, defStyleAttr, defStyleRes);
  }

  /**
   * Forwards to RecyclerView in the same way as the ViewPager2 variant above, with the same null
   * behaviour.
   */
  public static void saveRecyclerViewAttributeData(
      RecyclerView recyclerView,
      Context context,
      int[] styleable,
      AttributeSet attrs,
      TypedArray t,
      int defStyleAttr,
      int defStyleRes) {
    recyclerView.saveAttributeDataForStyleable(context, styleable, attrs, t, defStyleAttr, defStyleRes);
  }

  public static void setNavigationBarItemViewDefaultFocusHighlightEnabled(NavigationBarItemView view, boolean defaultFocusHighlightEnabled) {
    view.setDefaultFocusHighlightEnabled(defaultFocusHighlightEnabled);
  }

  public static void setAppBarLayoutKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean isClusterAsBoolean) {
    appBarLayout.setKeyboardNavigationCluster(isClusterAsBoolean);
  }

  /**
   * The color is a packed ARGB int and is passed to the view unchanged.
   */
  public static void setBottomAppBarOutlineAmbientShadowColor(BottomAppBar view, int color) {
    view.setOutlineAmbientShadowColor(color);
  }

  public static void setBottomAppBarOutlineSpotShadowColor(BottomAppBar view, int color) {
    view.setOutlineSpotShadowColor(color);
  }

  /**
   * Each offset extends the view's handwriting area outward from the matching edge, in pixels.
   */
  public static void setSearchBarHandwritingBoundsOffsets(
      SearchBar searchBar,
      float left,
      float top,
      float right,
      float bottom) {
    searchBar.setHandwritingBoundsOffsets(left, top, right, bottom);
  }

  /**
   * The runnable is stored on the search bar as its handwriting delegator callback.
   */
  public static void setSearchBarHandwritingDelegatorCallback(
      SearchBar searchBar, Runnable delegatorCallback) {
    searchBar.setHandwritingDelegatorCallback(delegatorCallback);
  }
}
