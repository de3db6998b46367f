// Stand-in for React Native's ReadableMapKeySetIterator (the host program, not runnable here).
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
  boolean hasNextKey();

  String nextKey();
}
