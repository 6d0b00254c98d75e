// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger: where a
// MethodChannel registers its handler by channel name (no binary codec here).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * Flutter's messenger takes a BinaryMessageHandler and also sends messages.
     */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
