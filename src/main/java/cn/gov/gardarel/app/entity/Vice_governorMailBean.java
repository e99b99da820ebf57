/*
 * Gson target for one leader entry in the mailbox list, with id, name, introduction text, profile
 * page and picture url as Strings marked @Expose; any key missing from the answer leaves its field
 * null.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;

/**
 * One leader of the mailbox list: content is the short introduction, docabstract the page
 * the profile button opens.
 */
public class Vice_governorMailBean
{
    @Expose
    private String id;
    
    @Expose
    private String name;
    
    @Expose
    private String content;
    
    @Expose
    private String docabstract;
    
    /**
     * Picture address of the leader, null when the entry has none.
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
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getContent()
    {
        return content;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
    
    public String getDocabstract()
    {
        return docabstract;
    }
    
    public void setDocabstract(String docabstract)
    {
        this.docabstract = docabstract;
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
