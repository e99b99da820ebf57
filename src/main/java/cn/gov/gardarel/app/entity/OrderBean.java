/*
 * Gson target for one row of a channel answer, and the parent of Latest_publicBean; document rows
 * fill title, time, isMeta and docabstract, while child-channel rows fill only id and chnlname.
 * Every field is a String marked @Expose, and any key absent from the JSON leaves its field null.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;

/**
 * List item of a channel answer. A child-channel item (type=chnlchild) carries only id and
 * chnlname; its title stays null.
 */
public class OrderBean
{
    @Expose
    private String id;
    
    @Expose
    private String title;
    
    @Expose
    private String chnlname;
    
    @Expose
    private String time;
    
    /**
     * Kept as a String, the form NewsDetailActivity reads from the isMeta extra, so it can be
     * passed on without conversion.
     */
    @Expose
    private String isMeta;
    
    @Expose
    private String docabstract;
    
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
    
    public String getIsMeta()
    {
        return isMeta;
    }
    
    public void setIsMeta(String isMeta)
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
