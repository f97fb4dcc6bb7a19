package com.zalvafen.tyikty.adapter;

import android.widget.CompoundButton;

/**
 * Writes the checkbox state into the bean at the position captured when the row was bound.
 */
class MessageListAdapter$1
  implements CompoundButton.OnCheckedChangeListener
{
  final MessageListAdapter adapter;
  final int position;

  MessageListAdapter$1(MessageListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    this.adapter.messages.get(this.position).isSelected = isChecked;
  }
}
