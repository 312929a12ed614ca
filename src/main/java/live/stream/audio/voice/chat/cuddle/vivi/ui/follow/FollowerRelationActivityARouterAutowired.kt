/*
 * Fills FollowerRelationActivity's uid and isFollowingPage from the intent extras "uid" and
 * "isFollowingPage" when ARouter injects it, before the activity reads them.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.follow

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FollowerRelationActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if target is not a FollowerRelationActivity.
        val substitute = target as FollowerRelationActivity

        substitute.uid = substitute.intent.getStringExtra("uid")
        // If the extra is absent, the activity's current value is kept, which is false by default.
        substitute.isFollowingPage = substitute.intent.getBooleanExtra("isFollowingPage", substitute.isFollowingPage)

    }
}
