/*
 * Turns a per-item key function into an index lookup, passing items[index] to key.
 */
package com.welvavan.moneymentor.ui.dashboard

class DefaultItemKey(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
