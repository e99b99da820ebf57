package cn.gov.gardarel.app.entity;

import com.google.gson.annotations.Expose;

/**
 * Fields every server answer carries: code ("0" for a list or document, "1" for a recorded
 * follow) and message (the reason when it fails).
 */
public class BaseResponse
{
    /**
     * Kept as a String, so "0" and "1" are text values. Null when the key is absent.
     */
    @Expose
    private String code;
    
    @Expose
    private String message;
    
    public String getCode()
    {
        return code;
    }
    
    public void setCode(String code)
    {
        this.code = code;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
}
