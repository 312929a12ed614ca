/*
 * Fills and clears BaseBoostFlutterActivity's toolbar field. The constructor does an optional
 * lookup, so mToolbar is null when the view is absent. unbind nulls the field and the target, and
 * throws IllegalStateException on a second call.
 */
package live.stream.audio.voice.chat.cuddle.ui.base;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class BaseBoostFlutterActivity_ViewBinding implements Unbinder {
  private BaseBoostFlutterActivity target;

  public BaseBoostFlutterActivity_ViewBinding(BaseBoostFlutterActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BaseBoostFlutterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
