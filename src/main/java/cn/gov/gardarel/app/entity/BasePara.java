/*
 * Holds a type and id pair as exposed Gson fields, set only by the two-argument constructor.
 */
package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;

public class BasePara
{
    @Expose
    private String type;
    
    @Expose
    private String id;
    
    public BasePara()
    {
    }
    
    public BasePara(String type, String id)
    {
        super();
        this.type = type;
        this.id = id;
    }
    
}
