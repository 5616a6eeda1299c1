package com.welvavan.moneymentor.ui.transactions

// Default content type for list items: none.
internal object NullContentType : (Any?) -> Any? {
    /**
     * Null puts all items in one compatible type, so compositions are reused freely.
     */
    override fun invoke(item: Any?): Any? = null
}
