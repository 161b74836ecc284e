package iptv.mktv.mhassaann.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    @Test
    public void explore() throws Exception {
        Catalogue.write(RuntimeEnvironment.getApplication());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Categories a = Robolectric.buildActivity(Categories.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.listView1);
        System.out.println("rows " + list.getAdapter().getCount() + " touch " + list.isInTouchMode() + " sel " + list.getSelectedItemPosition() + " childs " + list.getChildCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println(list.getAdapter().getItem(i));
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        System.out.println("grid " + rv.getAdapter().getItemCount() + " " + GlobalVariables.channel_list.get(0).getName() + " all " + GlobalVariables.all_channels.size());
        list.requestFocus();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("sel after down " + list.getSelectedItemPosition());
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("sel after setSelection " + list.getSelectedItemPosition());
    }
}
