/*
 * Sends Volley requests through OkHttp3Stack when the okhttp3 client class loads and that stack
 * constructs, and through HurlStack otherwise. executeRequest stamps the User-Agent header and
 * then routes the call: to fallbackStack once fallbackActive is set, or to primaryStack before
 * that. When an OkHttp3Stack call throws, fallbackExecute builds one HurlStack under the instance
 * lock, sets fallbackActive and replays the failed request on it. From then on every request on
 * this instance bypasses OkHttp. The optional SSLSocketFactory is kept so the fallback HurlStack
 * gets the same factory as the stack chosen at construction, and the reflection helpers read the
 * OkHttp version for the availability log.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.network.Networking;
import com.egrows.sdk.sdk.common.network.ResponseHeader;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.egrows.sdk.volley.toolbox.OkHttp3Stack;
import com.renberix.sdk.common.logger.LogFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP Stack wrapper that provides fallback mechanism
 * When OkHttp3Stack fails, automatically fallback to HurlStack
 */
public class FallbackHttpStack extends BaseHttpStack {
    public static final String TAG = "HttpStack";
    
    /**
     * Chosen once in the constructor and not reassigned; after the switch it stays set, but
     * executeRequest no longer reaches it.
     */
    public BaseHttpStack primaryStack;
    /**
     * Null until fallbackExecute builds it; it is not replaced after that, because creation is
     * guarded by fallbackActive.
     */
    public BaseHttpStack fallbackStack;
    /**
     * Volatile so the check in executeRequest, which takes no lock, sees the switch made inside
     * fallbackExecute's lock; the flag only goes from false to true, and only after fallbackStack
     * is assigned.
     */
    public volatile boolean fallbackActive;
    /**
     * Null for the no-argument constructor, in which case the fallback is HurlStack(null, null)
     * and HTTPS connections keep the platform's default socket factory.
     */
    private SSLSocketFactory sslSocketFactory;

    /**
     * Each fixed text here has a twin under the other suffix; for example, hurlSslInitLog and
     * hurlSslInitMessage return the same string, so a wording change belongs in both.
     */
    public static String hurlSslInitLog() {
        return "HttpStack initialized with HurlStack (with SSL)";
    }

    public static String okHttpSslInitMessage() {
        return "HttpStack initialized with OkHttp3Stack (with SSL)";
    }

    public static String okHttpSslInitLog() {
        return "HttpStack initialized with OkHttp3Stack (with SSL)";
    }

    public static String fallbackDueToFailureLog() {
        return "Using fallback HurlStack due to previous OkHttp failure";
    }

    public static String hurlInitLog() {
        return "HttpStack initialized with HurlStack";
    }

    public static String okHttpInitLog() {
        return "HttpStack initialized with OkHttp3Stack";
    }

    public static String retryFallbackLog() {
        return "Retrying request with fallback HurlStack";
    }

    public static String okHttpNotFoundLog() {
        return "OkHttp not found, will use HurlStack";
    }

    public static String fallbackCreatingMessage() {
        return "Creating fallback HurlStack due to OkHttp failure";
    }

    public static String fallbackCreatingLog() {
        return "Creating fallback HurlStack due to OkHttp failure";
    }

    public static String fallbackCreatedLog() {
        return "Successfully created fallback HurlStack, all future requests will use HurlStack";
    }

    public static String hurlSslInitMessage() {
        return "HttpStack initialized with HurlStack (with SSL)";
    }

    public static String fallbackDueToFailureMessage() {
        return "Using fallback HurlStack due to previous OkHttp failure";
    }

    public static String hurlInitMessage() {
        return "HttpStack initialized with HurlStack";
    }

    public static String okHttpInitMessage() {
        return "HttpStack initialized with OkHttp3Stack";
    }

    public static String fallbackCreatedMessage() {
        return "Successfully created fallback HurlStack, all future requests will use HurlStack";
    }

    public static String retryFallbackMessage() {
        return "Retrying request with fallback HurlStack";
    }

    public static String okHttpNotFoundMessage() {
        return "OkHttp not found, will use HurlStack";
    }

    public FallbackHttpStack() {
        this.fallbackActive = false;
        this.fallbackStack = null;
        
        // Try to use OkHttp3Stack first
        if (isOkHttpAvailable()) {
            // isOkHttpAvailable runs the reflection checks and logs its result on every
            // construction. Throwable is caught so that a linkage error from partly present OkHttp
            // classes also leaves primaryStack null and falls through to HurlStack.
            try {
                this.primaryStack = new OkHttp3Stack();
                LogFactory.getDebugger()
                        .d(TAG, new HttpStackInitLog());
            } catch (Throwable e) {
                LogFactory.getDebugger()
                        .e(TAG, () -> "Failed to initialize OkHttp3Stack: " + e.getMessage() + ", fallback to HurlStack");
            }
        }
        
        // If OkHttp3Stack initialization failed or OkHttp is not available, use HurlStack directly
        if (this.primaryStack == null) {
            // Reached when OkHttp is absent or its stack threw; usesOkHttp3Stack is then false, so
            // request failures are rethrown without any fallback.
            this.primaryStack = new HurlStack();
            LogFactory.getDebugger()
                    .d(TAG, new HurlStackInitLog());
        }
    }
    
