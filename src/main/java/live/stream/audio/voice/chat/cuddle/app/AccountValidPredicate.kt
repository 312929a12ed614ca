/*
 * RxJava filter that lets an account through only when both isValid and isLogin are true; if
 * either is false, the account is dropped.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Predicate

import live.stream.audio.voice.chat.cuddle.data.model.account.Account

object AccountValidPredicate : Predicate<Account> {
    override fun test(account: Account): Boolean {
        return account.isValid && account.isLogin
    }
}
