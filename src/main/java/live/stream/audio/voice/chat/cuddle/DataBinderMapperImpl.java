/*
 * Turns an inflated view into the generated binding for one of four layouts, and maps root tags
 * back to layout ids. The static table gives each layout resource a small index. getDataBinder
 * looks that index up, checks the view's tag against the expected root tag and builds the matching
 * binding class, while getLayoutId does the reverse lookup from the tag. collectDependencies
 * reports one further mapper, from the data binding base adapters library, as the only other
 * mapper this one depends on.
 */
package live.stream.audio.voice.chat.cuddle;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import live.stream.audio.voice.chat.cuddle.databinding.ActivityMatchHallBindingImpl;
import live.stream.audio.voice.chat.cuddle.databinding.FragmentVideoCallBindingImpl;
import live.stream.audio.voice.chat.cuddle.databinding.ActivityRequestPermissionBindingImpl;
import live.stream.audio.voice.chat.cuddle.databinding.FragmentVideoChatBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the index of their generated binding.
    private static final SparseIntArray layoutIds = new SparseIntArray(4);

    static {
        // Indices must stay above 0 and match the branches in the first getDataBinder method below.
        layoutIds.put(R.layout.activity_match_hall, 1);
        layoutIds.put(R.layout.activity_request_permission, 2);
        layoutIds.put(R.layout.fragment_video_call, 3);
        layoutIds.put(R.layout.fragment_video_chat, 4);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it does not hold, so a layout unknown to this
        // module skips every branch and ends in null.
        int bindingIndex = layoutIds.get(layoutId);
        if (bindingIndex > 0) {
            Object tag = view.getTag();
            // The tag is checked before the index branches, so an untagged view for a known layout
            // throws even though the index alone would pick its binding.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else if (bindingIndex == 1) {
                // The literal is the receiver of equals, so a tag of another type, such as an
                // Integer, fails the check and reaches the IllegalArgumentException rather than a
                // ClassCastException.
                if ("layout/activity_match_hall_0".equals(tag)) {
                    return new ActivityMatchHallBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_match_hall is invalid. Received: " + tag);
            } else if (bindingIndex == 2) {
                if ("layout/activity_request_permission_0".equals(tag)) {
                    return new ActivityRequestPermissionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_request_permission is invalid. Received: " + tag);
            } else if (bindingIndex == 3) {
                if ("layout/fragment_video_call_0".equals(tag)) {
                    return new FragmentVideoCallBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_video_call is invalid. Received: " + tag);
            } else if (bindingIndex == 4) {
                if ("layout/fragment_video_chat_0".equals(tag)) {
                    return new FragmentVideoChatBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_video_chat is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first view's tag is checked. Whenever this method does not throw it returns
        // null, including for a known layout whose views are tagged.
        if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * The layout id for a root tag such as "layout/activity_match_hall_0"; 0 for a layout this
     * module does not bind.
     */
    @Override
    public int getLayoutId(String tag) {
        // Switching on a null String throws NullPointerException, so the null check must come
        // first.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_match_hall_0":
                return R.layout.activity_match_hall;
            case "layout/activity_request_permission_0":
                return R.layout.activity_request_permission;
            case "layout/fragment_video_call_0":
                return R.layout.fragment_video_call;
            case "layout/fragment_video_chat_0":
                return R.layout.fragment_video_chat;
        }
        return 0;
    }

    /**
     * The module has no BR class of its own, so no variable id has a name here.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
