/*
 * Recycler adapter that shows each MNotice with its sender's avatar, name and message. Every view
 * type uses layout_item_notice and a VH holder, and bindNotice loads avatars through one
 * GlideLoader tied to the host.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MNotice;

import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;

public class NoticeAdapter extends HostedBindingAdapter {

  public GlideLoader imageLoader;

  public NoticeAdapter(@NonNull ViewComponent host) {
    super(host);

    imageLoader = GlideLoader.with(host);
  }

  /**
   * An inner class, so each holder keeps a reference to its adapter; NoticeAdapter$VH_ViewBinding
   * sets its view fields.
   */
  public class VH extends LocalRvHolderBase<MNotice> {

    public ImageView ivAvatar;
    public TextView tvNicky;
    public TextView tvNotice;

    public VH(@NonNull View itemView, @NonNull ViewComponent host) {
      super(itemView, host);
    }
  }

  @Override
  public int onBindLayout(int type) {
    return R.layout.layout_item_notice;
  }

  @Override
  public RvHolderBase onCreateHolder(View root, int type) {
    return newHolder(root);
  }

  public VH newHolder(View root) {
    return new VH(root, host);
  }

  @Override
  public void onItemUpdate(RvHolderBase base, Object item, int position) {
    // The casts assume every item is an MNotice and every holder is a VH.
    bindNotice((VH) base, (MNotice) item, position);
  }

  public void bindNotice(VH holder, MNotice notice, int position) {
    // notice.fromUser must be non-null, because both its avatar and its name are read.
    imageLoader.load(holder.ivAvatar, notice.fromUser.avatar, -1);

    holder.tvNicky.setText(notice.fromUser.name);
    holder.tvNotice.setText(notice.message);
  }
}
