/*
 * Immutable holder for one menu entry's name, shown by Menu_Adapter rows.
 */
package iptv.mktv.mhassaann.androidapp;

/** One row of Menu_Adapter: the entry's name. */
public class Menu
{

    private String name;

    public Menu(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
