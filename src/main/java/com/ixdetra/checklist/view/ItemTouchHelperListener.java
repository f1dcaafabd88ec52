/*
 * Receives drag-move and swipe events, identified by adapter position, from
 * ItemTouchHelperCallback.
 */
package com.ixdetra.checklist.view;

public interface ItemTouchHelperListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwipe(int position);

}
