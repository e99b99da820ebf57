package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Paged channel list response. The JSON key "data" maps to objects, which is null when the key
 * is absent.
 */
public class OrderBeanList extends BaseResponse
{
    @Expose
    private int totleCount;
    
    /**
     * Stays null if absent.
     */
    @Expose
    private String pageCount;
    
    @Expose
    @SerializedName("data")
    private List<OrderBean> objects;
    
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
    
    public List<OrderBean> getObjects()
    {
        return objects;
    }
    
    public void setObjects(List<OrderBean> objects)
    {
        this.objects = objects;
    }
}
