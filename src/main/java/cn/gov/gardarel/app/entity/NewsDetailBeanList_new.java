/*
 * Reads a reply whose "data" array is parsed into a list of NewsDetailBean_new entries, together
 * with a total count, beyond the fields of BaseResponse.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsDetailBeanList_new extends BaseResponse
{

    @Expose
    private int totleCount;
    
    @Expose
    @SerializedName("data")
    private List<NewsDetailBean_new> objects;
    

    public int getTotleCount()
    {
        return totleCount;
    }

    public void setTotleCount(int totleCount)
    {
        this.totleCount = totleCount;
    }

    public NewsDetailBean getObjects()
    {
        return null;
    }



}
