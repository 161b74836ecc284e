/*
 * Shows Channels as grid cards with a name in an asset font and an icon loaded by Picasso, falling
 * back to the app logo. A click opens a player or the main activity and passes the card's position
 * as an Intent extra. The GlobalVariables mode flags decide both which icon rule applies and which
 * activity is started, and the favorites check reads from SharedPreference each time it is called.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class GridViewAdapter extends BaseAdapter implements ListAdapter {

    private Context context;
    private List<Channels> itemList;
    public ImageView imageview;
    ImageLoader imageLoader;
    Intent intent;
    RecyclerView rView;
    Bitmap bitmap;
    ImageView image;
    int selected_position = 0;
    /**
     * Nothing in this class changes this, so getView marks only the cell at position 0 as
     * selected.
     */
    private int selectedItem = 0;
    /**
     * Holds a toggle state per position, written and read only by the click listener.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    SharedPreference sharedPreference;

    public GridViewAdapter(List<Channels> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
        // The SharedPreference helper is used only by checkFavoriteItem.
        sharedPreference=new SharedPreference();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int pos) {
        // Returns the name string; unlike ChannelListAdapter there is no range check, so a bad
        // position throws IndexOutOfBoundsException from List.get.
        return itemList.get(pos).getName();
    }

    /**
     * Reloads the favorites on each call and matches by exact name, stopping at the first hit; a
     * null favorites list gives false, and a channel renamed since it was saved no longer counts.
     */
    public boolean checkFavoriteItem(String checkProduct){
        boolean check=false;
        List<Channels> favorites = sharedPreference.getFavorites(context);
        if(favorites != null) {
            for (Channels product :favorites) {
                if (product.getName().equals(checkProduct)) {
                    check=true;
                    break;
                }
            }
        }
        return check;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        AssetManager mngr = context.getAssets();
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.card_view_list, null);
        }

        final TextView countryName = (TextView) view.findViewById(R.id.country_name);
        final ImageView countryPhoto = (ImageView) view.findViewById(R.id.country_photo);
        final RelativeLayout myBackground=(RelativeLayout) view.findViewById(R.id.myBackground);
        view.setSelected(selectedItem == position);
        countryName.setText(itemList.get(position).getName());

        // The font is created from the asset on every bind of a cell.
        Typeface tf = Typeface.createFromAsset(mngr, "font6.ttf");
        countryName.setTypeface(tf);

        // A null icon shows the logo too, so a recycled cell never keeps its earlier picture.
        if(itemList.get(position).getIcon()!=null)
        {
            // matches("") is true only for the empty string, so an empty icon URL also falls back
            // to the logo.
            if(!itemList.get(position).getIcon().matches("")) {
                // In movie and locked-movie modes an icon URL containing not-found.jpg shows the
                // logo instead; other modes hand any URL to Picasso, resized to 180 by 140.
                if(GlobalVariables.Movie_Selected==1){
                    if(itemList.get(position).getIcon().contains("not-found.jpg")){
                        countryPhoto.setImageResource(R.mipmap.mktv_logo);
                    }else{
                        Picasso.with(context).load(itemList.get(position).getIcon()).resize(180,140).into(countryPhoto);
                    }
                }else if(GlobalVariables.MLock_Selected==1){
                    if(itemList.get(position).getIcon().contains("not-found.jpg")){
                        countryPhoto.setImageResource(R.mipmap.mktv_logo);
                    }else{
                        Picasso.with(context).load(itemList.get(position).getIcon()).resize(180,140).into(countryPhoto);
                    }
                }else {
                    Picasso.with(context).load(itemList.get(position).getIcon()).resize(180, 140).into(countryPhoto);
                }
            }else
                countryPhoto.setImageResource(R.mipmap.mktv_logo);

        } else
            countryPhoto.setImageResource(R.mipmap.mktv_logo);

        myBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myBackground.setSelected(true);
                // Selection is remembered per position and toggles. Every click, the second on
                // the same position too, opens the target activity.
                if (selectedItems.get(position, false)) {
                    selectedItems.delete(position);
                    myBackground.setSelected(false);
                } else {
                    selectedItems.put(position, true);
                    myBackground.setSelected(true);
                }
                // Uses the same flag order as ChannelListAdapter, but here a new activity is
                // started instead of calling into the current context, and the grid position
                // travels as the Position extra.
                if(GlobalVariables.Channel_Selected==1){
                    intent = new Intent(context, MainActivity.class);
                }else if(GlobalVariables.MLock_Selected==1){
                    intent = new Intent(context, MPlayer.class);
                }else if(GlobalVariables.Lock_Selected==1){
                    intent = new Intent(context, LPlayer.class);
                }else{
                    intent = new Intent(context, VPlayer.class);
                }
                intent.putExtra("Position", position);
                context.startActivity(intent);

            }
        });
        return view;

    }
}
