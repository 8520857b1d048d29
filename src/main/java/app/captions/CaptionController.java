/*
 * Keeps a caption list and a map from list positions to text track indices. On a selection it sets
 * the player's text track override, then announces the change to the web player through a script
 * call. selectCaption updates selectedTrack, and for a non-zero entry also mappedTrack, before
 * evaluating playerInstance.trigger through jsBridge.
 */
package app.captions;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.PlayerModel;
import app.player.PlayerAccess;
import app.player.TrackPlaybackController;

import player.bridge.PlayerBinding;

import androidx.collection.SparseArrayCompat;

public final class CaptionController {
    public PlayerAccess playerControl;
    public final List<Caption> captions;

    public final PlayerModel dispatcher;

    public PlayerBinding jsBridge;

    /**
     * Keys are caption list positions and values are text track indices; positions without an
     * entry resolve to -1.
     */
    public SparseArrayCompat<Integer> trackIndexMap;

    /**
     * Last mapped track from a non-zero selection. It stays -1 until one occurs and is not reset
     * when entry 0 is chosen.
     */
    public int mappedTrack = -1;
    public int selectedTrack = 0;

    public CaptionController(
        @NonNull PlayerModel dispatcher,
        @NonNull PlayerAccess playerControl,
        PlayerBinding jsBridge
    ) {
        this.playerControl = playerControl;
        this.jsBridge = jsBridge;
        this.captions = new ArrayList<>();
        this.trackIndexMap = new SparseArrayCompat<>();
        this.dispatcher = dispatcher;
    }

    public final void selectCaption(int selectionIndex) {
        // Out-of-range indices, and every index while captions is empty, are ignored: no override
        // and no event.
        if (selectionIndex >= 0 && selectionIndex < this.captions.size()) {
            this.selectedTrack = selectionIndex;
            TrackPlaybackController playerService;
            // Entry 0 switches captions off; any other entry maps to a text track.
            boolean isDisabled = this.selectedTrack == 0;
            if (isDisabled) {
                playerService = (TrackPlaybackController) this.playerControl;
                playerService.textSelectionCleared = false;
                playerService.setTrackOverride(2, -1);
            } else {
                // Example: selection 2 with map {2 to 5} overrides type 2 with track 5. An
                // unmapped selection gives -1, the same override as entry 0, yet
                // textSelectionCleared is still set true.
                this.mappedTrack =
                    (this.trackIndexMap.get(selectionIndex, -1)).intValue();
                playerService = (TrackPlaybackController) this.playerControl;
                playerService.setTrackOverride(2, this.mappedTrack);
                TrackPlaybackController accessService =
                    (TrackPlaybackController) this.playerControl;
                accessService.textSelectionCleared = true;
            }
            int index = this.selectedTrack;
            PlayerBinding binding = this.jsBridge;
            // A null jsBridge throws here, after the override has already been applied.
            Objects.requireNonNull(binding);
            String string = "captionsChanged";
            JSONObject paramsJson = new JSONObject();
            try {
                paramsJson.put("track", index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For selection 2 this yields playerInstance.trigger('captionsChanged', {"track":2});
            // a failed put leaves {}.
            String methodCall = String.format(
                "trigger('%s', %s);",
                string,
                paramsJson.toString()
            );
            String template = String.format("playerInstance.%s", methodCall);
            binding.bridge.evaluateScript(template, true, true);
        }
    }
}
