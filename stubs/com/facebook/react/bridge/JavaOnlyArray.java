// Stand-in for React Native's JavaOnlyArray (the host program, not runnable here): the plain Java-backed array.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray extends ArrayList<Object> implements WritableArray {
  @Override
  public void pushMap(WritableMap map) {
    add(map);
  }
}
