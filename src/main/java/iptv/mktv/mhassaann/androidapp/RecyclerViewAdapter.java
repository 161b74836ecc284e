/*
 * Shows a list of Channels as cards in a RecyclerView and lets the user pick one by touch or with
 * a remote's D-pad keys. The key listener installed in onAttachedToRecyclerView moves the integer
 * selectedItem through tryMoveSelection, and onBindViewHolder highlights the row equal to it.
 * Touch and focus instead toggle entries in selectedItems. Enter, centre and click start an
 * activity chosen from the GlobalVariables flags and pass the row index as the "Position" extra.
 * Long-press or the 1 key toggles a favourite through SharedPreference, which matches favourites
 * by channel name.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {

    private List<Channels> itemList;
    private Context context;
    SharedPreference sharedPreference;
    /**
     * Shared by every launch path below, and rebuilt just before each startActivity call.
     */
    Intent intent;
    ImageLoader imageLoader;
    Bitmap bitmap;
    public  ImageView imageview;
    ImageView image;
    int  selected_position = 0;
    /**
     * Row highlighted by the remote keys. It starts at 0 and only tryMoveSelection changes it,
     * accepting only values from 0 to getItemCount()-1.
     */
    private int selectedItem=0;
    /**
     * Positions toggled on by clicks and focus gains, kept apart from selectedItem, which alone
     * drives the highlight drawn in onBindViewHolder.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    RecyclerView rView;
    public RecyclerViewAdapter(Context context, List<Channels> itemList, RecyclerView rv) {
        this.itemList = itemList;
        this.context = context;
        sharedPreference = new SharedPreference();
    }
    /**
     * Compares by name only, stops at the first match, and treats a null favourites list (nothing
     * saved yet) as not a favourite.
     */
    public boolean checkFavoriteItem(String checkProduct) {
        boolean check = false;
        List<Channels> favorites = sharedPreference.getFavorites(context);
        if (favorites != null) {
            for (Channels channel_ : favorites) {
                if (channel_.getName().equals(checkProduct)) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The listener sits on the RecyclerView itself, so it acts on selectedItem rather than on
        // whichever child view has focus.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                event.startTracking();
                // Only ACTION_DOWN is acted on; key-up and other actions reach return false at the
                // end.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN: {


                        event.startTracking();
                        // Left and right step one position, up and down step three; at the list
                        // ends tryMoveSelection returns false, so the key is reported unhandled.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                            return tryMoveSelection(lm, -1);
                        else if (keyCode == KeyEvent.KEYCODE_1){
                            // In either lock mode the 1 key does nothing here, and control reaches
                            // return false.
                            if(GlobalVariables.MLock_Selected == 1 || GlobalVariables.Lock_Selected == 1){
                                // Long Click Disable For Movies
                            }else {
                                // Adds the highlighted row to the favourites if no favourite has
                                // its name, removes it otherwise, and returns true in both cases.
                                boolean condition = checkFavoriteItem(itemList.get(selectedItem).getName());

                                if (!condition){
                                    sharedPreference.addFavorite(context, itemList.get(selectedItem));
                                    Toast.makeText(context, "Item Added to Favourites", Toast.LENGTH_SHORT).show();
                                    return true;
                                } else if (condition){
                                    sharedPreference.removeFavorite(context, itemList.get(selectedItem));
                                    Toast.makeText(context, "Item Removed to Favourites", Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                            }
                        }
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                            return tryMoveSelection(lm, 3);
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                            return tryMoveSelection(lm, 1);
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                            return tryMoveSelection(lm, -3);
                      else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                          // Redraws the highlighted row, then picks the activity: MainActivity for
                          // channels, VPlayer for movies, MPlayer for MLock, LPlayer otherwise.
                          notifyItemChanged(selectedItem);
                            if (GlobalVariables.Channel_Selected == 1) {
                                intent = new Intent(context, MainActivity.class);
                            }else if (GlobalVariables.Movie_Selected == 1) {
                                intent = new Intent(context, VPlayer.class);
                            }
                            else if (GlobalVariables.MLock_Selected == 1) {
                                intent = new Intent(context, MPlayer.class);
                            }
                            else  {
                                intent = new Intent(context, LPlayer.class);
                            }
                            intent.putExtra("Position", selectedItem);
                            // After the launch, control falls through to return false below.
                            context.startActivity(intent);
                        }
                        else if (keyCode == KeyEvent.KEYCODE_ENTER){
                            // ENTER repeats the centre-key launch step for step.
                            notifyItemChanged(selectedItem);
                            if (GlobalVariables.Channel_Selected == 1) {
                                intent = new Intent(context, MainActivity.class);
                            }else if (GlobalVariables.Movie_Selected == 1) {
                                intent = new Intent(context, VPlayer.class);
                            }
                            else if (GlobalVariables.MLock_Selected == 1) {
                                intent = new Intent(context, MPlayer.class);
                            }
                            else  {
                                intent = new Intent(context, LPlayer.class);
                            }
                            intent.putExtra("Position", selectedItem);
                            context.startActivity(intent);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Adds direction to selectedItem and accepts the move only if it lands inside the list; old
     * and new rows are notified so their highlight redraws, then the list scrolls to the new row.
     * Example: with 8 items and selectedItem 6, DPAD_DOWN tries 9 and fails, leaving 6; DPAD_RIGHT
     * tries 7 and succeeds.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int tryItem=selectedItem+direction;
        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if(tryItem>=0 && tryItem<getItemCount()){
            // The old row must be notified before selectedItem changes, since afterwards its index
            // is no longer known here.
            notifyItemChanged(selectedItem);
            selectedItem=tryItem;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);
            return true;
        } else return false;
    }


    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the card's root are not applied
        // against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_list, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        AssetManager mngr = context.getAssets();
        // Highlight follows selectedItem, so the rebind after a notifyItemChanged draws or clears
        // it.
        holder.itemView.setSelected(selectedItem == position);
        holder.countryName.setText(itemList.get(position).getName());
        // The typeface is loaded from the app assets on every bind.
        Typeface tf = Typeface.createFromAsset(mngr,  "font6.ttf" );
        holder.countryName.setTypeface(tf);

        // A null or empty icon shows the app logo, so a recycled holder never keeps another row's
        // picture. Every image is loaded by Picasso scaled to 180x140.
        if (itemList.get(position).getIcon() != null) {
            if (!itemList.get(position).getIcon().matches("")){
                // In movie and MLock modes an icon URL containing not-found.jpg shows the logo and
                // is not fetched; in other modes any non-empty URL goes to Picasso.
                if (GlobalVariables.Movie_Selected == 1){
                    if (itemList.get(position).getIcon().contains("not-found.jpg")){
                        holder.countryPhoto.setImageResource(R.mipmap.mktv_logo);
                    }else{
                        Picasso.with(context)
                                .load(itemList.get(position).getIcon())
                                .resize(180, 140)
                                .into(holder.countryPhoto);
                    }
                } else if (GlobalVariables.MLock_Selected == 1){
                    if (itemList.get(position).getIcon().contains("not-found.jpg")){
                        holder.countryPhoto.setImageResource(R.mipmap.mktv_logo);
                    }else{
                        Picasso.with(context)
                                .load(itemList.get(position).getIcon())
                                .resize(180, 140)
                                .into(holder.countryPhoto);
                    }
                }else {
                    Picasso.with(context)
                            .load(itemList.get(position).getIcon())
                            .resize(180, 140)
                            .into(holder.countryPhoto);
                }
            }else{
                holder.countryPhoto.setImageResource(R.mipmap.mktv_logo);
            }
        } else {
            holder.countryPhoto.setImageResource(R.mipmap.mktv_logo);
        }
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Holds the name, picture and background views of one card and serves as its own click,
     * long-click and focus listener.
     */
    class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener
            ,View.OnLongClickListener{


        public TextView countryName;
        public ImageView countryPhoto;
        public RelativeLayout myBackground;

        public RecyclerViewHolders(View itemView) {
            super(itemView);

            itemView.setOnFocusChangeListener(this);
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);

            countryName =  itemView.findViewById(R.id.country_name);
            countryPhoto =  itemView.findViewById(R.id.country_photo);
            myBackground = itemView.findViewById(R.id.myBackground);

        }


        /**
         * Same name-based lookup as the adapter's checkFavoriteItem, used here by long-press.
         */
        public boolean checkFavoriteItem(String checkProduct) {
            boolean check = false;
            List<Channels> favorites = sharedPreference.getFavorites(context);
            if (favorites != null) {
                for (Channels channel_ : favorites) {
                    if (channel_.getName().equals(checkProduct)) {
                        check = true;
                        break;
                    }
                }

            }
            return check;
        }

        @Override
        public void onClick(View view) {
            // A click toggles this position in selectedItems, and every click starts an activity,
            // whether it sets the entry or clears it.
            if (selectedItems.get(getAdapterPosition(), false)) {
                selectedItems.delete(getAdapterPosition());
                view.setSelected(false);
            } else {
                selectedItems.put(getAdapterPosition(), true);
                view.setSelected(true);
            }

            // Activity choice on click: channels open MainActivity, MLock MPlayer, Lock LPlayer,
            // and anything else VPlayer; the row's adapter position goes along as "Position".
            if (GlobalVariables.Channel_Selected == 1) {
                intent = new Intent(context, MainActivity.class);
            }else if (GlobalVariables.MLock_Selected == 1) {
                intent = new Intent(context, MPlayer.class);
            }
            else if (GlobalVariables.Lock_Selected == 1) {
                intent = new Intent(context, LPlayer.class);
            }else  {
                intent = new Intent(context, VPlayer.class);
            }
            intent.putExtra("Position", getAdapterPosition());
            // Started from the clicked view's context rather than the adapter's stored context.
            view.getContext().startActivity(intent);

        }

        @Override
        public boolean onLongClick(View view) {

            // Long-press does nothing in both lock modes; in other modes it toggles the favourite
            // by name, as the 1 key does.
            if(GlobalVariables.MLock_Selected == 1 || GlobalVariables.Lock_Selected == 1){
                // Long Click Disable For Movies

            }else {

                boolean condition = checkFavoriteItem(itemList.get(getAdapterPosition()).getName());


                if (!condition){
                    sharedPreference.addFavorite(context, itemList.get(getAdapterPosition()));
                    Toast.makeText(context, "Item Added to Favourites", Toast.LENGTH_SHORT).show();
                } else if (condition){
                    sharedPreference.removeFavorite(context, itemList.get(getAdapterPosition()));
                    Toast.makeText(context, "Item Removed to Favourites", Toast.LENGTH_SHORT).show();
                }

            }
            // Returning true consumes the long-press, so no click event follows and no activity is
            // launched by it.
            return true;

        }


        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus toggles the same selectedItems entry a click does. A click that follows
            // clears it again, and still launches.
            if (hasFocus)
            {
                if (selectedItems.get(getAdapterPosition(), false)) {
                    selectedItems.delete(getAdapterPosition());
                    v.setSelected(false);
                } else {
                    selectedItems.put(getAdapterPosition(), true);
                    v.setSelected(true);
                }

            }
            else if(!hasFocus)
            {
                // Losing focus clears the selected state on the card background and the item view,
                // but leaves its selectedItems entry unchanged.
                myBackground.setSelected(false);
                v.setSelected(false);
            }

        }
    }

    /**
     * Downloads a bitmap from the URL in args[0] off the main thread, then shows it in the
     * adapter's imageview field, or the mktv mipmap when the result is null.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        RecyclerViewHolders holder;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Bitmap doInBackground(String... args) {
            try {
                // Any exception, such as a bad URL or network failure, is caught, and the shared
                // bitmap field is returned as it stands.
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());

            } catch (Exception e) {
            }
            return bitmap;

        }

        protected void onPostExecute(Bitmap image) {

            if(image != null){
                imageview.setImageBitmap(image);

            }else{

                imageview.setImageResource(R.mipmap.mktv);

            }
        }
    }
}
