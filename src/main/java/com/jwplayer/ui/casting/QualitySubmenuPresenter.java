/*
 * Keeps the quality menu in step with player events. attach registers for levels, levels-changed,
 * visual-quality and playlist-item events and resets the label and icon; detach unregisters and
 * clears the list and selection; destroy drops the collaborators. onLevels rebuilds the list and
 * tries to keep the earlier selection when the new levels differ, matching by label, then
 * resolution text, then bitrate text, then numeric bitrate. It calls
 * qualityController.setCurrentQuality when the matched level's track index changed. onItemSelected
 * closes the menu and stores the chosen position, and onVisualQuality builds the label shown for
 * automatic mode.
 */
package com.jwplayer.ui.casting;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.context.ContextHolder;
import app.context.PlayerModel;
import app.events.ControlsEventDispatcher;
import app.events.PlaylistEventDispatcher;
import app.events.QualityEventDispatcher;
import com.jwplayer.ima.R;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.LevelsChangedEvent;
import com.jwplayer.pub.api.events.LevelsEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.VisualQualityEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.ui.viewmodels.QualityLevelMenuViewModel;
import com.jwplayer.ui.UiHost;
import com.jwplayer.webview.PrefsStore;
import eventtypes.PlaylistEvent2;
import eventtypes.QualityEvent;
import o1.u_2;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QualitySubmenuPresenter extends ItemListPresenter
        implements VideoPlayerEvents.OnLevelsChangedListener,
                   VideoPlayerEvents.OnLevelsListener,
                   VideoPlayerEvents.OnPlaylistItemListener,
                   VideoPlayerEvents.OnVisualQualityListener,
                   QualityLevelMenuViewModel
{
    private PlayerModel contextProvider;
    private QualityEventDispatcher eventBus3;
    private PlaylistEventDispatcher playlistEvents;
    private u_2<String> visualQualityLabel;
    /**
     * Holds "Auto" until attach replaces it with the jwplayer_auto string resource;
     * onVisualQuality uses it both as the plain label and as the prefix.
     */
    public String autoLabel = "Auto";
    private PrefsStore qualityController;

    /**
     * Finds a run of digits followed by p, ignoring case; for example, "720p" is taken from "HD
     * 720p". Only the first match in a label is compared.
     */
    private static final Pattern RESOLUTION_PATTERN = Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
    /**
     * Matches digits, an optional single space, then kbps, so it finds both "1200 kbps" and
     * "800Kbps". The comparison ignores case but not the space, so "800kbps" and "800 kbps" do not
     * match each other.
     */
    private static final Pattern BITRATE_PATTERN = Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);


    public QualitySubmenuPresenter(@NonNull PlayerModel contextProvider,
                                   @NonNull QualityEventDispatcher eventBus3,
                                   @NonNull PlaylistEventDispatcher playlistEvents,
                                   @NonNull ControlsEventDispatcher controlsEvents,
                                   @NonNull UiHost uiHost,
                                   PrefsStore qualityController)
    {
        super(controlsEvents, UiGroup.SETTINGS_QUALITY_SUBMENU, uiHost);
        this.contextProvider = contextProvider;
        this.eventBus3 = eventBus3;
        this.playlistEvents = playlistEvents;
        this.qualityController = qualityController;
        this.visualQualityLabel = new u_2<String>();
    }

    /**
     * True only when items.d() is non-null and holds two or more levels. Every event handler that
     * updates the icon uses this test.
     */
    private boolean hasMultipleLevels()
    {
        return this.items.d() != null && ((List<QualityLevel>) this.items.d()).size() > 1;
    }

    /**
     * Bridges the generic selection callback to the typed one, so the value must be a
     * QualityLevel.
     */
    @Override
    public final void onItemSelected2(Object object)
    {
        this.onItemSelected((QualityLevel) object);
    }

    @Override
    public final void detach()
    {
        super.detach();
        // The listeners are removed under the same keys attach added them with.
        this.eventBus3.removeListener(QualityEvent.LEVELS, this);
        this.eventBus3.removeListener(QualityEvent.LEVELS_CHANGED, this);
        this.eventBus3.removeListener(QualityEvent.VISUAL_QUALITY, this);
        this.playlistEvents.removeListener(PlaylistEvent2.PLAYLIST_ITEM, this);
        this.items.m(null);
        this.selectedItem.m(null);
    }

    @Override
    public final void destroy()
    {
        super.destroy();
        this.eventBus3 = null;
        this.playlistEvents = null;
        this.contextProvider = null;
        this.qualityController = null;
    }

    @Override
    @NonNull
    public final LiveData<String> getVisualQualityLabel()
    {
        return this.visualQualityLabel;
    }

    @Override
    public final LiveData<Boolean> isMenuIconVisible()
    {
        return this.iconVisible;
    }

    @Override
    public final void onItemSelected(QualityLevel qualityLevel)
    {
        // The super call closes the menu first. indexOf relies on QualityLevel equality, so a
        // level not in items.d() yields -1 and qualityController is not called. This method
        // expects items.d() to hold the list.
        super.onItemSelected2(qualityLevel);
        int i = ((List<QualityLevel>) this.items.d()).indexOf(qualityLevel);
        if (i >= 0 && i < ((List<QualityLevel>)this.items.d()).size())
        {
            this.qualityController.setCurrentQuality(i);
        }
    }

    @Override
    public final void onLevels(LevelsEvent levelsEvent)
    {
        // The event's index is used unless an earlier selection is found again in the new list;
        // with no earlier selection it is used as is.
        int i = levelsEvent.getCurrentQualityIndex();
        if (this.selectedItem.d() != null)
        {
            QualityLevel qualityLevel = (QualityLevel) this.selectedItem.d();
            List<QualityLevel> list = levelsEvent.getLevels();
            Iterator<QualityLevel> it = list.iterator();
            boolean bool = false;
            QualityLevel qualityLevel2 = null;
            // Look for the first new level matching the selected one by label, resolution or bitrate text
            while (it.hasNext() && !bool)
            {
                // The loop stops at the first match and leaves qualityLevel2 on it. If nothing
                // matches, qualityLevel2 ends on the last level and bool stays false; an empty
                // list leaves it null and skips the loop.
                qualityLevel2 = (QualityLevel) it.next();
                // Labels such as "720p" and "HD 720p" fail this exact test but match on resolution
                // below.
                if (qualityLevel2.getLabel().equals(qualityLevel.getLabel())) {
                    bool = true;
                } else {
                    String resolution1 = "";
                    String resolution2 = "";
                    Matcher matcher1 = RESOLUTION_PATTERN.matcher(qualityLevel2.getLabel());
                    if (matcher1.find()) {
                        resolution1 = matcher1.group(1);
                    }
                    Matcher matcher2 = RESOLUTION_PATTERN.matcher(qualityLevel.getLabel());
                    if (matcher2.find()) {
                        resolution2 = matcher2.group(1);
                    }
                    // Both labels need resolution text. Two labels with none never match this way,
                    // because both strings stay empty and the check requires them non-empty.
                    if ( !resolution1.isEmpty()
                            && !resolution2.isEmpty()
                            && resolution1.equalsIgnoreCase(resolution2) )
                    {
                        bool = true;
                    } else {
                        String bitrate1 = "";
                        String bitrate2 = "";
                        Matcher matcher3 = BITRATE_PATTERN.matcher(qualityLevel2.getLabel());
                        if (matcher3.find()) {
                            bitrate1 = matcher3.group(1);
                        }
                        Matcher matcher4 = BITRATE_PATTERN.matcher(qualityLevel.getLabel());
                        if (matcher4.find()) {
                            bitrate2 = matcher4.group(1);
                        }
                        if ( !bitrate1.isEmpty()
                                && !bitrate2.isEmpty()
                                && bitrate1.equalsIgnoreCase(bitrate2) )
                        {
                            bool = true;
                        }
                    }
                }
            }
            // When a match has a different track index, qualityController is moved to the match's
            // position. When the track indexes are equal, only the selection index changes.
            if (bool)
            {
                if (qualityLevel.getTrackIndex() != qualityLevel2.getTrackIndex())
                {
                    this.qualityController.setCurrentQuality(list.indexOf(qualityLevel2));
                }
                // The position of the match in the new list replaces the event's index and passes
                // through the same bounds check below.
                i = list.indexOf(qualityLevel2);
            }
            else
            {
                // Fall back to the first level with the same bitrate
                for (QualityLevel level : list)
                {
                    // Bitrates are compared as numbers, and the first equal one wins. If none is
                    // equal, i keeps the event's index.
                    if (level.getBitrate() == qualityLevel.getBitrate())
                    {
                        if (qualityLevel.getTrackIndex() != level.getTrackIndex())
                        {
                            this.qualityController.setCurrentQuality(list.indexOf(level));
                        }
                        i = list.indexOf(level);
                        break;
                    }
                }
            }
        }
        // The selection is set only when the index falls inside the new list. For example, index 3
        // with 3 levels leaves the previous selection in place.
        List<QualityLevel> list2 = levelsEvent.getLevels();
        if (i >= 0 && i < list2.size())
        {
            this.selectedItem.m(list2.get(i));
        }
        // The list is published after the selection, so the icon check that follows sees the new
        // list and shows the icon for 2 or more levels.
        this.items.m(levelsEvent.getLevels());
        this.iconVisible.m(Boolean.valueOf(this.hasMultipleLevels()));
    }

    @Override
    public final void onLevelsChanged(LevelsChangedEvent levelsChangedEvent)
    {
        // The index is looked up in the list from the last levels event, not in this event. A
        // null list leaves the selection as it was.
        List<QualityLevel> list = (List<QualityLevel>) this.items.d();
        int i = levelsChangedEvent.getCurrentQualityIndex();
        if (list != null && i >= 0 && i < ((List<QualityLevel>) list).size())
        {
            this.selectedItem.m(list.get(i));
        }
        this.iconVisible.m(Boolean.valueOf(this.hasMultipleLevels()));
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent)
    {
        // A new playlist item passes null to items.m and hides the icon; later level,
        // levels-changed and visual-quality events recompute the icon from items.d().
        this.items.m(null);
        this.iconVisible.m(Boolean.FALSE);
    }

    @Override
    public final void onVisualQuality(VisualQualityEvent visualQualityEvent)
    {
        QualityLevel level = visualQualityEvent.getQualityLevel();
        // For example, mode AUTO with reason INITIAL and a level labelled 720p gives "Auto -
        // 720p". A non-AUTO mode, or any reason other than AUTO or INITIAL, shows only autoLabel.
        boolean bool1 = (visualQualityEvent.getReason() == VisualQualityEvent.Reason.AUTO || visualQualityEvent.getReason() == VisualQualityEvent.Reason.INITIAL) ? true : false;
        String label = this.autoLabel;
        if (visualQualityEvent.getMode() == VisualQualityEvent.Mode.AUTO && bool1)
        {
            label = new StringBuilder().append(this.autoLabel).append(" - ").append(level.getLabel()).toString();
        }
        this.visualQualityLabel.m(label);
        this.iconVisible.m(Boolean.valueOf(this.hasMultipleLevels()));
    }

    @Override
    public final void attach(PlayerConfig playerConfig)
    {
        super.attach(playerConfig);
        // contextProvider is cast to ContextHolder and its context field to Context, so it must be
        // a ContextHolder whose context holds a Context.
        this.autoLabel = ((Context) ((ContextHolder) this.contextProvider).context).getString(R.string.jwplayer_auto);
        this.eventBus3.addListener(QualityEvent.LEVELS, this);
        this.eventBus3.addListener(QualityEvent.LEVELS_CHANGED, this);
        this.eventBus3.addListener(QualityEvent.VISUAL_QUALITY, this);
        this.playlistEvents.addListener(PlaylistEvent2.PLAYLIST_ITEM, this);
        // The label and icon are reset on each attach, before any event arrives, so a re-attached
        // menu starts from "Auto" with the icon hidden.
        this.visualQualityLabel.m(this.autoLabel);
        this.iconVisible.m(Boolean.FALSE);
        this.setUiLayerVisibility(Boolean.FALSE);
    }
}
