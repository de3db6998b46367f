// Stand-in for React Native's ReadableMap (the host program, not runnable here): a map handed in from JavaScript.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {
  ReadableMapKeySetIterator keySetIterator();

  Iterator<Map.Entry<String, Object>> getEntryIterator();

  ReadableType getType(String name);

  boolean getBoolean(String name);

  double getDouble(String name);

  String getString(String name);
}
