/*
 * A content-type function that returns null for every item, so all items share one type.
 */
package com.welvavan.moneymentor.ui.dashboard

object NullContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
