/*
 * Supplies the category rows for a list screen, each showing the category name in upper case, a
 * lock icon and an icon chosen from that name. getView reuses or inflates a row and fills it from
 * the list at that position. It then attaches a click handler that passes the position to the
 * hosting activity's ListClick. The activity type comes from the context or from the
 * GlobalVariables flags, so the adapter works only when its context is one of those activities.
 * The constructor keeps the caller's list itself, so later changes to that list reach getCount and
 * getView.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyListAdapter extends BaseAdapter implements ListAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, so a null urlList makes
     * getCount throw NullPointerException.
     */
    List<JSON_Category> myList = new ArrayList<JSON_Category>();
    /**
     * Serves three uses: reading assets, getting the inflater service, and the casts in the click
     * handler.
     */
    private Context context;

    public MyListAdapter(List<JSON_Category> urlList, Context context) {
        this.myList = urlList;
        this.context = context;
        notifyDataSetChanged() ;
    }
    /**
     * Each position below this count must hold a category with a non-null name, because getView
     * reads and upper-cases it.
     */
    public int getCount() {
        return myList.size();
    }
    /**
     * Returns "" for -1 and for positions greater than the list size; otherwise it returns the
     * stored name, not upper-cased, so position 0 gives the first category's name as stored.
     */
    public Object getItem(int pos){
        return pos==-1 ? "" : (pos>myList.size() ? "" : myList.get(pos).getName());
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int pos) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        // Needed only to load the row font from the app's assets.
        AssetManager mngr = context.getAssets();
        //convertView which we recieved from Android we are populating that
        view = (convertView != null ?
                convertView :
                ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.singlecartitem, null));
        // These views are looked up in the row each time, whether the row was recycled or freshly
        // inflated.
        final TextView itemname = (TextView)view.findViewById(R.id.itemname);
        ImageView flag = (ImageView)view.findViewById(R.id.flag);
        ImageView lock = (ImageView)view.findViewById(R.id.lock);
        final FrameLayout listview = (FrameLayout)view.findViewById(R.id.channellayout) ;

        // Locale.ROOT makes the upper-casing the same in every device language, so a name like
        // "indian" always becomes "INDIAN" and can match the fixed names below.
        itemname.setText(myList.get(position).getName().toUpperCase(Locale.ROOT));
        // The font is loaded from assets again on every getView call.
        Typeface tf = Typeface.createFromAsset(mngr, "font6.ttf");
        itemname.setTypeface(tf);

        // A lock value of 1 shows the icon; any other value hides it with GONE, so it takes no
        // space in the row.
        if (myList.get(position).getLock()==1){lock.setVisibility(View.VISIBLE);}else{lock.setVisibility(View.GONE);};

        // Every check reads the displayed, upper-cased text. String.matches succeeds only when the
        // whole text matches, so "FRANCE MOVIES" skips the "FRANCE" branch and reaches its own.
        // None of these names contain characters that act as regex operators in these positions.
        if(itemname.getText().toString().matches("INDIAN")){
            flag.setImageResource(R.mipmap.india);
        }
        else if(itemname.getText().toString().matches("FAVOURITES")){
            flag.setImageResource(R.mipmap.fav);
        }
        else if(itemname.getText().toString().matches("BRAZIL")){
            flag.setImageResource(R.mipmap.brazilflag);
        }
        else if(itemname.getText().toString().matches("SWISS")){
            flag.setImageResource(R.mipmap.switzerland);
        }
        else if(itemname.getText().toString().matches("SCANDINAVIAN")){
            flag.setImageResource(R.mipmap.scandivian);
        }
        else if(itemname.getText().toString().matches("YES HD")){
            flag.setImageResource(R.mipmap.yeshd);
        }
        else if(itemname.getText().toString().matches("SPAIN")){
            flag.setImageResource(R.mipmap.spain);
        }
        else if(itemname.getText().toString().matches("PAKISTAN")){
            flag.setImageResource(R.mipmap.pakistan);
        }
        else if(itemname.getText().toString().contains("VIP OSN")){
            flag.setImageResource(R.mipmap.orbiticon);
        }
        else if(itemname.getText().toString().matches("MALTA")){
            flag.setImageResource(R.mipmap.malta);
        }
        else if(itemname.getText().toString().matches("ROMANIAN")){
            flag.setImageResource(R.mipmap.romania);
        }
        else if(itemname.getText().toString().matches("BELGIUM")){
            flag.setImageResource(R.mipmap.belgium);
        }
        else if(itemname.getText().toString().matches("AFRICA")){
            flag.setImageResource(R.mipmap.africa);
        }
        else if(itemname.getText().toString().matches("NOVA")){
            flag.setImageResource(R.mipmap.nova);
        }
        else if(itemname.getText().toString().matches("GREECE")){
            flag.setImageResource(R.mipmap.greece);
        }
        else if(itemname.getText().toString().matches("USA")){
            flag.setImageResource(R.mipmap.usa);
        }
        else if(itemname.getText().toString().matches("ITALIAN")){
            flag.setImageResource(R.mipmap.italy);
        }
        else if(itemname.getText().toString().matches("POLAND")){
            flag.setImageResource(R.mipmap.poland);
        }
        else if(itemname.getText().toString().matches("NETHERLANDS")){
            flag.setImageResource(R.mipmap.netherlands);
        }
        else if(itemname.getText().toString().matches("ALBANIA")){
            flag.setImageResource(R.mipmap.albania);
        }
        else if(itemname.getText().toString().matches("TURKISH")){
            flag.setImageResource(R.mipmap.turkey);
        }
        else if(itemname.getText().toString().matches("PORTUGAL")){
            flag.setImageResource(R.mipmap.portugal);
        }
        else if(itemname.getText().toString().matches("SINGAPORE")){
            flag.setImageResource(R.mipmap.singapore);
        }
        else if(itemname.getText().toString().matches("FRANCE")){
            flag.setImageResource(R.mipmap.france);
        }
        else if(itemname.getText().toString().matches("RUSSIA")){
            flag.setImageResource(R.mipmap.russia);
        }
        else if(itemname.getText().toString().matches("IRAN")){
            flag.setImageResource(R.mipmap.iran);
        }
        else if(itemname.getText().toString().matches("KURDISH")){
            flag.setImageResource(R.mipmap.kurdish);
        }
        else if(itemname.getText().toString().matches("LATINO")){
            flag.setImageResource(R.mipmap.latino);
        }
        else if(itemname.getText().toString().matches("BEINSPORT HD")){
            flag.setImageResource(R.mipmap.beinsport);
        }
        else if(itemname.getText().toString().matches("OSN HD")){
            // Needs the whole name to be "OSN HD"; names that also contain "VIP OSN" were already
            // taken by the branch above.
            flag.setImageResource(R.mipmap.osn);
        }
        else if(itemname.getText().toString().matches("ARABIC")){
            // "ARABIC" and "ARABIC MOVIES" share this icon, and whole-text matching keeps them in
            // separate branches.
            flag.setImageResource(R.mipmap.arabic);
        }
        else if(itemname.getText().toString().matches("SKY UK")){
            flag.setImageResource(R.mipmap.sky);
        }
        else if(itemname.getText().toString().matches("SKY DE")){
            flag.setImageResource(R.mipmap.skyde);
        }
        else if(itemname.getText().toString().matches("FOR ADULTS")){
            flag.setImageResource(R.mipmap.adult);
        }
        else if(itemname.getText().toString().matches("EX-YU")){
            flag.setImageResource(R.mipmap.exyu);
        }
        else if(itemname.getText().toString().matches("MORE CHANNELS")){
            flag.setImageResource(R.mipmap.more);
        }
        else if(itemname.getText().toString().matches("GENERAL STREAMS")){
            flag.setImageResource(R.mipmap.general);
        }
        else if(itemname.getText().toString().matches("BANGLADISH")){
            flag.setImageResource(R.mipmap.bangladesh);
        }
        else if(itemname.getText().toString().matches("ACTION MOVIES")){
            flag.setImageResource(R.mipmap.action);
        }
        else if(itemname.getText().toString().matches("HORROR MOVIES")){
            flag.setImageResource(R.mipmap.horror);
        }
        else if(itemname.getText().toString().matches("KID,S MOVIE")){
            flag.setImageResource(R.mipmap.kids);
        }
        else if(itemname.getText().toString().matches("FRANCE MOVIES")){
            // Shares the icon used for "FRANCE".
            flag.setImageResource(R.mipmap.france);
        }
        else if(itemname.getText().toString().matches("GERMAN MOVIES")){
            flag.setImageResource(R.mipmap.german);
        }
        else if(itemname.getText().toString().matches("ADULT MOVIES")){
            // Shares the icon used for "FOR ADULTS".
            flag.setImageResource(R.mipmap.adult);
        }
        else if(itemname.getText().toString().matches("VOD MOVIES")){
            flag.setImageResource(R.mipmap.vodicon);
        }
        else if(itemname.getText().toString().matches("NETHERLAND MOVIES")){
            // Shares the icon used for "NETHERLANDS".
            flag.setImageResource(R.mipmap.netherlands);
        }
        else if(itemname.getText().toString().matches("TURKISH MOVIES")){
            // Shares the icon used for "TURKISH".
            flag.setImageResource(R.mipmap.turkey);
        }
        else if(itemname.getText().toString().matches("LOLLYWOOD")){
            flag.setImageResource(R.mipmap.lollywood);
        }
        else if(itemname.getText().toString().matches("BOLLYWOOD")){
            flag.setImageResource(R.mipmap.bollywood);
        }
        else if(itemname.getText().toString().matches("COMEDY")){
            flag.setImageResource(R.mipmap.comedy);
        }
        else if(itemname.getText().toString().matches("MOVIES 3D")){
            flag.setImageResource(R.mipmap.threed);
        }
        else if(itemname.getText().toString().matches("ANIMATION")){
            flag.setImageResource(R.mipmap.animation);
        }
        else if(itemname.getText().toString().matches("ADVENTURE")){
            flag.setImageResource(R.mipmap.adventure);
        }
        else if(itemname.getText().toString().matches("ASIAN")){
            flag.setImageResource(R.mipmap.asian);
        }
        else if(itemname.getText().toString().matches("ARABIC MOVIES")){
            flag.setImageResource(R.mipmap.arabic);
        }
        else {
            // No flag for this name: a recycled row drops the previous row's flag.
            flag.setImageDrawable(null);
        }

        notifyDataSetChanged();



        // A new listener is set on every getView call and replaces the one left on a recycled row,
        // so the captured position always belongs to the row now shown.
        listview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the frame's selected state before the click is handed to the activity.
                listview.setSelected(true);

                // The home screen Categories takes its own rows. Elsewhere the global flags are
                // checked in this order, and the first one equal to 1 picks the activity type.
                // The context must be that type, or the cast throws ClassCastException.
                if (context instanceof Categories) {
                    ((Categories) context).ListClick(position);
                }
                else if (GlobalVariables.Channel_Selected == 1) {
                    LiveTV LTV = (LiveTV) context;
                    LTV.ListClick(position);
                }
                else if(GlobalVariables.MLock_Selected == 1){
                    LockedMovies LTV = (LockedMovies) context;
                    LTV.ListClick(position);
                }
                else if(GlobalVariables.Lock_Selected == 1){
                    LockedChannels LTV = (LockedChannels) context;
                    LTV.ListClick(position);
                }
                else{
                    VideoOnDemand LTV = (VideoOnDemand) context;
                    LTV.ListClick(position);
                }
            }
        });

        // The same view that was recycled or inflated above is returned, now filled for this
        // position.
        return view;
    }

}
