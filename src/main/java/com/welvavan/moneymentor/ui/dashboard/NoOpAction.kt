/*
 * A shared callback that does nothing, for any place that needs a () -> Unit.
 */
package com.welvavan.moneymentor.ui.dashboard

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
