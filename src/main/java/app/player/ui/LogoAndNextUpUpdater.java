/*
 * Another kind-switched Observer that maps one value type onto one target view per kind. Kind 0
 * pushes a new quality level into a PlaybackPresenter and then hides it. Kinds 1, 3 and 4 combine
 * the observed flag with a flag held by the view's model to choose VISIBLE or GONE. Kind 2 loads,
 * sizes and pins the logo of a LogoView when it is enabled, and the default sets the max of a
 * VastAdsView's k from a Double. The target must be of the type its kind expects, or the cast
 * fails on the first change.
 */
package app.player.ui;

import android.util.TypedValue;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.media3.exoplayer.analytics.PairRunnable;

import adConfig.AdConfig2;
import app.image.ImageHelper;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.ui.views.CaptionsSubmenuView;
import com.jwplayer.ui.views.LogoView;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaybackRatesSubmenuView;
import com.jwplayer.ui.views.VastAdsView;

public final class LogoAndNextUpUpdater implements Observer {

    public final Object target;
    public final int kind;

    public LogoAndNextUpUpdater(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean visible;
        switch (kind) {
            case 0:
                PlaybackPresenter presenter = (PlaybackPresenter) target;
                QualityLevel quality = (QualityLevel) obj;
                presenter.qualityData.setValue(quality);
                presenter.isPlayingData.setValue(true);
                // A new quality level always ends with updateVisibility(false), even though
                // isPlayingData was just set to true.
                presenter.updateVisibility(false);
                break;
            case 1:
                Boolean showFullscreen = (Boolean) obj;
                CaptionsSubmenuView submenuView = (CaptionsSubmenuView) target;

                // A null flag leaves visible false, so this kind hides the submenu on null,
                // whereas CaptionsLayoutUpdater's kind 1 treats null as show.
                visible = false;

                if (showFullscreen != null) {
                    int unusedCaptions = CaptionsSubmenuView.g;
                    submenuView.getClass();
                    visible = showFullscreen;
                }

                Boolean subtitles = submenuView.d.controlsVisibility.getValue();
                // A missing controlsVisibility counts as true. Example: flag true and
                // controlsVisibility null give 0 (VISIBLE); flag false gives 8 (GONE). The else
                // branch runs only when both are true, so it always yields 0.
                boolean showSubtitles = subtitles != null ? subtitles.booleanValue() : true;

                if (!(showSubtitles && visible)) {

                    submenuView.setVisibility(8);
                } else {
                    int castSubtitles = !showSubtitles ? 8 : 0;

                    submenuView.setVisibility(castSubtitles);
                }
                break;
            case 2:
                Boolean isEnabled = (Boolean) obj;
                LogoView logoView = (LogoView) target;

                // adConfig is read before the enabled check; when isEnabled is true it must be
                // non-null, or reading key, priority and label throws.
                AdConfig2 adConfig = logoView.s.adConfig;

                boolean castObject = isEnabled;

                ImageView logo = logoView.r;
                if (castObject) {

                    ImageHelper imageHelper = logoView.u;
                    String logoKey = adConfig.key;
                    imageHelper.getClass();

                    logo.post(new PairRunnable(22, logoKey, logo));
                    Integer logoMaxHeight = adConfig.priority;
                    // priority is the margin in dp, defaulting to 8 when null; applyDimension with
                    // unit 1 (COMPLEX_UNIT_DIP) converts it to pixels, so 8 dp at density 2.0
                    // becomes 16 px.
                    int marginDp = logoMaxHeight != null ? logoMaxHeight.intValue() : 8;

                    int verticalMargin = (int) TypedValue.applyDimension(1, marginDp, logoView.getContext().getResources().getDisplayMetrics());

                    ConstraintLayout.LayoutParams logoParams = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
                    logoParams.setMargins(verticalMargin, verticalMargin, verticalMargin, verticalMargin);
                    // Setting the four parent anchors to -1 (UNSET) drops the previous corner
                    // before the ConstraintSet below pins a new one; the same margin is used on
                    // all four sides.
                    logoParams.topToTop = -1;
                    logoParams.bottomToBottom = -1;
                    logoParams.rightToRight = -1;
                    logoParams.leftToLeft = -1;
                    logo.setLayoutParams(logoParams);

                    ConstraintSet constraints = new ConstraintSet();
                    constraints.clone(logoView);

                    String logoVerticalMargin = adConfig.label;

                    // A null label falls back to topLeft. Any unmatched string pins top and right;
                    // sides are ConstraintSet 1 LEFT, 2 RIGHT, 3 TOP, 4 BOTTOM, and 0 is the
                    // parent id.
                    String layoutParams = logoVerticalMargin != null ? logoVerticalMargin : "topLeft";

                    switch (layoutParams) {
                        case "bottomLeft":
                            constraints.connect(logo.getId(), 1, 0, 1);
                            constraints.connect(logo.getId(), 4, 0, 4);
                            break;
                        case "topLeft":
                            constraints.connect(logo.getId(), 3, 0, 3);
                            constraints.connect(logo.getId(), 1, 0, 1);
                            break;
                        case "bottomRight":
                            constraints.connect(logo.getId(), 4, 0, 4);
                            constraints.connect(logo.getId(), 2, 0, 2);
                            break;

                        default:
                            constraints.connect(logo.getId(), 3, 0, 3);
                            constraints.connect(logo.getId(), 2, 0, 2);
                            break;
                    }

                    constraints.applyTo(logoView);
                }

                // This runs for both values, so disabling only hides the logo and keeps its last
                // layout; a null isEnabled has already thrown on the earlier unboxing.
                int visibility2 = !isEnabled.booleanValue() ? 8 : 0;
                logo.setVisibility(visibility2);
                break;
            case 3:
                Boolean visibility = (Boolean) obj;
                NextUpView nextUpView = (NextUpView) target;

                Boolean metadataCurrentState = nextUpView.g.visibility.getValue();
                boolean isMetadataShowing = metadataCurrentState != null ? metadataCurrentState.booleanValue() : false;

                // A null flag counts as show; the next-up view is then visible only when its
                // model's visibility is true, and a null visibility counts as false.
                if (visibility != null ? visibility.booleanValue() : true) {
                    int nextUpVisibility = isMetadataShowing ? 0 : 8;
                    nextUpView.setVisibility(nextUpVisibility);
                } else {
                    nextUpView.setVisibility(8);
                }
                break;
            case 4:
                Boolean visibility4 = (Boolean) obj;
                PlaybackRatesSubmenuView playbackRatesSubmenuView = (PlaybackRatesSubmenuView) target;

                Boolean metadata = playbackRatesSubmenuView.e.visibility.getValue();
                boolean showMetadata = metadata != null ? metadata.booleanValue() : false;

                // Same rule as kind 3, applied to the playback-rates submenu.
                if (visibility4 != null ? visibility4.booleanValue() : true) {
                    int ratesVisibility = showMetadata ? 0 : 8;
                    playbackRatesSubmenuView.setVisibility(ratesVisibility);
                } else {
                    playbackRatesSubmenuView.setVisibility(8);
                }
                break;
            default:
                Double progressRate = (Double) obj;
                ((VastAdsView) target).k.setMax(progressRate.intValue());
                break;
        }
    }
}
