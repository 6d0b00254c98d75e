// Stand-in for the Flutter embedding's io.flutter.embedding.engine.systemchannels.NavigationChannel:
// keeps the initial route the Dart side would open (readable by runs and tests).
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    private volatile String initialRoute;

    public void setInitialRoute(String initialRoute) {
        // Only kept here; Flutter sends the route to Dart over this channel.
        this.initialRoute = initialRoute;
    }

    /** The route the Dart side would start on. */
    public String getInitialRoute() {
        return initialRoute;
    }
}
