/*
 * Gson target for one document's answer, carrying title, time, content and web url as Strings;
 * each field is marked @Expose so Gson reads it when built to require that annotation, and a key
 * missing from the JSON leaves its field null.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;

/**
 * One document: content is HTML, url its page on the web site.
 */
public class NewsDetailBean
{
    @Expose
    private String title;
    
    @Expose
    private String time;
    
    /**
     * Holds markup rather than plain text.
     */
    @Expose
    private String content;
    
    @Expose
    private String url;
    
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
    
    public String getContent()
    {
        return content;
    }
    
    public void setContent(String content)
    {
        this.content = content;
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
