/*
 * Exposes location state as an RxJava stream, alongside BaseStore's dispatch method.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.net.ip.Location;

import info.izumin.android.droidux.BaseStore;

import io.reactivex.Observable;

public interface IpStore extends BaseStore {

    Observable<Location> observeIp();
}
