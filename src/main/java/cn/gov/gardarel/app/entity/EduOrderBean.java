/*
 * Holds one item of a paged list read from JSON: id, title, channel name, time, focus count, a
 * meta flag and an abstract, each with a getter and setter. EduOrderBeanList collects these items
 * from its "data" array.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;

public class EduOrderBean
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
     * Because this is an int, Gson fails with a syntax error when the JSON value is text that is
     * not a number; HomeNewBean keeps the same field as a String.
     */
    @Expose
    private int isMeta;
    
    @Expose
    private String docabstract;
    
    private String linkurl;
    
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
    
    public String getLinkurl()
    {
        return linkurl;
    }
    
    public void setLinkurl(String linkurl)
    {
        this.linkurl = linkurl;
    }

    public int getIsMeta()
    {
        return isMeta;
    }

    public void setIsMeta(int isMeta)
    {
        this.isMeta = isMeta;
    }

    public String getDocabstract()
    {
        return docabstract;
    }

    public void setDocabstract(String docabstract)
    {
        this.docabstract = docabstract;
    }
}
