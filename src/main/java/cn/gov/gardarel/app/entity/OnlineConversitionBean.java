/*
 * Gson target for one online interview entry: id, title, time, the guest line and a picture url,
 * all kept as Strings and each marked @Expose so Gson fills it when built to require that
 * annotation. A key missing from the answer leaves its field null.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;

/**
 * One online interview: guest names who takes part, picurl its picture.
 */
public class OnlineConversitionBean
{
    /**
     * A String, unlike the int ids of ChannelItem and NewsClassify.
     */
    @Expose
    private String id;
    
    @Expose
    private String title;
    
    @Expose
    private String time;
    
    @Expose
    private String guest;
    
    /**
     * An address of the picture, not image data; null when the entry has none.
     */
    @Expose
    private String picurl;
    
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getTime()
    {
        return time;
    }
    
    public void setTime(String time)
    {
        this.time = time;
    }
    
    public String getGuest()
    {
        return guest;
    }
    
    public void setGuest(String guest)
    {
        this.guest = guest;
    }
    
    public String getPicurl()
    {
        return picurl;
    }
    
    public void setPicurl(String picurl)
    {
        this.picurl = picurl;
    }
}
