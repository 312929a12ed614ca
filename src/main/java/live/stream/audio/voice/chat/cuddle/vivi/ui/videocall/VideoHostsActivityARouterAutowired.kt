/*
 * Copies a VideoHostsActivity's launch extras into its fields when ARouter calls inject: the hosts
 * object from "video_hosts" and the source from "story".
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videocall

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import live.stream.audio.voice.chat.cuddle.vivi.data.store.story.VideoHosts

class `VideoHostsActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException here.
        val substitute = target as VideoHostsActivity
        // The hosts come as one Serializable extra; without it the screen closes.
        substitute.hostData = substitute.intent.getSerializableExtra("video_hosts") as? VideoHosts
        // Null when the extra is absent.
        substitute.source = substitute.intent.getStringExtra("story")
    }
}
