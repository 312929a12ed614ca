package live.stream.audio.voice.chat.cuddle.flutter.firestore

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import fm.castbox.net.JsonCodec
import io.flutter.plugin.common.MethodChannel
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import org.json.JSONObject

/**
 * Serves Firestore nodes to Flutter on the firestore_provider channel.
 *
 * A node name is a Firestore path in which "{uid}" stands for the signed-in user's id: an even
 * number of segments names a document, an odd number a collection. For a collection, params may be
 * a JSON object of field values the documents must equal. Data goes to Dart as a JSON string: a
 * document's fields (null when it does not exist), or a collection's documents with their "id".
 * A subscription, keyed by session id and node name, sends "onSnapshot" calls with
 * {session_id, node_name, data} on the attached channel until it is unsubscribed.
 */
class FirestoreProvider @Inject constructor(
    private val accountStore: AccountStore,
    private val firestoreHelper: FirestoreHelper
) {
    companion object {
        const val ERROR_INVALID_NODE = 1
        const val ERROR_NOT_SIGNED_IN = 2
        const val ERROR_ALREADY_SUBSCRIBED = 3
        const val ERROR_NOT_SUBSCRIBED = 4
        const val ERROR_INVALID_PARAMS = 5
    }

    /** The outcome of a subscribe or unsubscribe: code 0 is success. */
    class Err(private val code: Int, private val message: String?) {
        fun hasError(): Boolean = code != 0
        fun errorCode(): Int = code
        fun errorMessage(): String? = message
    }

    private val ok = Err(0, null)
    private lateinit var firestore: FirebaseFirestore
    private var channel: MethodChannel? = null
    private val subscriptions = HashMap<String, ListenerRegistration>()

    fun initialize() {
        firestore = FirebaseFirestore.getInstance()
    }

    /** Snapshots of subscribed nodes are sent to Dart on this channel. */
    fun attach(channel: MethodChannel): MethodChannel {
        this.channel = channel
        return channel
    }

    fun subscribe(sessionId: String, nodeName: String, params: String): Err {
        val key = "$sessionId|$nodeName"
        if (subscriptions.containsKey(key)) {
            return Err(ERROR_ALREADY_SUBSCRIBED, "$nodeName is already subscribed in $sessionId")
        }
        val path = resolve(nodeName) ?: return invalidNode(nodeName)
        val registration = if (isDocument(path)) {
            firestore.document(path).addSnapshotListener { snapshot, error ->
                if (error == null) send(sessionId, nodeName, documentJson(snapshot))
            }
        } else {
            val query = query(path, params) ?: return Err(ERROR_INVALID_PARAMS, "params is not a JSON object: $params")
            query.addSnapshotListener { snapshot, error ->
                if (error == null && snapshot != null) send(sessionId, nodeName, collectionJson(snapshot.documents))
            }
        }
        subscriptions[key] = registration
        return ok
    }

    fun unsubscribe(sessionId: String, nodeName: String, params: String): Err {
        val registration = subscriptions.remove("$sessionId|$nodeName")
            ?: return Err(ERROR_NOT_SUBSCRIBED, "$nodeName is not subscribed in $sessionId")
        registration.remove()
        return ok
    }

    /** Answers the call once with the node's current data. */
    fun fetch(sessionId: String, nodeName: String, params: String, result: MethodChannel.Result) {
        val path = resolve(nodeName)
        if (path == null) {
            val err = invalidNode(nodeName)
            result.error("${err.errorCode()}", err.errorMessage(), null)
            return
        }
        if (isDocument(path)) {
            firestore.document(path).get()
                .addOnSuccessListener { result.success(documentJson(it)) }
                .addOnFailureListener { result.error("firestore", it.message, null) }
        } else {
            val query = query(path, params)
            if (query == null) {
                result.error("$ERROR_INVALID_PARAMS", "params is not a JSON object: $params", null)
                return
            }
            query.get()
                .addOnSuccessListener { result.success(collectionJson(it.documents)) }
                .addOnFailureListener { result.error("firestore", it.message, null) }
        }
    }

    private fun invalidNode(nodeName: String): Err {
        return if (nodeName.contains("{uid}") && !signedIn()) {
            Err(ERROR_NOT_SIGNED_IN, "$nodeName needs a signed-in user")
        } else {
            Err(ERROR_INVALID_NODE, "invalid node name: $nodeName")
        }
    }

    private fun signedIn(): Boolean {
        val account = accountStore.account
        return account != null && account.isValid
    }

    /** The Firestore path of a node; null when it is empty or needs a user that is not signed in. */
    private fun resolve(nodeName: String): String? {
        var path = nodeName.trim('/')
        if (path.isEmpty()) return null
        if (path.contains("{uid}")) {
            if (!signedIn()) return null
            path = path.replace("{uid}", accountStore.account.uid.toString())
        }
        return if (path.split("/").any { it.isEmpty() }) null else path
    }

    private fun isDocument(path: String): Boolean = path.split("/").size % 2 == 0

    private fun query(path: String, params: String): Query? {
        var query: Query = firestore.collection(path)
        if (params.isBlank()) return query
        val filters = try {
            JSONObject(params)
        } catch (e: Exception) {
            return null
        }
        for (field in filters.keys()) {
            query = query.whereEqualTo(field, filters.get(field))
        }
        return query
    }

    private fun documentJson(snapshot: DocumentSnapshot?): String? {
        if (snapshot == null || !snapshot.exists()) return null
        return JsonCodec.gson().toJson(snapshot.data)
    }

    private fun collectionJson(documents: List<DocumentSnapshot>): String {
        val list = documents.map { doc -> HashMap<String, Any?>(doc.data ?: emptyMap()).apply { put("id", doc.id) } }
        return JsonCodec.gson().toJson(list)
    }

    private fun send(sessionId: String, nodeName: String, data: String?) {
        channel?.invokeMethod("onSnapshot", mapOf("session_id" to sessionId, "node_name" to nodeName, "data" to data))
    }
}
