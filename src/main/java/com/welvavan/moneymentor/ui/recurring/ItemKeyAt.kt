/*
 * Maps an index to the key of the item at that list position.
 */
package com.welvavan.moneymentor.ui.recurring

internal class ItemKeyAt(
    private val key: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
