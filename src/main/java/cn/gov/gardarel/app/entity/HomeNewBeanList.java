/*
 * Parses a paged news response: the "data" array into HomeNewBean items, plus a total count and a
 * page count.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeNewBeanList extends BaseResponse
{
    @Expose
    private int totleCount;
    
    /**
     * Unlike totleCount this is a String, so it must be converted before any arithmetic; it is
     * null when the key is absent.
     */
    @Expose
    private String pageCount;
    
    @Expose
    @SerializedName("data")
    private List<HomeNewBean> objects;
    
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
    
    public List<HomeNewBean> getObjects()
    {
        return objects;
    }
    
    public void setObjects(List<HomeNewBean> objects)
    {
        this.objects = objects;
    }
    
}
