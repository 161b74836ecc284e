/*
 * Holds one stream parsed from file1.json, with a plain getter and setter per field. Identity is
 * the stream ID alone: equals and hashCode both use only id, so two entries with the same ID but
 * different names count as one in contains and in hash-based collections.
 */
package iptv.mktv.mhassaann.androidapp;

/**
 * One stream of the panel's catalogue (a live channel or a movie). Two streams are the same when
 * their stream IDs match, so the lists' contains() checks drop repeats.
 */
public class Channels
{

    private String name;
    private String category;
    private String icon;
    private int live;
    private String type;
    /**
     * From stream_id; it forms the play URL and is the object's identity.
     */
    private String id;
    /**
     * File suffix used by VPlayer's movie URL, e.g. "mkv".
     */
    private String extension;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public int getLive()
    {
        return live;
    }

    public void setLive(int live)
    {
        this.live = live;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getID()
    {
        return id;
    }

    public void setID(String id)
    {
        this.id = id;
    }

    public String getExtension()
    {
        return extension;
    }

    public void setExtension(String extension)
    {
        this.extension = extension;
    }

    @Override
    public boolean equals(Object other)
    {
        // Objects.equals makes two streams with no ID equal to each other.
        return other instanceof Channels && java.util.Objects.equals(id, ((Channels) other).id);
    }

    @Override
    public int hashCode()
    {
        return java.util.Objects.hashCode(id);
    }
}
