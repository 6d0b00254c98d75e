// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine (no Dart VM here):
// holds the DartExecutor (method channels) and the navigation channel.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final NavigationChannel navigationChannel = new NavigationChannel();

    /**
     * The context is unused, where Flutter's constructor starts the native engine with it.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    /** Stops Dart and drops every channel handler. */
    public void destroy() {
        dartExecutor.stop();
    }
}
