/*
 * Parses a reply whose "data" array becomes Vice_governorMailBean items, plus a total count, and
 * renders the result as a debug string.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Vice_governorMailBeanList extends BaseResponse
{
    @Expose
    private int totleCount;
    
    @Expose
    @SerializedName("data")
    private List<Vice_governorMailBean> objects;

    public int getTotleCount()
    {
        return totleCount;
    }

    public void setTotleCount(int totleCount)
    {
        this.totleCount = totleCount;
    }

    public List<Vice_governorMailBean> getObjects()
    {
        return objects;
    }

    public void setObjects(List<Vice_governorMailBean> objects)
    {
        this.objects = objects;
    }
    
    /**
     * Builds the string from the fields, their getters, the getCode and getMessage values from
     * BaseResponse, the runtime class, the hash code and the inherited toString, so each field
     * value appears twice.
     */
    @Override
    public String toString()
    {
        return "Vice_governorMailBeanList [totleCount=" + totleCount + ", objects=" + objects + ", getTotleCount()="
                + getTotleCount() + ", getObjects()=" + getObjects() + ", getCode()=" + getCode() + ", getMessage()="
                + getMessage() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
                + ", toString()=" + super.toString() + "]";
    }

}
