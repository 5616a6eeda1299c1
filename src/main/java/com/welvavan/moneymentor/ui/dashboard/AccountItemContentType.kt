package com.welvavan.moneymentor.ui.dashboard

/**
 * Gives each item its class as content type, so all account cards share one and the row can reuse
 * any card's slot for another account.
 */
object AccountItemContentType : (Any) -> Any {
    override fun invoke(item: Any): Any = item::class
}
