// Stand-in for React Native's ViewManager (the host program, not runnable here): the modules export none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
