/*
 * Fills a sectioned transaction list. Header rows show only the section's header text. Item rows
 * show the entry's time, its value and a localized name. The base adapter calls convertHead for
 * header rows and convert for item rows, and these only delegate to bindHeader and bindItem.
 * bindItem turns the numeric transaction type into a string resource through one large `when`,
 * with a single fallback label for unlisted types.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.transactions

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import live.stream.audio.voice.chat.cuddle.R
import org.apache.commons.lang3.time.DateFormatUtils

/**
 * layoutId inflates item rows and sectionHeadResId inflates header rows; both are passed straight
 * to BaseSectionQuickAdapter along with the section list.
 */
class TransactinsAdapter(layoutId: Int, sectionHeadResId: Int, data: List<TransactionsSection>): BaseSectionQuickAdapter<TransactionsSection, BaseViewHolder>(layoutId, sectionHeadResId, data) {

    /**
     * Called by the base adapter for non-header sections, where item.t carries the transaction
     * fields read in bindItem.
     */
    override fun convert(helper: BaseViewHolder, item: TransactionsSection) {
        bindItem(helper, item)
    }

    /**
     * Called only for header sections, whose header string is the sole value bound.
     */
    override fun convertHead(helper: BaseViewHolder, item: TransactionsSection) {
        bindHeader(helper, item)
    }

    /**
     * bind header data to ui
     */
    protected fun bindHeader(helper: BaseViewHolder, item: TransactionsSection) {
        helper.setText(R.id.tvTransactionsHeader, item.header)
    }

    /**
     * bind item data to ui
     */
    protected fun bindItem(helper: BaseViewHolder, item: TransactionsSection) {
        // DateFormatUtils formats item.t.time with the pattern year/month/day then 24-hour
        // hour:minute, using the default time zone; the value is shown as plain toString output
        // with no grouping or sign handling.
        helper.setText(R.id.tvDateTime, DateFormatUtils.format(item.t.time, "yyyy/MM/dd HH:mm"))
                .setText(R.id.tvTransactionsCount, item.t.value.toString())
                .setText(R.id.tvTransactionsName, mContext.resources.getString(when (item.t.type) {
            5 -> {
                R.string.live_coin_transaction_sender_node //LIVE COIN sender node
            }
            2 -> {
                R.string.live_coin_transaction_sender_post //LIVE COIN sender post
            }

            1 -> {
                R.string.live_coin_transaction_receive_node
            }

            4 -> {
                R.string.live_coin_transaction_rewarded_coins // coin rewards
            }

            3 -> {
                R.string.live_coin_transaction_cash_out //cash out coins
            }

            6 -> {
                R.string.live_coin_transaction_wheel_fee //wheel fee
            }
            8 -> {
                R.string.live_coin_transaction_wheel_prize //wheel prize
            }
            7 -> {
                R.string.live_coin_transaction_wheel_refunded_fee //wheel refunded fee
            }
            9 -> {
                R.string.live_coin_transaction_wheel_split //wheel split
            }


            // Codes from 10 upward use live_star_ resources, while codes 1 to 9 use live_coin_
            // ones.
            10  -> {
                R.string.live_star_transaction_event_whispered
            }

            20 -> {
                R.string.live_star_transaction_task_rewards //task rewards
            }

            21 -> {
                R.string.live_star_transaction_bag_gifts //bag gift rewards
            }

            22 -> {
                R.string.live_star_transaction_event_rewards //event rewards
            }

            // Two distinct type codes, 23 and 38, share the same system rewards label.
            23, 38 -> {
                R.string.live_star_transaction_system_rewards //system rewards
            }
            // Codes 55 and 56 have their own reward and deduction labels, separate from the system
            // rewards label used by 23 and 38.
            55 -> {
                R.string.live_star_transaction_system_reward
            }
            56 -> {
                R.string.live_star_transaction_system_deduction
            }

            // Codes 24 and 25 both map to the check rewards label.
            24, 25 -> {
                R.string.live_star_transaction_check_rewards //check rewards
            }

            26 -> {
                R.string.live_star_transaction_daily_tasks_rewards //daily tasks rewards
            }

            27 -> {
                R.string.live_star_transaction_crystal_gifts //crystal gifts
            }

            28 -> {
                R.string.live_star_transaction_invalid_recharge_coins //invalid recharge coins
            }

            29 -> {
                R.string.live_star_transaction_invalid_recharge_diamonds //invalid recharge diamonds
            }

            30 -> {
                R.string.live_star_transaction_cashout_rejected //cash out rejected
            }

            31 -> {
                R.string.live_star_transaction_regular_revenue_share //regular revenue share
            }

            32 -> {
                R.string.live_star_transaction_host_regular_revenue_share //host regular revenue share
            }

            33 -> {
                R.string.live_star_transaction_extra_revenue_share
            }

            34 -> {
                R.string.live_star_transaction_monthly_bonus //monthly bonus
            }

            35 -> {
                R.string.live_star_transaction_referral_fee //referral fee
            }

            36 -> {
                R.string.live_star_transaction_newbie_bonus //newbie bonus
            }

            37 -> {
                R.string.live_star_transaction_stars_converted_to_diamonds //stars converted to diamonds
            }

            40 -> {
                R.string.live_star_transaction_vip_daily_reward //vip daily reward
            }
            41 -> {
                R.string.live_star_transaction_Call_in_payment //call-in payment
            }
            42 -> {
                R.string.live_star_transaction_event_reward
            }
            43 -> {
                R.string.live_star_transaction_win_coin_box_bonus//win coin box bonus
            }
            44 -> {
                R.string.live_star_transaction_headline
            }
            45 -> {
                R.string.live_star_transaction_coin_reward_invitee//coin reward for invitee
            }
            46 -> {
                R.string.live_star_transaction_coin_reward_inviter //coin reward for inviter
            }
            47 -> {
                // Codes 47 to 52 and 62 draw on resources outside the transaction string family,
                // shared with other screens by name.
                R.string.match_first_25_second
            }
            48 -> {
                R.string.private_call
            }
            49 -> {
                R.string.gift_received_rooms
            }
            50 -> {
                R.string.match_call_reward
            }
            51 -> {
                R.string.check_in_reward
            }
            52 -> {
                R.string.match_call
            }
            62 -> {
                R.string.vivi_transaction_unlock
            }
            else -> R.string.storage_size_unknown
        }))
    }
}
