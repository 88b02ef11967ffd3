/*
 * Callback contract for reporting a tap on a list item, passing the tapped view and its position.
 */
package com.soltador.viiva.interfaces;

import android.view.View;

public interface OnItemClickListener
{
    void onItemClick(View view, int position);
}
