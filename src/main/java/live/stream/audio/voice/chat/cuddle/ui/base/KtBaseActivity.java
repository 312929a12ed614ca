package live.stream.audio.voice.chat.cuddle.ui.base;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;

@kotlin.Metadata(
   mv = {1, 1, 15},
   d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\0\b&\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0004J\b\u0010\u0005\u001a\u00020\u0006H\u0004\u00a8\u0006\u0007",
   d2 = {"Llive/stream/audio/voice/chat/cuddle/ui/base/KtBaseActivity;", "Llive/stream/audio/voice/chat/cuddle/ui/base/BaseActivity;", "()V", "bindToolbar", "", "useViewBinding", "",
           "app_viviRelease"}
)
public abstract class KtBaseActivity extends BaseActivity {
   private HashMap viewCache;

   @Override
   protected final boolean useViewBinding() {
      this.bindToolbar();
      return true;
   }

   /**
    * The app's store under the name the video screens read it by (mRootStore).
    */
   public AccountStore getMRootStore() {
      return this.accountStore;
   }

   /**
    * The view that scrolls the screen's main content, for screens that have one; none by default.
    */
   public View getMainScrollableView() {
      return null;
   }

   protected final void bindToolbar() {
      this.mToolbar = (Toolbar)this.findCachedView(R.id.toolbar);
   }

   @Override
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
