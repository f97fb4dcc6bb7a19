package com.zalvafen.tyikty.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the child views of one inflated item_messages row, so reuse does not look them up again.
 */
class MessageListAdapter$MessagesItemHolder
{
  private Button actionButton;
  private CheckBox checkBox;
  private LinearLayout countdownLayout;
  private TextView descriptionView;
  private LinearLayout extraLayout;
  private ImageView icon;
  private View itemView;
  /**
   * Package-visible and read directly by the adapter, since it has no getter.
   */
  TextView statusView;
  private TextView timeView;
  private TextView titleView;
  final MessageListAdapter adapter;

  public MessageListAdapter$MessagesItemHolder(MessageListAdapter adapter, View itemView)
  {
    this.adapter = adapter;
    this.itemView = itemView;
    findViews();
  }

  /**
   * These ids must match views in the inflated layout. A missing id leaves the field null, and a
   * view of another type fails the cast with ClassCastException.
   */
  private void findViews()
  {
    this.icon = ((ImageView)this.itemView.findViewById(2131231734));
    this.titleView = ((TextView)this.itemView.findViewById(2131231736));
    this.checkBox = ((CheckBox)this.itemView.findViewById(2131231735));
    this.actionButton = ((Button)this.itemView.findViewById(2131231742));
    this.countdownLayout = ((LinearLayout)this.itemView.findViewById(2131231741));
    this.extraLayout = ((LinearLayout)this.itemView.findViewById(2131231737));
    this.descriptionView = ((TextView)this.itemView.findViewById(2131231738));
    this.timeView = ((TextView)this.itemView.findViewById(2131231739));
    this.statusView = ((TextView)this.itemView.findViewById(2131231740));
  }

  public Button getActionButton()
  {
    return this.actionButton;
  }

  public CheckBox getCheckBox()
  {
    return this.checkBox;
  }

  public LinearLayout getCountdownLayout()
  {
    return this.countdownLayout;
  }

  public TextView getDescriptionView()
  {
    return this.descriptionView;
  }

  public ImageView getIcon()
  {
    return this.icon;
  }

  public TextView getTimeView()
  {
    return this.timeView;
  }

  public TextView getTitleView()
  {
    return this.titleView;
  }
}
