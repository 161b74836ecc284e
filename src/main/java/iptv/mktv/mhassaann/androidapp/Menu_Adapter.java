/*
 * Turns a list of Menu items into rows of a RecyclerView that is driven by a D-pad. A key listener
 * on the RecyclerView moves one highlighted row, selectedItem, left or right, and onBindViewHolder
 * redraws that row as selected. Separately, each row holder toggles its own entry in selectedItems
 * on click and on focus. Clicking any row opens Categories with that row's position. Left and
 * right presses also step the shared GlobalVariables.listposition.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class Menu_Adapter extends RecyclerView.Adapter<Menu_Adapter.RecyclerViewHolders> {

    /**
     * Index of the highlighted row; onBindViewHolder marks only this row as selected.
     */
    private int selectedItem = 0;
    /**
     * Per-position toggle state set by clicks and focus changes, kept apart from selectedItem.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private List<Menu> itemList;
    private Context context;
    Intent intent;
    RecyclerView rView, rView2;

    public Menu_Adapter(Context context, List<Menu> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // listposition is clamped to the range 0 to 3 on its own, not tied to
                            // selectedItem or to the item count.
                            if (GlobalVariables.listposition != 0) {
                                GlobalVariables.listposition--;
                            }

                            return tryMoveSelection(lm, -1);
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (GlobalVariables.listposition != 3) {
                                GlobalVariables.listposition++;
                            }
                            return tryMoveSelection(lm, 1);
                        // Center and Enter only redraw the highlighted row and fall through to
                        // return false, leaving the event unconsumed.
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            notifyItemChanged(selectedItem);
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            notifyItemChanged(selectedItem);
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Moves the highlight by direction and reports whether it moved; false leaves the key
     * unconsumed. With 5 items and selectedItem 4, direction 1 gives 5, which is out of range, so
     * nothing changes.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int nextSelectItem = selectedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (nextSelectItem >= 0 && nextSelectItem < getItemCount()) {
            // Both the old and the new row are notified, so the old one rebinds as unselected and
            // the new one as selected.
            notifyItemChanged(selectedItem);
            selectedItem = nextSelectItem;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);
            return true;
        }
        return false;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.singlemenu, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        holder.itemView.setSelected(selectedItem == position);
        holder.itemname.setText(itemList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        public TextView itemname;
        public RelativeLayout channellayout;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
            itemname = (TextView) itemView.findViewById(R.id.itemname);
            channellayout = (RelativeLayout) itemView.findViewById(R.id.channellayout);
        }

        @Override
        public void onClick(View view) {
            // Toggles this position in selectedItems and the row's selected state before opening
            // the next screen.
            if (selectedItems.get(getAdapterPosition(), false)) {
                selectedItems.delete(getAdapterPosition());
                view.setSelected(false);
            } else {
                selectedItems.put(getAdapterPosition(), true);
                view.setSelected(true);
            }
            // Every click opens the screen, for the row clicked.
            intent = new Intent(context, Categories.class);
            intent.putExtra("Position", getAdapterPosition());
            view.getContext().startActivity(intent);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus toggles the entry as well, so a row that was already in selectedItems
            // flips back to unselected. The orange text is set only when it turns on. Losing focus
            // always clears the selected state and restores the grey text, but leaves
            // selectedItems unchanged.
            if (hasFocus) {
                if (selectedItems.get(getAdapterPosition(), false)) {
                    selectedItems.delete(getAdapterPosition());
                    v.setSelected(false);
                } else {
                    selectedItems.put(getAdapterPosition(), true);
                    v.setSelected(true);
                    itemname.setTextColor(Color.parseColor("#ba6419"));
                }
            } else if (!hasFocus) {
                v.setSelected(false);
                itemname.setTextColor(Color.parseColor("#7b7e84"));
            }
        }
    }
}