    /**
     * Same selection as the no-argument constructor, with the socket factory passed to whichever
     * stack is chosen. The HurlStack built later in fallbackExecute receives this factory too.
     */
    public FallbackHttpStack(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
        this.fallbackActive = false;
        this.fallbackStack = null;
        
        // Try to use OkHttp3Stack first
        if (isOkHttpAvailable()) {
            try {
                // Only this constructor passes the factory to OkHttp3Stack; the no-argument one
                // builds it with defaults.
                this.primaryStack = new OkHttp3Stack(sslSocketFactory);
                LogFactory.getDebugger()
                        .d(TAG, new OkHttpStackLog());
            } catch (Throwable e) {
                LogFactory.getDebugger()
                        .e(TAG, () -> "Failed to initialize OkHttp3Stack with SSL: " + e.getMessage() + ", fallback to HurlStack");
            }
        }
        
        // If OkHttp3Stack initialization failed or OkHttp is not available, use HurlStack directly
        if (this.primaryStack == null) {
            // The first HurlStack argument is Volley's URL rewriter; null means request URLs are
            // used as given.
            this.primaryStack = new HurlStack(null, sslSocketFactory);
            LogFactory.getDebugger()
                    .d(TAG, new HttpStackLogValue());
        }
    }
    
    /**
     * The header is added before either stack sees the map, so a request replayed on the fallback
     * carries the same User-Agent as the OkHttp attempt.
     */
    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Ensure user-agent is always set by Networking implementation
        String userAgent = Networking.getUserAgent();

        // Null or empty input is swapped for a fresh TreeMap owned by this call. A non-empty map
        // from the caller is written into directly, so the caller's map gains the User-Agent
        // entry, and any value already under that exact key is overwritten.
        if (additionalHeaders == null || additionalHeaders.isEmpty()) {
            additionalHeaders = new TreeMap<>();
        }

        additionalHeaders.put(ResponseHeader.USER_AGENT.getKey(), userAgent);
        
        // If fallback is already active, use fallback stack directly
        if (fallbackActive && fallbackStack != null) {
            LogFactory.getDebugger()
                    .d(TAG, new FallbackRouteLog());
            return fallbackStack.executeRequest(request, additionalHeaders);
        }
        
