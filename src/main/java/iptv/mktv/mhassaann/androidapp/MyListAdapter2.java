/*
 * Supplies numbered category rows, each showing its 1-based position and the category name. A
 * click on a row passes the position to ListClick of MainActivity, MPlayer, LPlayer or VPlayer.
 * The class is chosen by the GlobalVariables flags, checked in that order, and the context must be
 * that class or the cast throws ClassCastException.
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

public class MyListAdapter2 extends BaseAdapter implements ListAdapter {
    List<JSON_Category> myList = new ArrayList<JSON_Category>();
    private Context context;
    /**
     * Public, and overwritten on every getView call, so it holds the number of the last row drawn
     * rather than a total.
     */
    public int count=0;

    public MyListAdapter2(List<JSON_Category> urlList, Context context) {
        this.myList = urlList;
        this.context = context;
    }
    public int getCount() {
        return myList.size();
    }
    public Object getItem(int pos){
        // Returns "" for -1 and for positions greater than the list size; otherwise it returns the
        // category name.
        return pos==-1 ? "" : (pos>myList.size() ? "" : myList.get(pos).getName());
    }

    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;

        //convertView which we recieved from Android we are populating that
        view = (convertView != null ?
                convertView :
                ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.singlecountryitem, null));
        final TextView itemname = (TextView)view.findViewById(R.id.itemname);
        TextView itemnum = (TextView)view.findViewById(R.id.itemnum);
        TextView streamid = (TextView)view.findViewById(R.id.streamid);

        final LinearLayout listview = (LinearLayout)view.findViewById(R.id.channellayout) ;

        // Rows are numbered from their position, however often they are redrawn.
        count = position + 1;
        // Position 0 shows "1", and position 9 shows "10".
        String c = String.valueOf(count);
        itemnum.setText(c);
        itemname.setText(myList.get(position).getName());

        // Replaces any listener left on a recycled row, so the click uses this row's position.
        listview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listview.setSelected(true);
                // The first flag equal to 1 decides the activity type; if none is 1, VPlayer is
                // used.
                if (GlobalVariables.Channel_Selected == 1) {

                    MainActivity LTV = (MainActivity) context;
                    LTV.ListClick(position);

                }
                else if(GlobalVariables.MLock_Selected == 1){
                    MPlayer LTV = (MPlayer) context;
                    LTV.ListClick(position);
                }
                else if(GlobalVariables.Lock_Selected == 1){
                    LPlayer LTV = (LPlayer) context;
                    LTV.ListClick(position);
                }
                else{
                    VPlayer LTV = (VPlayer) context;
                    LTV.ListClick(position);
                }
            }
        });


        return view;
    }

}
