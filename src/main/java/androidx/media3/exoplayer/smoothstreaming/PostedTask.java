package androidx.media3.exoplayer.smoothstreaming;

import app.player.control.PluginComponents;
import app.player.control.ProgressReporter;

import modules.ModuleFlag;
import modules.ModuleProbe;

/**
 * A merged lambda group (target, kind) of which this file holds two cases. 24: the next tick of
 * app/player/control/ProgressReporter, which posts this task 50 ms after each report. 26: the plugin setup
 * player/core/PlayerController's constructor posts on its handler with the plugin components
 * app/setup/PlayerFactory hands it (the context, the player page and the orientation helper). The
 * other version's controller (com/jwplayer/api/JWPlayerImpl) posts its page loader's load from the
 * same place (com/jwplayer/webview/PlayerPageLoader), which looks for the SDK's optional modules'
 * indicator classes to choose the plugin scripts it loads into the page. The page is a stand-in here
 * (web.WebPlayer), so what runs is the module lookup (modules.ModuleFlag: IMA, Chromecast), as
 * app/player/control/PlayerPresenter.setupPlayer does it while a flag is off. The tree's
 * other caller of this group (app/banner/BannerAdContainer, kind 29) is out of the build; its case
 * stands in no file.
 */
public final class PostedTask implements Runnable {
    public final Object target;
    public final int kind;

    public PostedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 24:
                ((ProgressReporter) this.target).reportProgress();
                break;
            case 26:
                PluginComponents components = (PluginComponents) this.target;
                components.getClass();
                if (!ModuleFlag.IMA.getEnabled()) {
                    ModuleFlag.IMA.setEnabled(ModuleProbe.isClassAvailable("com.jwplayer.modules.ImaModuleIndicator"));
                }
                if (!ModuleFlag.CHROMECAST.getEnabled()) {
                    ModuleFlag.CHROMECAST.setEnabled(ModuleProbe.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator"));
                }
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