        // Any Throwable from OkHttp can trigger the fallback, including runtime exceptions and
        // errors, not only IOException.
        try {
            return primaryStack.executeRequest(request, additionalHeaders);
        } catch (Throwable e) {
            // If primary stack is OkHttp3Stack and exception occurs, try fallback to HurlStack
            if (!usesOkHttp3Stack() || fallbackActive) {
                throw e;
            }
            
            LogFactory.getDebugger()
                    .e(TAG, () -> "OkHttp3Stack request failed: " + e.getMessage() + ", attempting fallback to HurlStack");
            
            // Try fallback in a synchronized manner
            return fallbackExecute(request, additionalHeaders, e);
        }
    }
    
    /**
     * Creates the fallback stack under synchronization, then executes the request with it
     */
    public final HttpResponse fallbackExecute(Request<?> request, Map<String, String> additionalHeaders, Throwable originalOkHttpError) throws IOException, AuthFailureError {
        // Double-checked under the instance lock: concurrent failing requests wait here, the first
        // one builds the HurlStack, and the rest find fallbackActive true and skip creation. The
        // request itself runs after the lock is released, so fallback calls are not serialized.
        synchronized (this) {
            // Create fallback stack only if no other call has done so yet
            if (!fallbackActive) {
                try {
                    LogFactory.getDebugger()
                            .w(TAG, new HurlStackFallbackLazyValue());
                    // Assigned before the flag on the next line. If the two were swapped,
                    // executeRequest could briefly see the flag set with a null stack; it would
                    // then try OkHttp and rethrow that failure without retrying.
                    this.fallbackStack = new HurlStack(null, sslSocketFactory);
                    this.fallbackActive = true;
                    LogFactory.getDebugger()
                            .w(TAG, new FallbackHurlStackLogValue());
                } catch (Throwable fallbackError) {
                    LogFactory.getDebugger()
                            .e(TAG, () -> ExceptionMessageAppender.appendMessage(fallbackError, new StringBuilder("Failed to create fallback HurlStack: ")));
                    // If we can't create fallback, throw original exception
                    if (originalOkHttpError instanceof IOException) {
                        // fallbackActive stays false on this path, so the next OkHttp failure
                        // tries to build the HurlStack again. The original error is rethrown in
                        // its own type when it is one of the two checked types this method
                        // declares; anything else, such as a RuntimeException, is wrapped in an
                        // IOException with the original as its cause.
                        throw (IOException) originalOkHttpError;
                    } else if (originalOkHttpError instanceof AuthFailureError) {
                        throw (AuthFailureError) originalOkHttpError;
                    } else {
                        throw new IOException("OkHttp failed and fallback creation failed", originalOkHttpError);
                    }
                }
            }
        }
            
        // Execute with fallback stack
        try {
            LogFactory.getDebugger()
                    .d(TAG, new RetryFallbackLog());
            // fallbackStack is read outside the lock. This thread either assigned it itself or saw
            // fallbackActive true inside the synchronized block, so the value is visible here.
            return fallbackStack.executeRequest(request, additionalHeaders);
        } catch (Throwable fallbackError) {
            LogFactory.getDebugger()
                    .e(TAG, () -> ExceptionMessageAppender.appendMessage(fallbackError, new StringBuilder("Fallback HurlStack request also failed: ")));
            // Callers receive only the HurlStack error; the OkHttp failure survives only in the
            // earlier log line.
            throw fallbackError;
        }
    }
    
    /**
     * Get OkHttp version from runtime
     */
    public final String getOkHttpVersion() {
        // Two reflective lookups run in turn: first a static userAgent() method on
        // okhttp3.internal.Version, then a static VERSION field on okhttp3.OkHttp. The result is
        // null when neither yields a String.
        String version = readOkHttpUserAgent();
        if (version == null) {
            version = readOkHttpVersionField();
        }
        return version;
    }

    public final String readOkHttpUserAgent() {
        try {
            Class<?> versionClass = Class.forName("okhttp3.internal.Version");
            Method userAgentMethod = versionClass.getMethod("userAgent");
            // Invoking with a null receiver works only for a static method; a result that is not a
            // String falls through to null rather than throwing.
            Object value = userAgentMethod.invoke(null);
            if (value instanceof String) {
                return (String) value;
            }
        } catch (Exception e) {
            // Only Exception is caught here. An Error such as NoClassDefFoundError from loading
            // the class therefore reaches isOkHttpAvailable, whose Throwable handler then reports
            // OkHttp as unavailable.
            LogFactory.getDebugger().e(TAG, () -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("get okhttp version fail ")));
        }
        return null;
    }

    public final String readOkHttpVersionField() {
        try {
            Class<?> okHttpClass = Class.forName("okhttp3.OkHttp");
            Field versionField = okHttpClass.getDeclaredField("VERSION");
            // setAccessible lets the read succeed even if the field is not public; a value that is
            // not a String fails the cast, and the Throwable handler turns that into null.
            versionField.setAccessible(true);
            return (String) versionField.get(null);
        } catch (Throwable e) {
            LogFactory.getDebugger().e(TAG, () -> ExceptionMessageAppender.appendMessage(e, new StringBuilder("get okhttp version fail ")));
            return null;
        }
    }
    
    /**
     * Check if OkHttp is available in the classpath
     */
    public final boolean isOkHttpAvailable() {
        boolean available = false;
        String version = "";
        
        try {
            Class.forName("okhttp3.OkHttpClient");
            // available becomes true as soon as OkHttpClient loads, before the version lookup; a
            // lookup that throws an Error sets it back to false in the last catch. Missing or
            // empty version text is only logged as a placeholder and does not change the result.
            available = true;
            version = getOkHttpVersion();
            if (version == null || version.isEmpty()) {
                version = "unknown (OkHttpClient found)";
            }
        } catch (ClassNotFoundException e) {
            available = false;
            version = "";
            LogFactory.getDebugger()
                    .d(TAG, new OkHttpMissingLogMessage());
        } catch (Throwable e) {
            available = false;
            version = "";
            LogFactory.getDebugger()
                    .e(TAG, () -> ExceptionMessageAppender.appendMessage(e, new StringBuilder("check okhttp availability error: ")));
        }
        
        // Final copies are needed because the lazy log lambda may capture only effectively final
        // variables, and both locals are reassigned above.
        final String finalVersion = version;
        final boolean finalAvailable = available;
        LogFactory.getDebugger()
                .d(TAG, () -> "OkHttp version: " + finalVersion + ", enabled: " + finalAvailable);
        
        return available;
    }
    
    /**
     * Check if primary stack uses OkHttp3Stack
     */
    public final boolean usesOkHttp3Stack() {
        // Matches by class-name substring, so OkHttp3Stack, or any class whose name contains that
        // text, counts, while HurlStack never does. Example:
        // com.egrows.sdk.volley.toolbox.OkHttp3Stack contains it, so the result is true.
        return primaryStack != null && primaryStack.getClass().getName().contains("OkHttp3Stack");
    }
}
