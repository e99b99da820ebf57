/*
 * Parses a response whose "data" holds one InteractiveDetailBean object, not an array, alongside a
 * total count.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InteractiveDetailBeanList extends BaseResponse
{

    @Expose
    private int totleCount;
    
    /**
     * Needs a JSON object under "data"; if the reply sends an array there, Gson throws a syntax
     * error while parsing.
     */
    @Expose
    @SerializedName("data")
    private InteractiveDetailBean objects;
    

    public int getTotleCount()
    {
        return totleCount;
    }

    public void setTotleCount(int totleCount)
    {
        this.totleCount = totleCount;
    }

    public InteractiveDetailBean getObjects()
    {
        return objects;
    }

    public void setObjects(InteractiveDetailBean objects)
    {
        this.objects = objects;
    }


}
