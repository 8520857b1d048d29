package ads.webview;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdChromeClient extends WebChromeClient {

    public Logger log = LoggerFactory.getLogger("O7InvRen");

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        log.trace("console: sourceId et al {}, {}, {}, {}",
                consoleMessage.sourceId(),
                consoleMessage.messageLevel(),
                consoleMessage.lineNumber(),
                consoleMessage.message()
        );
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        log.trace("console: onJsAlert {}", message);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        log.trace("console: onJsConfirm {}", message);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        log.trace("console: onJsPrompt {}", message);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
