/*
 * Holds one news entry parsed from JSON, with id, title, channel name, time, focus count and a
 * meta marker, all read and written through plain accessors. HomeNewBeanList gathers these entries
 * from its "data" array.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;

public class HomeNewBean
{
    
    @Expose
    private String id;
    
    @Expose
    private String title;
    
    @Expose
    private String chnlname;
    
    @Expose
    private String time;
    
    @Expose
    private int focuscount;
    
    /**
     * Kept as a String, so numeric and text JSON values are both read and getIsMeta returns that
     * text; a missing key leaves it null rather than 0.
     */
    @Expose
    private String  isMeta;
    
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
    
    public String getChnlname()
    {
        return chnlname;
    }
    
    public void setChnlname(String chnlname)
    {
        this.chnlname = chnlname;
    }
    
    public String getTime()
    {
        return time;
    }
    
    public void setTime(String time)
    {
        this.time = time;
    }
    
    public int getFocuscount()
    {
        return focuscount;
    }
    
    public void setFocuscount(int focuscount)
    {
        this.focuscount = focuscount;
    }

    public String getIsMeta()
    {
        return isMeta;
    }

    public void setIsMeta(String isMeta)
    {
        this.isMeta = isMeta;
    }
}
