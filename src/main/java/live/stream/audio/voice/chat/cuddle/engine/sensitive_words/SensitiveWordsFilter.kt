/*
 * Checks, highlights and masks words from a list held in the account store's state. Construction
 * triggers a refresh through SensitiveWordsReducer and subscribes on the main thread to the
 * identity state, rebuilding one case-insensitive whole-word regex whenever a non-empty list
 * arrives. Until the first such list, wordRep stays uninitialized, so containsFilter returns false
 * and the other methods return or leave text unchanged. containsFilter tags any TextView it
 * highlights, and removeFontLable reads and clears that tag.
 */
package live.stream.audio.voice.chat.cuddle.engine.sensitive_words

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import app.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import javax.inject.Singleton
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.ItemState
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.SensitiveWordsReducer
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil

@Singleton
class SensitiveWordsFilter @Inject constructor(
    private val rootStore: AccountStore,
    private val liveDataManager: LiveDataManager
) {
    /**
     * The regex is replaced as a whole on each update; a later null or empty list keeps the
     * previous regex.
     */
    private lateinit var wordRep: Regex

    init {
        SensitiveWordsReducer.buildEffects(rootStore, liveDataManager).refresh()
        rootStore.observeIdentityState().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateWordRep(it) }, { it.printStackTrace() })
    }

    private fun updateWordRep(state: ItemState?) {
        if (state?.words.isNullOrEmpty()) {
            return
        }
        // Words are quoted and joined as alternation, e.g. [foo, bar] gives \b(\Qfoo\E|\Qbar\E)\b,
        // matching whole words in any case.
        wordRep = Regex("\\b(" + state?.words?.joinToString("|") { Regex.escape(it) } + ")\\b", RegexOption.IGNORE_CASE)
        Logger.log("sensivite word reg:  " + wordRep)
    }

    /**
     * Returns whether str contains a listed word. When it does and a view is given, the view's
     * text becomes red-highlighted HTML and is tagged, with an optional toast; a failure while
     * rewriting the view is only logged and does not change the result.
     */
    fun containsFilter(str: String, textView: TextView? = null, isShowToast: Boolean = true): Boolean {
        if (!TextUtils.isEmpty(str) && this::wordRep.isInitialized) {
            val containOrnot: Boolean = wordRep.containsMatchIn(str)
            if (containOrnot && textView != null) {
                //高亮敏感词
                try {
                    // The next removeFontLable call on this view sees the tag, resets it to false
                    // and returns without stripping spans.
                    textView.setTag(R.id.tag_high_light, true)
                    textView.text = Html.fromHtml(highLightText(str))
                    if (textView is EditText) {
                        (textView as EditText).setSelection(textView.getText().toString().trim().length)
                    }
                } catch (e: Exception) {
                    Logger.log("containsFilter exception")
                }
                if (isShowToast) {
                    ToastUtil.showResId(R.string.live_toast_sensitive_word)
                }
            }
            return containOrnot
        }
        return false
    }

    /**
     * Walks the matches in order, escaping the text between them and wrapping each match in a font
     * tag; last marks the end of the previous match. For "a foo b" with [foo] the result is "a
     * <font color='#FF3556'>foo</font> b". Escaping keeps a user's "<" from being read as markup
     * by Html.fromHtml.
     */
    private fun highLightText(s: String): String {
        var newString = s
        if (!TextUtils.isEmpty(s) && this::wordRep.isInitialized) {
            var last = 0
            newString = wordRep.findAll(s).joinToString("") {
                val before = TextUtils.htmlEncode(s.substring(last, it.range.first))
                last = it.range.last + 1
                before + "<font color='#FF3556'>" + TextUtils.htmlEncode(it.value) + "</font>"
            } + TextUtils.htmlEncode(s.substring(last))
        }
        return newString
    }

    fun repalceFilter(str: String): String {
        var newString = str
        if (!TextUtils.isEmpty(str) && this::wordRep.isInitialized) {
            // Each whole-word match becomes exactly three asterisks whatever its length, so "Foo
            // bar" with [foo] gives "*** bar".
            newString = wordRep.replace(str, "***")
        }
        return newString
    }

    /**
     * The first call after a highlight only clears the tag. Later calls remove every
     * ForegroundColorSpan, but only when the text is a SpannableStringBuilder; other text types
     * are left as they are.
     */
    fun removeFontLable(textView: TextView?) {
        if (textView == null) return
        if (!textView?.text.isNullOrEmpty()) {
            //containsFilter高亮时设置的标记,只清除标记
            var isLight = textView.getTag(R.id.tag_high_light)
            if (isLight is Boolean && isLight) {
                textView.setTag(R.id.tag_high_light, false)
                return
            }
            //去掉红色高亮
            if (textView?.text is SpannableStringBuilder) {
                var s = (textView?.text as SpannableStringBuilder)
                val colorSpans = s.getSpans(0, s.length, ForegroundColorSpan::class.java)
                if (colorSpans.isNullOrEmpty()) {
                    return
                }
                colorSpans.forEach {
                    s.removeSpan(it)
                }
            }
        }
    }
}
