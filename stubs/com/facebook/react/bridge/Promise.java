// Stand-in for React Native's Promise (the host program, not runnable here): how a module answers JavaScript.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);

  void reject(String code, Throwable throwable);
}
