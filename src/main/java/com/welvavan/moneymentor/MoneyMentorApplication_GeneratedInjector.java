/*
 * Declares the method the root component calls to inject MoneyMentorApplication.
 */
package com.welvavan.moneymentor;

public interface MoneyMentorApplication_GeneratedInjector {
  void injectMoneyMentorApplication(MoneyMentorApplication moneyMentorApplication);
}
