/*
 * Holds one category record: a string id, name and parent id, an int lock value and an int photo
 * value, with a getter and setter for each.
 */
package iptv.mktv.mhassaann.androidapp;

public class JSON_Category
{

    private String id;
    private String name;
    private String parentid;
    private int lock;
    private int photo;

    public JSON_Category()
    {
    }
    /**
     * Leaves photo at 0; the no-argument constructor also leaves the strings null and lock at 0,
     * so getName returns null until setName is called.
     */
    public JSON_Category(String id, String name, String parentid,int lock)
    {
        this.id= id;
        this.name = name;
        this.parentid = parentid;
        this.lock = lock;

    }
    public String getID()
    {
        return id;
    }

    public void setID(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getParentID()
    {
        return parentid;
    }

    public void setParentID(String parentid)
    {
        this.parentid = parentid;
    }

    public int getLock()
    {
        return lock;
    }

    public void setLock(int lock)
    {
        this.lock = lock;
    }
    public int getPhoto()
    {
        return photo;
    }

    public void setPhoto(int photo)
    {
        this.photo = photo;
    }
}
