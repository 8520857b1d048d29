/*
 * Gathers five ViewProperty constants, keyed by Android view class, into one place. Each constant
 * points at a field defined in another class rather than creating its own.
 */
package app.nativead.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.impl.hu_2;
import com.applovin.impl.ns_2;
import com.applovin.impl.pu_2;
import com.applovin.impl.sdk.nativeAd.c_2;

import banner.BannerPriceEntries;

/** Shared view properties by view type. */
public class NativeAdViewBindings {
  public static final ViewProperty<ImageView> IMAGE_VIEW = ns_2.n;

  public static final ViewProperty<TextView> TEXT_VIEW = pu_2.r;

  public static final ViewProperty<Button> BUTTON = c_2.n;

  /**
   * Shares the Button type with BUTTON but comes from a different source field.
   */
  public static final ViewProperty<Button> SECONDARY_BUTTON = BannerPriceEntries.BUTTON_PROPERTY;

  public static final ViewProperty<ImageButton> IMAGE_BUTTON = hu_2.r;
}
