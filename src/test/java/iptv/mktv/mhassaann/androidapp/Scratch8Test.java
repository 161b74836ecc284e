package iptv.mktv.mhassaann.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Scratch8Test {
    @Test
    public void explore() throws Exception {
        Catalogue.write(RuntimeEnvironment.getApplication());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Categories a = Robolectric.buildActivity(Categories.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        System.out.println("grid " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        for (Channels c : GlobalVariables.channel_list) System.out.println(c.getName() + " " + c.getIcon());
        View third = rv.findViewHolderForAdapterPosition(2).itemView;
        third.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println("started " + i.getComponent().getClassName() + " pos " + i.getIntExtra("Position", -9));
        ListView list = a.findViewById(R.id.listView1);
        System.out.println("rows " + list.getChildCount());
        try {
            list.getChildAt(1).performClick();
            list.getChildAt(1).findViewById(R.id.channellayout).performClick();
            System.out.println("no crash");
        } catch (Throwable t) { System.out.println("row click: " + t); }
    }
}
