/*
 * Holder for one news category: an int id, zero until set, and the title shown for it, both
 * reached only through accessors.
 */
package cn.gov.gardarel.app.entity;

/**
 * News category: id and title.
 */
public class NewsClassify
{
    private int id;
    
    private String title;
    
    public int getId()
    {
        return id;
    }
    
    public void setId(int id)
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
}
