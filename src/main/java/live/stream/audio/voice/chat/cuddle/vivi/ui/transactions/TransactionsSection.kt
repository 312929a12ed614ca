/*
 * Holds one row for the sectioned adapter: either a month label header or a single transaction
 * item.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.transactions

import com.chad.library.adapter.base.entity.SectionEntity

import fm.castbox.live.model.data.account.TransactionItem

class TransactionsSection: SectionEntity<TransactionItem> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(t: TransactionItem) : super(t)
}
