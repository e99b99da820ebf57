/*
 * Maps a reply carrying a single NewsDetailBean under "data", and a total count, onto the fields
 * of BaseResponse.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsDetailBeanList extends BaseResponse
{

    @Expose
    private int totleCount;
    
    /**
     * Gson needs a JSON object here: an array under "data" makes parsing throw, and a missing key
     * leaves null.
     */
    @Expose
    @SerializedName("data")
    private NewsDetailBean objects;
    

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
        return objects;
    }

    public void setObjects(NewsDetailBean objects)
    {
        this.objects = objects;
    }


}
