/*
 * One LiveData Observer whose behaviour is fixed by kind at construction; target is cast to the
 * type that kind expects on every change. Kind 0 refreshes a PlaybackPresenter's menu items and
 * ignores the value. Kind 1 shows or hides a CaptionsSubmenuView from the new flag and the view's
 * stored visibility. Kind 2 rearranges a MenuView's audio and captions columns for fullscreen or
 * not, and any other kind sets text on a VastAdsView. A target of the wrong type for its kind
 * fails with ClassCastException at the first change.
 */
package app.player.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.CaptionsSubmenuView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.VastAdsView;
import com.ixtenix.talkingtomtimerush.R;

public final class CaptionsLayoutUpdater implements Observer {

    /**
     * Left untyped on purpose of sharing one class; each branch casts it, so the caller must pair
     * target with the matching kind.
     */
    public final Object target;
    /**
     * Picks the branch in onChanged; any value other than 0, 1 or 2 runs the default branch.
     */
    public final int kind;

    public CaptionsLayoutUpdater(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        int captionsResult;
        Boolean captionsFlag;
        ConstraintSet constraintSetCompat0;
        boolean fullscreen;
        switch (kind) {
            case 0:
                ((PlaybackPresenter) target).updateMenuItems();
                break;
            case 1:
                captionsFlag = (Boolean) obj;
                CaptionsSubmenuView captionsSubmenuView = (CaptionsSubmenuView) target;

                Boolean captionsState = captionsSubmenuView.d.visibility.getValue();
                boolean hasCaptionsState = captionsState != null ? captionsState.booleanValue() : false;

                // A null flag counts as true. The submenu is visible only if the stored visibility is
                // also true, where null counts as false.
                boolean shouldShow = captionsFlag != null ? captionsFlag.booleanValue() : true;

                if (shouldShow) {
                    // Worked case: flag true and stored visibility null give hasCaptionsState
                    // false, so 8 (View.GONE); a stored true gives 0 (View.VISIBLE).
                    captionsResult = !hasCaptionsState ? 8 : 0;
                    captionsSubmenuView.setVisibility(captionsResult);
                } else {
                    captionsResult = 8;
                    captionsSubmenuView.setVisibility(captionsResult);
                }
                break;
            case 2:
                // Unboxing here throws NullPointerException on a null value, unlike kind 1, which
                // tolerates null.
                boolean captionsBool = (boolean) obj;
                MenuView menuView = (MenuView) target;
                ConstraintLayout audioCaptionContainer = (ConstraintLayout) menuView.findViewById(R.id.submenu_audio_captions_fullscreen);
                constraintSetCompat0 = new ConstraintSet();
                // Cloning copies the container's current constraints so that only the edges set
                // below change; side numbers are ConstraintSet constants (3 TOP, 4 BOTTOM, 6
                // START, 7 END).
                constraintSetCompat0.clone(audioCaptionContainer);


                fullscreen = captionsBool;
                // Fullscreen puts the two blocks side by side: audio starts at the menu's start
                // edge, captions at the guideline's end, and each list is 50% wide with zero
                // horizontal bias, so it hugs its start edge.
                if (fullscreen) {
                    //Menu audio
                    constraintSetCompat0.connect(R.id.menu_submenu_audio_text, 6, R.id.submenu_audio_captions_fullscreen, 6, 0);
                    constraintSetCompat0.connect(R.id.menu_submenu_audio_text, 3, menuView.getId(), 3, 0);
                    //Audiotracks
                    constraintSetCompat0.connect(R.id.submenu_audiotracks_view, 6, menuView.getId(), 6, 0);
                    constraintSetCompat0.connect(R.id.submenu_audiotracks_view, 3, R.id.menu_submenu_audio_text, 4, 0);
                    //Captions
                    constraintSetCompat0.connect(R.id.menu_submenu_caption_text, 6, R.id.submenu_audio_captions_fullscreen_guideline, 7, 0);
                    // Here the caption text is anchored to the menu itself, like the audio text.
                    constraintSetCompat0.connect(R.id.menu_submenu_caption_text, 3, menuView.getId(), 3, 0);

                    constraintSetCompat0.connect(R.id.submenu_captions_view, 6, R.id.submenu_audio_captions_fullscreen_guideline, 7, 0);
                    constraintSetCompat0.connect(R.id.submenu_captions_view, 3, R.id.menu_submenu_caption_text, 4, 0);
                    //Column widths
                    constraintSetCompat0.getParameters(R.id.submenu_captions_view).layout.widthPercent = 0.5f;
                    constraintSetCompat0.getParameters(R.id.submenu_captions_view).layout.horizontalBias = 0.0f;
                    constraintSetCompat0.getParameters(R.id.submenu_audiotracks_view).layout.widthPercent = 0.5f;
                    constraintSetCompat0.getParameters(R.id.submenu_audiotracks_view).layout.horizontalBias = 0.0f;
                } else {
                    //Menu audio
                    constraintSetCompat0.connect(R.id.menu_submenu_audio_text, 6, R.id.submenu_audio_captions_fullscreen, 6, 0);
                    constraintSetCompat0.connect(R.id.menu_submenu_audio_text, 3, menuView.getId(), 3, 0);
                    //Audiotracks
                    constraintSetCompat0.connect(R.id.submenu_audiotracks_view, 6, menuView.getId(), 6, 0);
                    // Otherwise the blocks stack: the audio list spans the menu from start to end,
                    // and both lists take full width (1.0).
                    constraintSetCompat0.connect(R.id.submenu_audiotracks_view, 7, menuView.getId(), 7, 0);
                    constraintSetCompat0.connect(R.id.submenu_audiotracks_view, 3, R.id.menu_submenu_audio_text, 4, 0);
                    //Captions
                    constraintSetCompat0.connect(R.id.menu_submenu_caption_text, 6, R.id.submenu_audio_captions_fullscreen, 6, 0);
                    // Anchoring the caption text to the bottom of the audio list is what places
                    // the captions block under the audio block in this mode.
                    constraintSetCompat0.connect(R.id.menu_submenu_caption_text, 3, R.id.submenu_audiotracks_view, 4, 0);

                    constraintSetCompat0.connect(R.id.submenu_captions_view, 6, menuView.getId(), 6, 0);
                    constraintSetCompat0.connect(R.id.submenu_captions_view, 7, menuView.getId(), 7, 0);
                    constraintSetCompat0.connect(R.id.submenu_captions_view, 3, R.id.menu_submenu_caption_text, 4, 0);
                    //Column widths
                    constraintSetCompat0.getParameters(R.id.submenu_captions_view).layout.widthPercent = 1.0f;
                    constraintSetCompat0.getParameters(R.id.submenu_audiotracks_view).layout.widthPercent = 1.0f;

                }

                // Every connect(...) and getParameters(...) change above reaches the container only through this
                // call.
                constraintSetCompat0.applyTo(audioCaptionContainer);
                menuView.b(false);
                break;
            default:
                // Default branch: the value is cast to String and passed unchanged to h.setText,
                // including null.
                String text = (String) obj;
                VastAdsView vastAdsView = (VastAdsView) target;

                vastAdsView.h.setText(text);
                break;
        }
    }
}
