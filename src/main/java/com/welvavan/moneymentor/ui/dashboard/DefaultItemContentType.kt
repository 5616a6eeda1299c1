/*
 * Turns a per-item content-type function into an index lookup on items. An index out of range
 * throws.
 */
package com.welvavan.moneymentor.ui.dashboard

class DefaultItemContentType(private val contentType: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
