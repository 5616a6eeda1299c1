/*
 * Application entry point; its generated Hilt base builds the singleton component.
 */
package com.welvavan.moneymentor

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MoneyMentorApplication : Hilt_MoneyMentorApplication()
