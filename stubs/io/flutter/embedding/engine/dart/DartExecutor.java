// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor (no Dart VM):
// the messenger method channels register on, by channel name. deliverMethodCall lets a caller
// play Dart's part: it hands a MethodCall to the channel's handler and returns what the Result got.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartEntrypoint entrypoint;

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }

    public synchronized void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (this.entrypoint == null) {
            this.entrypoint = entrypoint;
        }
    }

    public synchronized boolean isExecutingDart() {
        return entrypoint != null;
    }

    @Override
    public synchronized void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public synchronized void stop() {
        entrypoint = null;
        handlers.clear();
    }

    /**
     * Plays Dart's part: calls {@code method} with {@code arguments} (a Map, or null) on the handler
     * registered for {@code channel}, on the calling thread, and returns the Reply it answered into.
     * With no handler on the channel, the Reply has {@code handled == false}.
     */
    public Reply deliverMethodCall(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        Reply reply = new Reply();
        if (handler != null) {
            reply.handled = true;
            try {
                handler.onMethodCall(new MethodCall(method, arguments), reply);
            } catch (RuntimeException e) {
                // As a method channel does: the handler's exception goes back as an error envelope.
                reply.error("error", e.getMessage(), null);
            }
        }
        return reply;
    }

    /** What the Dart caller would get back. */
    public static class Reply implements MethodChannel.Result {
        public boolean handled;
        public boolean replied;
        public Object result;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void success(Object result) {
            replied = true;
            this.result = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            replied = true;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        public boolean isSuccess() {
            return replied && errorCode == null;
        }

        @Override
        public String toString() {
            return !handled ? "no handler" : !replied ? "no reply"
                    : errorCode == null ? "success(" + result + ")" : "error(" + errorCode + ", " + errorMessage + ")";
        }
    }
}
