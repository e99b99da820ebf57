/*
 * Gson target for one search hit: id, title, time and the url the hit opens, each a String marked
 * @Expose; a key missing from the answer leaves its field null.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;

/**
 * One search hit: url is the page the hit opens.
 */
public class SearchBean
{
    @Expose
    private String id;
    
    @Expose
    private String title;
    
    @Expose
    private String time;
    
    /**
     * A full page address rather than a document id.
     */
    @Expose
    private String url;
    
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
    
    public String getUrl()
    {
        return url;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
}
