// Stand-in for the player SDK's factory of its JSON helpers: the player-config parser, with the
// playlist JSON helper built from the SDK's item parsers.
package common;

import com.jwplayer.api.b.a.h_2;
import com.jwplayer.api.b.a.t_2;

import config.SingularConfigManager;
import jwparsers.AdvertisingParser;
import jwparsers.ImageParser;
import jwparsers.SourceParser;
import jwparsers.TrackParser;

public final class Factories {
    private Factories() {
    }

    public static SingularConfigManager newConfigManager() {
        return new SingularConfigManager(new t_2(new SourceParser(0), new TrackParser(), new h_2(0),
                new AdvertisingParser(), new ImageParser(0)));
    }
}
