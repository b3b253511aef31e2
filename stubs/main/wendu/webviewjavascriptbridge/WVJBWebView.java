package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for WebViewJavascriptBridge's WVJBWebView (wendux; not served): a WebView whose page
 * calls Java handlers by name through the "WVJBInterface" JavaScript interface and gets each answer
 * back on its callback id; Java calls the page's own handlers with callHandler. Handlers run on
 * the main thread. The page side (window.WebViewJavascriptBridge) is injected when a page finishes
 * loading.
 */
public class WVJBWebView extends WebView {
    private static final String TAG = "WVJBWebView";
    /** Name of the JavaScript interface the page's bridge posts its calls to. */
    public static final String INTERFACE_NAME = "WVJBInterface";
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},handlers={},uid=0;window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var id='cb_'+(++uid);if(cb){callbacks[id]=cb;}"
            + "WVJBInterface.notice(JSON.stringify({handlerName:n,data:d,callbackId:id}));},"
            + "_handleMessageFromJava:function(m){if(m.responseId){var cb=callbacks[m.responseId];"
            + "delete callbacks[m.responseId];if(cb){cb(m.responseData);}}"
            + "else if(handlers[m.handlerName]){handlers[m.handlerName](m.data);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    /** Answers a call of the page. */
    public interface WVJBResponseCallback<T> {
        void onResult(T data);
    }

    /** A Java handler the page calls by name. */
    public interface WVJBHandler<T, R> {
        void handler(T data, WVJBResponseCallback<R> callback);
    }

    private final Map<String, WVJBHandler> handlers = new HashMap<String, WVJBHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), INTERFACE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public <T, R> void registerHandler(String handlerName, WVJBHandler<T, R> handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler handlerName with data. */
    public void callHandler(String handlerName, Object data) {
        sendToPage("handlerName", handlerName, "data", data);
    }

    /** The page's side of the bridge: each call arrives as one JSON message. */
    public class BridgeInterface {
        @JavascriptInterface
        public void notice(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(String text) {
        final JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            Log.e(TAG, "bad message " + text, e);
            return;
        }
        String handlerName = message.optString("handlerName");
        WVJBHandler handler = handlers.get(handlerName);
        if (handler == null) {
            Log.e(TAG, "no handler for " + handlerName);
            return;
        }
        final String callbackId = message.optString("callbackId");
        handler.handler(message.opt("data"), new WVJBResponseCallback<Object>() {
            @Override
            public void onResult(Object data) {
                sendToPage("responseId", callbackId, "responseData", data);
            }
        });
    }

    /** Hands the page {idKey: id, dataKey: data}, on the main thread. */
    private void sendToPage(String idKey, String id, String dataKey, Object data) {
        final JSONObject message = new JSONObject();
        try {
            message.put(idKey, id);
            message.put(dataKey, JSONObject.wrap(data));
        } catch (JSONException e) {
            Log.e(TAG, "message to page " + id, e);
            return;
        }
        Runnable send = new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + message + ");", null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            mainHandler.post(send);
        }
    }
}
