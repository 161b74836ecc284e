/*
 * Turns a list of Channels into list rows that show a 1-based number, the channel name and its ID,
 * and sends a click on a row to the activity that hosts the list. The host is found by casting the
 * adapter's context according to the GlobalVariables flags. The context must really be the
 * MainActivity, MPlayer, LPlayer or VPlayer that the flags point to, or the click throws a
 * ClassCastException.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter implements ListAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's own list, so getCount and getView read
     * whatever that list holds when they are called.
     */
    List<Channels> myList=new ArrayList<>();
    /**
     * This is not the item total: it holds the number of the row drawn last and changes on every
     * getView call.
     */
    public int count=0;

    public ChannelListAdapter(List<Channels> list, Context context) {
        this.myList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int pos) {

        // Returns the channel ID string, not the Channels object, and an empty string for -1 or
        // any position past the end; with three items, getItem(3) gives "".
        if(pos==-1)
        {
            return "";
        }else
            if (pos >= myList.size())
            {
                return "";
            }else
                return   myList.get(pos).getID();
    }

    @Override
    public long getItemId(int pos) {
        return 0;
        //just return 0 if your list items do not have an Id variable.
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.singlechannelitem, null);
        }
        // An out-of-range position makes myList.get throw after the number is already set; the
        // exception is swallowed and the view comes back still showing its earlier name and ID.
        try {

            final TextView itemname=(TextView) view.findViewById(R.id.itemname);
            final TextView itemnum=(TextView) view.findViewById(R.id.itemnum);
            final TextView streamid=(TextView) view.findViewById(R.id.streamid);
            final LinearLayout listview=(LinearLayout) view.findViewById(R.id.channellayout);
            // The number shown is position + 1, however often the row is redrawn.
            count = position + 1;
            itemnum.setText(String.valueOf(count));
            itemname.setText(myList.get(position).getName());
            streamid.setText(myList.get(position).getID());

            // The listener is replaced on each bind, so a recycled row reports the position it now
            // shows.
            listview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listview.setSelected(true);

                    if(GlobalVariables.Channel_Selected==1){
                        ((MainActivity) context).ChannelClick(position);
                    }else if(GlobalVariables.MLock_Selected==1){
                        ((MPlayer) context).ChannelClick(position);
                    }else if(GlobalVariables.Lock_Selected==1){
                        ((LPlayer) context).ChannelClick(position);
                    }else{
                        ((VPlayer) context).ChannelClick(position);
                    }
                }
            });
        }catch (IndexOutOfBoundsException e) {

        } catch (Exception e) {
        }
        return view;

    }
}
