/*
 * A key function that ignores its item and always returns null.
 */
package com.welvavan.moneymentor.ui.recurring

internal object NoItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
