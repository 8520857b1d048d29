/*
 * Loads a promo bitmap off the UI thread. On the activity's UI thread it then shows the bitmap in
 * the target view, or falls back to the bundled image when loading yields nothing. For the primary
 * image (show false) it also scales panoramic pictures, requests the secondary image, styles and
 * pulses the action button, schedules a width update and starts motion sensors. For the secondary
 * image (show true) it only displays the bitmap. The result passes through the owner's one-element
 * bitmapHolder, which every load of that owner shares.
 */
package app.torvoro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixtenix.talkingtomtimerush.R;

import java.util.Objects;

import app.init.LoggerHolder;
import imageloading.ImageLoader;
import news.ButtonStyle;
import promo.image.PromoImageHandler;

public class BitmapLoadTask implements Runnable {
    public final TorvoRoView owner;
    public final PromoImageHandler item;
    /**
     * Mirrors the setSize argument of TorvoRoView.showImage: false for the main image, true for
     * the secondary one.
     */
    public final boolean show;
    public final ImageView target;


    public BitmapLoadTask(TorvoRoView owner, PromoImageHandler item, boolean show, ImageView view) {
        this.owner = owner;
        this.item = item;
        this.show = show;
        target = view;
    }

    @Override
    public void run() {
        try {
            // Runs on the network executor. Any failure, including a decode error, leaves the
            // holder null, so the UI step below shows the fallback.
            owner.bitmapHolder[0] = ImageLoader.load(item.data);
            // prepareToDraw is only called on API 24 and up, so the bitmap can be prepared for
            // drawing before it is first shown.
            if (owner.bitmapHolder[0] != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                owner.bitmapHolder[0].prepareToDraw();
            }
        } catch (Throwable t) {
            Objects.requireNonNull(LoggerHolder.getLogger());
            owner.bitmapHolder[0] = null;
        }
        // Without an activity there is no UI thread to post to, so the loaded bitmap is never
        // shown.
        if (owner.activity != null) {
            owner.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (owner.bitmapHolder[0] != null) {
                        if (!show && owner.panoramic) {
                            ImageView view = target;
                            Bitmap bitmap = owner.bitmapHolder[0];
                            // startSensors checks this tag before it will register for motion
                            // events.
                            view.setTag("panoramic");
                            // Lets the image view draw past the container's bounds when the sensor
                            // code shifts it sideways.
                            owner.container.setClipChildren(false);
                            int height = view.getHeight();
                            int width = view.getWidth();
                            // Scales the bitmap to the view's height, keeping its aspect ratio,
                            // and makes maxOffset half the overhang. Example: a 1080x1920 view and
                            // a 3000x2000 bitmap give ratio 1.5, a new width of 2880 and maxOffset
                            // (2880-1080)/2 = 900.
                            float ratio = bitmap.getWidth() / (float) bitmap.getHeight();
                            int newWidth = (int) (height * ratio);
                            owner.maxOffset = Math.abs(newWidth - width) / 2f;
                            // If scaling throws, showBitmap is skipped for this view.
                            try {
                                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, height, true);
                                owner.showBitmap(view, bitmap);
                            } catch (Throwable t) {
                                Objects.requireNonNull(LoggerHolder.getLogger());
                            }
                        } else {
                            owner.showBitmap(target, owner.bitmapHolder[0]);
                        }

                        if (!show) {
                            // The secondary image is requested only after the primary one is on
                            // screen; its load runs this task again with show true.
                            if (owner.slot.secondaryImage != null) {
                                owner.showWhenReady(owner.secondaryImage, owner.slot.secondaryImage, true);
                            }
                            // Panoramic pages get no styled button.
                            if (!owner.panoramic) {
                                // Rose magenta is the default. ROSE_MAGENTA therefore needs no
                                // assignments, and MAGENTA changes only the style, keeping the
                                // rose magenta text color.
                                int id = R.style.RoseButton;
                                int color = R.color.button_text_style_rose_magenta;
                                switch (owner.slot.data.buttonStyle) {
                                    case YELLOW:
                                        id = R.style.YellowButton;
                                        color = R.color.button_text_style_yellow;
                                        break;
                                    case GOLD:
                                        id = R.style.GoldButton;
                                        color = R.color.button_text_style_gold;
                                        break;
                                    case LIME:
                                        id = R.style.LimeButton;
                                        color = R.color.button_text_style_lime;
                                        break;
                                    case GRASS:
                                        id = R.style.GrassButton;
                                        color = R.color.button_text_style_grass;
                                        break;
                                    case CYAN:
                                        id = R.style.CyanButton;
                                        color = R.color.button_text_style_cyan;
                                        break;
                                    case AZURE:
                                        id = R.style.AzureButton;
                                        color = R.color.white;
                                        break;
                                    case COBALT:
                                        id = R.style.CobaltButton;
                                        color = R.color.button_text_style_cobalt;
                                        break;
                                    case ORANGE:
                                        id = R.style.OrangeButton;
                                        color = R.color.button_text_style_orange;
                                        break;
                                    case ROSE_MAGENTA:

                                        break;
                                    case MAGENTA:
                                        id = R.style.MagentaButton;
                                        break;
                                    case PURPLE:
                                        id = R.style.PurpleButton;
                                        color = R.color.white;
                                        break;
                                    case LAVENDER:
                                        id = R.style.LavenderButton;
                                        color = R.color.button_text_style_lavender;
                                        break;
                                    case GRAY:
                                        id = R.style.GrayButton;
                                        color = R.color.button_text_style_gray;
                                        break;
                                    case BLACK:
                                        id = R.style.BlackButton;
                                        color = R.color.button_text_style_black;
                                        break;
                                    case RED:
                                        id = R.style.RedButton;
                                        color = R.color.white;
                                        break;
                                    case BURGUNDY:
                                        id = R.style.BurgundyButton;
                                        color = R.color.white;
                                        break;
                                    case LIGHT_PURPLE:
                                        id = R.style.LightPurpleButton;
                                        color = R.color.white;
                                        break;
                                    case NO_BUTTON:
                                        color = R.color.button_text_style_nobutton;
                                        // -1 marks the absence of a theme and makes the branch
                                        // below clear the button background instead of styling it.
                                        id = -1;
                                        break;
                                }

                                String text = owner.slot.data.buttonText;
                                ContextThemeWrapper themedContext = new ContextThemeWrapper(owner.activity, id);
                                Drawable themedDrawable = null;
                                // The button is themed only when there is a real style and
                                // non-empty text. Its drawable is built from the one
                                // button_default resource under the chosen theme, so a single
                                // resource yields every color.
                                if (id != -1 && text != null && !text.isEmpty()) {
                                    owner.actionButton.setText(text);
                                    if (owner.activity != null) {
                                        owner.actionButton.setTextColor(ContextCompat.getColor(owner.activity, color));
                                        themedDrawable = ResourcesCompat.getDrawable(owner.activity.getResources(), R.drawable.button_default, themedContext.getTheme());
                                        owner.actionButton.setBackground(themedDrawable);
                                    }
                                } else {
                                    owner.actionButton.setBackground(null);
                                }
                                // The button shows unless the style is NO_BUTTON. It stays
                                // invisible while slot.image data is ready, which is the case
                                // where setupVideo shows the video; pauseVideo can make it visible
                                // again.
                                if (owner.slot.data.buttonStyle != ButtonStyle.NO_BUTTON)
                                    owner.actionButton.setVisibility(View.VISIBLE);
                                if (owner.slot.image != null && owner.slot.image.isDataReady())
                                    owner.actionButton.setVisibility(View.INVISIBLE);

                                // Scales the button and its bottom margin by the same factor; a
                                // factor of 0.8 turns a 50 px margin into 40 px.
                                if (owner.scaleFactor != 1.0f) {
                                    owner.actionButton.setScaleX(owner.scaleFactor);
                                    owner.actionButton.setScaleY(owner.scaleFactor);

                                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) owner.actionButton.getLayoutParams();
                                    lp.bottomMargin = (int) (lp.bottomMargin * owner.scaleFactor);
                                    owner.actionButton.setLayoutParams(lp);
                                }

                                // The pulse starts from the scale just applied, so a button at 0.8
                                // pulses between 0.8 and 0.92.
                                final View actionView = owner.actionButton;
                                float startScaleX = actionView.getScaleX();
                                float startScaleY = actionView.getScaleY();
                                float scaleFactor = 1.15f;
                                //press and scale from current btn size
                                AnimatorSet scaleCycle = new AnimatorSet();
                                ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(actionView, "scaleX", startScaleX, startScaleX * scaleFactor, startScaleX);
                                // Each axis goes from the start scale to 1.15 times that and back
                                // over 1500 ms and repeats forever; both axes play together after
                                // a 400 ms delay.
                                scaleUpX.setRepeatCount(ObjectAnimator.INFINITE);
                                scaleUpX.setDuration(1500);

                                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(actionView, "scaleY", startScaleY, startScaleY * scaleFactor, startScaleY);
                                scaleUpY.setRepeatCount(ObjectAnimator.INFINITE);
                                scaleUpY.setDuration(1500);

                                scaleCycle.playTogether(scaleUpX, scaleUpY);
                                scaleCycle.setStartDelay(400);

                                // The listener restarts the pulse on every attach and cancels it
                                // on detach. A view that is already attached gets no attach
                                // callback, so the pulse is started directly here.
                                actionView.addOnAttachStateChangeListener(new AnimatorAttachListener(scaleCycle));
                                if (actionView.isAttachedToWindow()){
                                    scaleCycle.start();
                                }
                            }
                        }

                        // Posted rather than run inline, so the image width is read in a later
                        // main-thread message, after this one returns.
                        if (!show && owner.needsScaling) {
                            android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
                            mainHandler.post(new WidthUpdateTask(owner, owner));
                        }
                        // Sensors start only for the primary image, once any panoramic tag and
                        // maxOffset above are in place.
                        if (!show)
                            owner.startSensors();
                    } else {
                        // A null holder means loading failed or returned nothing; what the
                        // fallback does depends on show.
                        owner.showFallbackImage(target, show);
                    }
                }
            });
        }
    }
}
