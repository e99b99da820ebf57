/*
 * Parses a response whose "data" array becomes a list of GovermentServiceBean, plus a total count,
 * on top of what BaseResponse holds.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GovermentServiceBeanList extends BaseResponse
{

    @Expose
    private int totleCount;
    
    @Expose
    @SerializedName("data")
    private List<GovermentServiceBean> objects;
    
    public int getTotleCount()
    {
        return totleCount;
    }

    public void setTotleCount(int totleCount)
    {
        this.totleCount = totleCount;
    }

    public List<GovermentServiceBean> getObjects()
    {
        return objects;
    }

    public void setObjects(List<GovermentServiceBean> objects)
    {
        this.objects = objects;
    }

}
