/*
 * Empty class with only a public no-argument constructor and no state.
 */
package com.midedor.burgerking;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
