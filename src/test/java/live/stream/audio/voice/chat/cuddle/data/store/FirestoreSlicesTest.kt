/*
 * Runs the store's Firestore listeners against the Firestore client in a plain application. setUp
 * builds a StoreFixture signed in as uid 7 and a FirestoreHelper over its store. Each test writes
 * documents and idles the main looper so the listeners' updates reach the store before its slices
 * are read. The cases are the products collection and a merge into it, the user's bag with its
 * expiry filter, and the old user's bag after an account switch.
 */
package live.stream.audio.voice.chat.cuddle.data.store

import android.app.Application
import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * With the plain framework Application the app's own startup does not run, so only the listeners
 * built in setUp are active.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirestoreSlicesTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = MockWebServer()
    private lateinit var fixture: StoreFixture
    private val firestore = FirebaseFirestore.getInstance()

    @Before
    fun setUp() {
        val account = Account().apply {
            uid = 7
            accessToken = "token"
            provider = "google"
            isLogin = true
        }
        fixture = StoreFixture(RuntimeEnvironment.getApplication(), folder.newFolder(), server, account)
        // Only its construction is needed; nothing here keeps a reference to it.
        FirestoreHelper(RuntimeEnvironment.getApplication(), fixture.store, true)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun productsSliceFollowsTheProductsCollection() {
        val rose = firestore.collection("products").document("rose")
        rose.set(mapOf("pid" to 1, "category" to 1, "name" to "Rose", "price" to 10))
        idle()
        assertEquals(10, fixture.store.products.getProduct(GiftProduct::class.java, 1)!!.price)

        // A merge write changes only the price field, so pid 1 still matches and the same product
        // reads back with 20.
        rose.set(mapOf("price" to 20), com.google.firebase.firestore.SetOptions.merge())
        idle()
        assertEquals(20, fixture.store.products.getProduct(GiftProduct::class.java, 1)!!.price)
    }

    @Test
    fun expiredBagItemsAreDropped() {
        val bag = firestore.collection("users").document("7").collection("bag_products")
        val now = System.currentTimeMillis()
        // limit_time is in milliseconds against now: "old" ran out a minute ago and "new" has a
        // minute left, so of the two category-3 items only pid 6 is kept; "gift" is category 1 and
        // lands in bagGifts with its count of 3.
        bag.document("old").set(mapOf("pid" to 5, "category" to 3, "limit_time" to now - 60_000))
        bag.document("new").set(mapOf("pid" to 6, "category" to 3, "limit_time" to now + 60_000))
        bag.document("gift").set(mapOf("pid" to 8, "category" to 1, "count" to 3))
        idle()

        val user = fixture.store.firestoreUser
        assertEquals(setOf(6), user.bagAvatars.keys)
        assertEquals(3, user.bagGifts[8]!!.count)
    }

    @Test
    fun switchingAccountStopsTheOldUsersBag() {
        // Idling first lets the uid 7 listeners settle before the account switch.
        idle()
        // data.store.AccountReducer in this package would shadow the account one
        fixture.store.dispatch(live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer.UpdateAccountAction(Account().apply {
            uid = 8
            accessToken = "token"
            provider = "google"
            isLogin = true
        })).subscribe()
        idle()
        // Writes into uid 7's bag after switching to uid 8; a listener still attached to the old
        // bag would put pid 41 into bagGifts.
        val oldBag = firestore.collection("users").document("7").collection("bag_products").document("switch")
        oldBag.set(mapOf("pid" to 41, "category" to 1, "count" to 2))
        idle()
        // The document is deleted whether or not the check passes.
        try {
            assertNull(fixture.store.firestoreUser.bagGifts[41])
        } finally {
            oldBag.delete()
            idle()
        }
    }
}
