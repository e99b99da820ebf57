/*
 * Carries a reply's "data" array as Home_titlepicbean items plus a total count, on top of
 * BaseResponse.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order_homepicBeanList extends BaseResponse
{

    @Expose
    private int totleCount;
    
    /**
     * This is null rather than empty when the reply has no "data" key, and iterating it then
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("data")
    private List<Home_titlepicbean> objects;

    public int getTotleCount()
    {
        return totleCount;
    }

    public void setTotleCount(int totleCount)
    {
        this.totleCount = totleCount;
    }

    public List<Home_titlepicbean> getObjects()
    {
        return objects;
    }

    public void setObjects(List<Home_titlepicbean> objects)
    {
        this.objects = objects;
    }

}
