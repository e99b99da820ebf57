/*
 * Parses a paged response: the JSON "data" array becomes a list of EduOrderBean, next to a total
 * count and a page number.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EduOrderBeanList extends BaseResponse
{
    /**
     * Stays 0 when the JSON has no totleCount key, because Gson leaves unmatched fields at their
     * defaults.
     */
    @Expose
    private int totleCount;
    
    /**
     * This is null, not empty, when "data" is absent or null.
     */
    @Expose
    @SerializedName("data")
    private List<EduOrderBean> objects;
    
    @Expose
    private int pagenum;
    
    public EduOrderBeanList()
    {
        
    }
    
    public int getTotleCount()
    {
        return totleCount;
    }
    
    public void setTotleCount(int totleCount)
    {
        this.totleCount = totleCount;
    }
    
    public List<EduOrderBean> getObjects()
    {
        return objects;
    }
    
    public void setObjects(List<EduOrderBean> objects)
    {
        this.objects = objects;
    }

    public int getPagenum()
    {
        return pagenum;
    }

    public void setPagenum(int pagenum)
    {
        this.pagenum = pagenum;
    }

  
}
