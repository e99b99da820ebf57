package cn.gov.gardarel.app.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A followed document kept on the device. The ORMLite table is written by NewsDetailActivity and
 * read back by CollectionActivity; DBManager maps the same fields onto table_news.
 */
@DatabaseTable(tableName = "news")
public class NewsBean
{
    /**
     * The document id from the server, used as the row key.
     */
    @DatabaseField(id = true)
    private String id;
    
    /**
     * Columns take the field names. Renaming a field changes its column, which needs a
     * DATABASE_VERSION raise, and that drops saved rows.
     */
    @DatabaseField
    private String title;
    
    @DatabaseField
    private String time;
    
    @DatabaseField
    private String content;
    
    /**
     * Stored so that a followed item reopens its detail with the same isMeta extra it was saved
     * with.
     */
    @DatabaseField
    private String isMeta;
    
    /**
     * ORMLite builds rows through this constructor.
     */
    public NewsBean()
    {
    }
    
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
    
    public String getContent()
    {
        return content;
    }
    
    public void setContent(String content)
    {
        this.content = content;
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
