/*
 * Maps a reply's "data" array into ThemeBean items and its totleCount into an int, adding both to
 * BaseResponse.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeBeanList extends BaseResponse
{

    /**
     * Gson reads a numeric string such as "12" into 12 here, but non-numeric text makes parsing
     * fail.
     */
    @Expose
    private int totleCount;
    
    @Expose
    @SerializedName("data")
    private List<ThemeBean> objects;
    

    public int getTotleCount()
    {
        return totleCount;
    }

    public void setTotleCount(int totleCount)
    {
        this.totleCount = totleCount;
    }

    public List<ThemeBean> getObjects()
    {
        return objects;
    }

    public void setObjects(List<ThemeBean> objects)
    {
        this.objects = objects;
    }


}
