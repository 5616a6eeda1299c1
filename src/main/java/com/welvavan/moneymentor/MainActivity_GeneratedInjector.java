/*
 * Declares the method a component calls to inject MainActivity's fields.
 */
package com.welvavan.moneymentor;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
