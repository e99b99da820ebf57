/*
 * Parses a reply's "data" array into a list of ZZBean and its total count into an int, on top of
 * BaseResponse.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Zbean extends BaseResponse
{
    @Expose
    private int totleCount;
    
    /**
     * The JSON key is "data"; Gson ignores the Java name objects when matching.
     */
    @Expose
    @SerializedName("data")
    private List<ZZBean> objects;

    public int getTotleCount()
    {
        return totleCount;
    }

    public void setTotleCount(int totleCount)
    {
        this.totleCount = totleCount;
    }

    public List<ZZBean> getObjects()
    {
        return objects;
    }

    public void setObjects(List<ZZBean> objects)
    {
        this.objects = objects;
    }
}
