/*
 * Maps a JSON reply into a total count and a list of GovermentServiceThemeBean read from its
 * "data" array, adding these to the BaseResponse fields.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GovermentServiceThemeBeanList extends BaseResponse
{

    /**
     * Left at 0 if the reply carries no totleCount, since Gson keeps defaults for absent keys.
     */
    @Expose
    private int totleCount;
    
    @Expose
    @SerializedName("data")
    private List<GovermentServiceThemeBean> objects;
    
    public int getTotleCount()
    {
        return totleCount;
    }

    public void setTotleCount(int totleCount)
    {
        this.totleCount = totleCount;
    }

    public List<GovermentServiceThemeBean> getObjects()
    {
        return objects;
    }

    public void setObjects(List<GovermentServiceThemeBean> objects)
    {
        this.objects = objects;
    }
  
}
