// Stand-in for React Native's IllegalViewOperationException (the host program, not runnable here).
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
  public IllegalViewOperationException(String message) {
    super(message);
  }
}
