/*
 * Gson target for a paged search answer; alongside the inherited code and message it carries the
 * total and page counts and the list of hits, each field marked @Expose for a Gson that requires
 * it.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Paged search response. The JSON key "data" maps to objects.
 */
public class SearchBeanList extends BaseResponse
{
    /**
     * Spelled totleCount to match the key; zero when the key is absent.
     */
    @Expose
    private int totleCount;
    
    /**
     * Stays null if absent.
     */
    @Expose
    private String pageCount;
    
    /**
     * Null rather than empty when the answer has no data key.
     */
    @Expose
    @SerializedName("data")
    private List<SearchBean> objects;
    
    public int getTotleCount()
    {
        return totleCount;
    }
    
    public void setTotleCount(int totleCount)
    {
        this.totleCount = totleCount;
    }
    
    public String getPageCount()
    {
        return pageCount;
    }
    
    public void setPageCount(String pageCount)
    {
        this.pageCount = pageCount;
    }
    
    public List<SearchBean> getObjects()
    {
        return objects;
    }
    
    public void setObjects(List<SearchBean> objects)
    {
        this.objects = objects;
    }
}
