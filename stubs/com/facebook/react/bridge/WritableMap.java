// Stand-in for React Native's WritableMap (the host program, not runnable here): a map handed back to JavaScript.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
  void putString(String key, String value);

  void putDouble(String key, double value);

  void putInt(String key, int value);

  void putArray(String key, WritableArray value);
}
