// Stand-in for React Native's NativeModule (the host program, not runnable here).
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
