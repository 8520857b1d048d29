/*
 * Shares one List among five callbacks selected by kind. Kind 0 passes an MraidInteractor Callback
 * with the list to w, while kinds 1 to 3 and any other kind hand the list plus an Exception to the
 * icon, linear, viewable impression or wrapper parser helper in that order. Only the reference is
 * stored, so those helpers act on the caller's own list.
 */
package app.mraid;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ViewableImpressionParser;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;

public final class ParserErrorConsumer implements Consumer {

    public final int kind;
    public final List items;

    public ParserErrorConsumer(List items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                MraidInteractor.w(items, (MraidInteractor.Callback) obj);
                return;
            case 1:
                IconParser.a(items, (Exception) obj);
                return;
            case 2:
                LinearParser.h(items, (Exception) obj);
                return;
            case 3:
                ViewableImpressionParser.b(items, (Exception) obj);
                return;
            default:
                WrapperParser.d(items, (Exception) obj);
                return;
        }
    }
}
