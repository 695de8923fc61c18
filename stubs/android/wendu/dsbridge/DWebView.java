/*
 * Stand-in for DSBridge's DWebView (wendu.dsbridge, not served by the registry): an X5 web view
 * whose page calls the methods of Java objects registered on it. Called members only.
 * The page calls window._dsbridge.call(method, args): method is "name" or "namespace.name", args
 * the JSON text {"data": value}. The registered object's public @JavascriptInterface method of
 * that name, taking one argument, gets the value (JSONObject.NULL when there is none); the answer
 * is the JSON text {"code": 0, "data": result}, or {"code": -1} when there is no such method.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    /** The name under which the page finds the bridge. */
    public static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(this), BRIDGE_NAME);
    }

    /** Registers the object whose methods the page calls, under a namespace (null: none). */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    String call(String method, String args) throws JSONException {
        int dot = method.lastIndexOf('.');
        Object target = javaScriptObjects.get(dot == -1 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        JSONObject answer = new JSONObject();
        Method handler = target == null ? null : findHandler(target.getClass(), name);
        if (handler == null) {
            return answer.put("code", -1).toString();
        }
        Object arg = args == null || args.isEmpty() ? null : new JSONObject(args).opt("data");
        try {
            Object result = handler.invoke(target, arg == null ? JSONObject.NULL : arg);
            return answer.put("code", 0).put("data", result).toString();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }

    private static Method findHandler(Class<?> type, String name) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                return m;
            }
        }
        return null;
    }

    /** The object the page sees as window._dsbridge. */
    public static class Bridge {

        private final DWebView webView;

        Bridge(DWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public String call(String method, String args) throws JSONException {
            return webView.call(method, args);
        }
    }
}
