package live.stream.audio.voice.chat.cuddle.ui.flutterboost;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

/**
 * The app's Flutter Boost container, the base of the activities that host Flutter pages.
 */
public class MyBoostFlutterActivity extends BoostFlutterActivity {
}
