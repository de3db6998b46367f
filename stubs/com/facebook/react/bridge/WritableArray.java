// Stand-in for React Native's WritableArray (the host program, not runnable here): an array handed back to JavaScript.
package com.facebook.react.bridge;

public interface WritableArray {
  void pushMap(WritableMap map);
}
