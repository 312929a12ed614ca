package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import live.stream.audio.voice.chat.cuddle.util.glide.CuddleRequestManager;

/**
 * Generated with the app's Glide module: every RequestManager Glide hands out is a
 * CuddleRequestManager, so GlideHelper.with can return that type.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
      Context context) {
    return new CuddleRequestManager(glide, lifecycle, treeNode, context);
  }
}
